package com.weldator.recommend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.recommend.download.db.DownloadColumns;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import recommendserver.RecommendServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendManagerTest {
	/**
	 * Action the tests take as the sign that a refresh stored a new list.
	 */
	static final String UPDATED = "com.weldator.iosapp.recommend_list_update";
	/**
	 * A temporary copy, so tests can move served files out and back without touching the sample
	 * itself.
	 */
	static File served;
	static HttpServer server;
	Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		served = Files.createTempDirectory("served").toFile();
		// The sample path is relative, so the tests must run with the project folder as working
		// directory.
		for (File f : new File("stubs/recommend-server/sample").listFiles()) {
			Files.copy(f.toPath(), new File(served, f.getName()).toPath());
		}
		// The port must match the icon URL in getIconReadsTheCacheUsesTheDefaultOrDownloads; if it
		// is taken, HttpServer.create throws and no test in the class runs.
		server = RecommendServer.start(served, 18765);
	}

	@AfterClass
	public static void stopServer() {
		// A delay of 0 stops the server at once instead of waiting for open exchanges.
		server.stop(0);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// busy is static, so it is cleared so that each test starts with no refresh marked as
		// running.
		RefreshTask.busy = false;
		StorageUtils.commitExistingApps();
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Polls up to 500 times 20 ms apart, about ten seconds, idling the main looper each turn
		// so work posted there can run; it returns at once if done already holds.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checking once more after the loop makes a timeout fail the test.
		assertTrue(done.call());
	}

	List<Intent> sent(String action) {
		List<Intent> found = new ArrayList<>();
		// Every broadcast the app sent during the test, in order, so callers check for emptiness
		// or take the first match.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) found.add(intent);
		}
		return found;
	}

	File icons(String name) {
		return new File(StorageUtils.getIconDir(app), name);
	}

	String cache() throws Exception {
		// Throws NoSuchFileException when there is no cache file.
		return new String(Files.readAllBytes(icons("localCachedJson").toPath()), "UTF-8");
	}

	void idleManager() {
		// idle runs only what is due now; tasks posted with a delay wait until the clock moves, as
		// in anIconThatFailsIsRetriedUntilItLoads.
		shadowOf(RecommendManager.handler.getLooper()).idle();
	}

	void refreshAndWait() throws Exception {
		RecommendManager.refreshRecommendList(app);
		await(() -> !sent(UPDATED).isEmpty());
	}

	@Test
	public void setRequestLimitSeedsTheCacheFromAssetsOnce() throws Exception {
		RecommendManager.setRequestLimit(app, 2);
		assertEquals(2, RecommendManager.requestLimit);
		// With no cache file yet, the call writes one that already lists com.example.puzzlebox.
		assertTrue(cache().contains("com.example.puzzlebox"));
		Files.write(icons("localCachedJson").toPath(), "{}".getBytes());
		// A cache that exists, even "{}", must be left as it is by a later call.
		RecommendManager.setRequestLimit(app, 0);
		assertEquals("{}", cache());
	}

	@Test
	public void refreshFetchesTheListAndIconsAndDropsStaleFiles() throws Exception {
		// A file the new list doesn't name, placed first to show that the refresh deletes it.
		Files.write(icons("stale.png").toPath(), new byte[] { 1 });
		refreshAndWait();
		assertTrue(cache().contains("com.example.blockdrop"));
		assertTrue(icons("icon_a.png").length() > 0 && icons("icon_b.png").length() > 0);
		assertFalse(icons("stale.png").exists() || icons("localTmpCachedJson").exists());
		// needsRefresh reads this time; -1 means it was never written.
		assertTrue(app.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE).getLong("tag-LastCacheTime", -1) > 0);
		assertFalse(RefreshTask.busy);
	}

	@Test
	public void anIconThatFailsIsRetriedUntilItLoads() throws Exception {
		File icon = new File(served, "icon_b.png");
		File away = new File(served.getParentFile(), "icon_b.away");
		// Moving icon_b into the parent folder puts it outside served, so the server answers 404;
		// REPLACE_EXISTING covers a file left there by an earlier run.
		Files.move(icon.toPath(), away.toPath(), StandardCopyOption.REPLACE_EXISTING);
		RecommendManager.refreshRecommendList(app);
		// The first idle lets the manager start; once the worker looper has drained, a second idle
		// handles whatever it posted back.
		idleManager();
		await(() -> shadowOf(StorageUtils.workerThread.getLooper()).isIdle());
		idleManager();
		// With one icon missing, no update is broadcast and no cache file is written.
		assertTrue(sent(UPDATED).isEmpty());
		assertFalse(icons("localCachedJson").exists());
		Files.move(away.toPath(), icon.toPath());
		// The icon is back before the clock moves; nine minutes on the manager's looper run any
		// retry posted with a delay up to that.
		shadowOf(RecommendManager.handler.getLooper()).idleFor(Duration.ofMinutes(9));
		await(() -> !sent(UPDATED).isEmpty());
		assertTrue(icons("icon_b.png").exists());
	}

	@Test
	public void aFailedFetchKeepsTheOldCacheAndClearsBusy() throws Exception {
		// Seeds a cache first, so there is an old list for the failed fetch to leave in place.
		RecommendManager.setRequestLimit(app, 0);
		File list = new File(served, "recommend_list.json");
		File away = new File(served.getParentFile(), "list.away");
		Files.move(list.toPath(), away.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// finally puts the list back even if an assertion fails, since later tests share the
		// server.
		try {
			RecommendManager.refreshRecommendList(app);
			idleManager();
			assertFalse(RefreshTask.busy);
			assertTrue(cache().contains("com.example.puzzlebox"));
		} finally {
			Files.move(away.toPath(), list.toPath());
		}
	}

	@Test
	public void needsRefreshFollowsTheCacheAge() throws Exception {
		RecommendManager.setRequestLimit(app, 0);
		long now = System.currentTimeMillis(), minute = 60000L;
		// Rows run in order and a deleted cache file stays deleted, so the rows that keep it come
		// first. With a cache, -1 or 31 days old needs a refresh and 29 days (29 * 1440 * minute =
		// 2,505,600,000 ms) doesn't, so the limit lies between 29 and 31 days; without one, one
		// minute doesn't and six minutes does.
		long[][] cases = { // cache file kept?, LastCacheTime, expected
			{ 1, -1, 1 }, { 1, now, 0 }, { 1, now - 29 * 1440 * minute, 0 }, { 1, now - 31 * 1440 * minute, 1 },
			{ 0, now - minute, 0 }, { 0, now - 6 * minute, 1 } };
		for (long[] c : cases) {
			if (c[0] == 0) icons("localCachedJson").delete();
			app.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE).edit().putLong("tag-LastCacheTime", c[1]).commit();
			assertEquals("case " + c[1], c[2] == 1, RecommendManager.needsRefresh(app));
		}
	}

	@Test
	public void noRefreshOnAMobileNetworkWhen3gUpdatesAreOff() throws Exception {
		RecommendManager.setRequestLimit(app, 0);
		// Deleting the cache makes a refresh due, so only the network check can hold it back.
		icons("localCachedJson").delete();
		RecommendPrefs.set3gUpdateEnabled(app, false);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// On a mobile network with 3G updates off, run must start nothing: no busy flag, no
		// temporary list, no cache.
		new CacheCheckTask(app).run();
		idleManager();
		assertFalse(RefreshTask.busy || icons("localTmpCachedJson").exists() || icons("localCachedJson").exists());
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The same task on Wi-Fi must run a full refresh to the update broadcast.
		new CacheCheckTask(app).run();
		await(() -> !sent(UPDATED).isEmpty());
	}

	Intent request(String inFolder) {
		// The extra holds package names separated by semicolons.
		return new Intent().putExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_FOLDER", inFolder);
	}

	List<String> added(String extra) {
		List<String> values = new ArrayList<>();
		for (Intent intent : sent("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP")) {
			// Each add broadcast becomes "package@extra"; an empty extra leaves nothing after the
			// @.
			values.add(intent.getStringExtra("packagename") + "@" + intent.getStringExtra(extra));
		}
		return values;
	}

	int installedRows(String packageName) {
		Cursor c = app.getContentResolver().query(RecommendContract.installedUri, null, "packagename=?",
				new String[] { packageName }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void handleRecommendRequestRecordsExistingAppsOnceAndAddsTheRest() throws Exception {
		RecommendManager.setRequestLimit(app, 0);
		for (int i = 0; i < 2; i++) {
			// Sent twice: the installed table must still hold one row per present package, while
			// each request adds its app again, giving two entries below.
			RecommendManager.handleRecommendRequest(app, request("com.example.notes;com.example.other"));
			idleManager();
		}
		assertEquals(1, installedRows("com.example.notes"));
		assertEquals(1, installedRows("com.example.other"));
		// three at most, less the two present: one app, not the present notes
		assertEquals(Arrays.asList("com.example.puzzlebox@", "com.example.puzzlebox@"), added("folder"));
	}

	@Test
	public void handleFolderRequestFillsTheCachedFolders() throws Exception {
		RecommendManager.setRequestLimit(app, 0);
		RecommendManager.handleFolderRequest(app, request(""));
		idleManager();
		// With an empty folder list, the apps come from the cached list's folder entries, each
		// with its folder name.
		assertEquals(Arrays.asList("com.example.puzzlebox@Games", "com.example.notes@Tools"), added("folder"));
		Files.write(icons("localCachedJson").toPath(), "{\"folder\":[]}".getBytes());
		RecommendManager.handleFolderRequest(app, request(""));
		idleManager();
		// A cache whose folder array is empty must add nothing, so the count stays at two.
		assertEquals(2, added("folder").size());
	}

	@Test
	public void standAloneAppsLeaveOutDownloadingPackages() throws Exception {
		RecommendManager.setRequestLimit(app, 0);
		Vector apps = RecommendManager.getStandAloneApps(app);
		assertEquals(1, apps.size());
		// The seeded list has one stand-alone app; once reported as downloading it must be left
		// out.
		RecommendManager.reportDownloading(app, (App) apps.get(0));
		assertTrue(RecommendManager.getStandAloneApps(app).isEmpty());
	}

	@Test
	public void queueRequestHandsTheFolderListToTheListenerWithinTheLimit() throws Exception {
		final List<Vector> answers = new ArrayList<>();
		RecommendManager.setRequestLimit(app, 0);
		// Limit 0 lets both folder apps through; limit 1 cuts the answer to one.
		RecommendManager.queueRequest(app, answers::add, new Intent());
		idleManager();
		RecommendManager.setRequestLimit(app, 1);
		RecommendManager.queueRequest(app, answers::add, new Intent());
		idleManager();
		assertEquals(2, answers.get(0).size());
		assertEquals(1, answers.get(1).size());
	}

	@Test
	public void getIconReadsTheCacheUsesTheDefaultOrDownloads() throws Exception {
		// An empty icon URL gives a default icon at once.
		assertNotNull(new App("a", "", "", "p.a", "1").getIcon(app));
		String url = "http://127.0.0.1:18765/icon_a.png";
		App remote = new App("b", url, "", "p.b", "1");
		// An icon not cached yet comes back null while it downloads; the file is named after the
		// URL's last path segment and the App's icon field is set when done.
		assertNull(remote.getIcon(app));
		await(() -> icons("icon_a.png").exists() && remote.icon != null);
		// Another App with the same URL then reads the cached file at once.
		assertNotNull(new App("c", url, "", "p.c", "1").getIcon(app));
	}

	@Test
	public void statusCallsBroadcastTheAppAndReportDownloadedAddsIt() throws Exception {
		App a = new App("Game", "", "http://x/g.apk", "com.example.game", "3");
		RecommendManager.reportDownloaded(app, a);
		RecommendManager.sendStatusPaused(app, a);
		RecommendManager.sendStatusQuery(app, a);
		RecommendManager.sendStatusDelete(app, a);
		RecommendManager.sendSilentInstall(app, a.packageName, "/sdcard/g.apk");
		Intent add = sent("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP").get(0);
		assertEquals("com.example.game", add.getStringExtra("packagename"));
		assertTrue(add.getBooleanExtra("downloaded", false));
		// GOING has no call of its own here, yet a broadcast for it must be among those sent.
		for (String status : new String[] { "GOING", "PAUSED", "QUERY", "DELETE" }) {
			Intent intent = sent("com.weldator.ioslauncher.ACTION_STATUS_" + status).get(0);
			assertEquals("com.example.game", intent.getStringExtra("packagename"));
			assertEquals("Game", intent.getStringExtra("gamename"));
		}
		assertEquals("/sdcard/g.apk", sent("com.weldator.ioslauncher.ACTION_SILIENT_INSTALL").get(0)
				.getStringExtra("KEY_ACTION_SILIENT_INSTALL_ABS_PATH"));
	}

	@Test
	public void recordDeletedPackageInsertsOnceThenUpdatesTheDate() throws Exception {
		RecommendManager.recordDeletedPackage(app, "com.example.gone");
		ContentValues old = new ContentValues();
		old.put("packagedate", 5L);
		// No selection, so every row gets packagedate 5 and the second call must overwrite it with
		// a later time.
		app.getContentResolver().update(RecommendContract.deletedUri, old, null, null);
		RecommendManager.recordDeletedPackage(app, "com.example.gone");
		Cursor c = app.getContentResolver().query(RecommendContract.deletedUri, null, null, null, null);
		// Still one row: the second call updated instead of inserting.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertTrue(c.getLong(c.getColumnIndexOrThrow("packagedate")) > 5L);
		c.close();
	}

	@Test
	public void downloadedApkPathIsTheDownloadFolderAndTheStoredFileName() {
		ContentValues row = new ContentValues();
		row.put(DownloadColumns.PACKAGE_NAME, "com.example.game");
		row.put(DownloadColumns.GAME_NAME, "Game");
		row.put(DownloadColumns.APK_FILE_NAME, "game-3.apk");
		Uri uri = app.getContentResolver().insert(DownloadColumns.CONTENT_URI, row);
		assertNotNull(uri);
		// The path is the stored APK file name under the download folder inside the app's files
		// folder.
		assertEquals(new File(app.getFilesDir(), "download/game-3.apk").getAbsolutePath(),
				RecommendManager.getDownloadedApkPath(app, "com.example.game"));
	}
}
