/*
 * Robolectric tests for the launcher settings screen. Each test starts a fresh
 * SettingsActivity4Launcher, changes a toggle, clicks a row or calls onChoiceSelected, and then
 * checks the stored preferences, started activities or services, dialogs, notifications,
 * broadcasts and whether the screen finished. Package manager and device policy state are set up
 * beforehand through Robolectric shadows.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LauncherPrefs;
import com.weldator.iosapp.kulauncher.MockHome;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.utilities.FeatureUtils;
import com.weldator.iosapp.lockscreen.SettingsActivity;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.util.PreferenceUtils;
import com.weldator.themestore.activity.ThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivity4LauncherTest {
	/**
	 * The store page that premium and rate actions are expected to open.
	 */
	static final String STORE = "market://details?id=com.weldator.iosapp.kulauncher";
	Application app;
	/**
	 * LockScreenReceiver as a device admin component; activateAdmin marks it active in the shadow
	 * DevicePolicyManager.
	 */
	ComponentName admin;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		admin = new ComponentName(app, LockScreenReceiver.class);
	}

	/**
	 * Each call builds a fresh activity through the full create, start and resume cycle, so it
	 * reads the preferences and static flags as set at that moment.
	 */
	SettingsActivity4Launcher start() {
		return Robolectric.setupActivity(SettingsActivity4Launcher.class);
	}

	static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	static ToggleButton toggle(Activity activity, int id) {
		return activity.findViewById(id);
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	void activateAdmin() {
		shadowOf((DevicePolicyManager) app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
	}

	/**
	 * With the standard style, the reset and uninstall rows are hidden, the effect line shows, and
	 * the update dot is invisible.
	 */
	@Test
	public void rowsFollowTheStyleTheRestrictedModeAndTheUpdateFlag() {
		SettingsActivity4Launcher standard = start();
		for (int id : new int[] { R.id.rl_settings_reset, R.id.rl_settings_uninstall, R.id.line_4_uninstall }) {
			assertEquals(View.GONE, visibility(standard, id));
		}
		assertEquals(View.VISIBLE, visibility(standard, R.id.line_4_effect));
		assertEquals(View.INVISIBLE, visibility(standard, R.id.iv_settings_new_update_mark));

		// customStyle 1 with a pending update hides the effect, themes, live wallpaper, support,
		// premium and reset rows, and shows uninstall and the update dot.
		com.weldator.iosapp.kulauncher.Application.customStyle = 1;
		LauncherPrefs.putBoolean(app, LauncherPrefs.KEY_HAS_NEW_UPDATE, true);
		SettingsActivity4Launcher styled = start();
		for (int id : new int[] { R.id.line_4_effect, R.id.line_4_themes, R.id.line_4_livewallpaper,
				R.id.line_4_support, R.id.line_4_premium, R.id.rl_settings_reset }) {
			assertEquals(View.GONE, visibility(styled, id));
		}
		assertEquals(View.VISIBLE, visibility(styled, R.id.rl_settings_uninstall));
		assertEquals(View.VISIBLE, visibility(styled, R.id.iv_settings_new_update_mark));

		// In restricted mode the default-launcher row is hidden, and the notification toggle stays
		// off even though its preference is true.
		ReflectionHelpers.setStaticField(com.weldator.iosapp.kulauncher.Application.class, "restricted", true);
		LauncherPrefs.putBoolean(app, "conf_notification_toggle", true);
		SettingsActivity4Launcher restricted = start();
		assertEquals(View.GONE, visibility(restricted, R.id.line_4_default_launcher));
		assertFalse(toggle(restricted, R.id.tb_settings_notification).isChecked());
		// Restores the static so that later tests run unrestricted.
		ReflectionHelpers.setStaticField(com.weldator.iosapp.kulauncher.Application.class, "restricted", false);
	}

	/**
	 * Makes this app's Home the preferred home first, so the toggle starts checked.
	 */
	@Test
	public void turningDefaultLauncherOffClearsThisPackagesHomeAndOpensTheChooser() {
		PackageManager pm = app.getPackageManager();
		pm.addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName(app, Home.class));
		SettingsActivity4Launcher activity = start();
		assertTrue(toggle(activity, R.id.tb_settings_default_lanucher).isChecked());
		// Unchecking is expected to clear every preferred activity of this package, open the
		// system resolver and finish the screen.
		toggle(activity, R.id.tb_settings_default_lanucher).setChecked(false);
		List<IntentFilter> filters = new ArrayList<>();
		assertEquals(0, pm.getPreferredActivities(filters, new ArrayList<ComponentName>(), app.getPackageName()));
		Intent chooser = next(activity);
		assertEquals("com.android.internal.app.ResolverActivity", chooser.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * MAIN with the HOME and DEFAULT categories, the filter used for preferred home activities.
	 */
	static IntentFilter homeFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		return filter;
	}

	/**
	 * Another app's Home is registered with the home filter and preferred, so the toggle starts
	 * unchecked.
	 */
	@Test
	public void turningDefaultLauncherOnPassesThroughMockHomeWhenAnotherHomeIsPreferred() throws Exception {
		PackageManager pm = app.getPackageManager();
		ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
		shadowOf(pm).addActivityIfNotPresent(other);
		shadowOf(pm).addIntentFilterForActivity(other, homeFilter());
		pm.addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
		SettingsActivity4Launcher activity = start();
		ToggleButton toggle = toggle(activity, R.id.tb_settings_default_lanucher);
		assertFalse(toggle.isChecked());
		toggle.setChecked(true);
		// started last first: the chooser, this screen again, and the HOME launch that MockHome joined
		assertEquals("com.android.internal.app.ResolverActivity", next(activity).getComponent().getClassName());
		assertEquals(SettingsActivity4Launcher.class.getName(), next(activity).getComponent().getClassName());
		Intent home = next(activity);
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME) && home.getComponent() == null);
		// MockHome is expected to be back in its default enabled state once the toggle has done
		// its work.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				pm.getComponentEnabledSetting(new ComponentName(app, MockHome.class)));
		assertTrue(activity.isFinishing());
	}

	/**
	 * The toggle starts checked while Home is preferred.
	 */
	@Test
	public void aResumeAfterAnotherHomeBecameDefaultOnlyTurnsTheToggleOff() {
		PackageManager pm = app.getPackageManager();
		pm.addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName(app, Home.class));
		ActivityController<SettingsActivity4Launcher> controller = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup();
		assertTrue(toggle(controller.get(), R.id.tb_settings_default_lanucher).isChecked());
		ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
		shadowOf(pm).addActivityIfNotPresent(other);
		shadowOf(pm).addIntentFilterForActivity(other, homeFilter());
		// Another app's Home then becomes preferred in place of this package's Home.
		pm.clearPackagePreferredActivities(app.getPackageName());
		pm.addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
		// Pausing and resuming makes the screen read the preferred home again; it only unchecks
		// the toggle, starts nothing and stays open.
		SettingsActivity4Launcher activity = controller.pause().resume().get();
		assertFalse(toggle(activity, R.id.tb_settings_default_lanucher).isChecked());
		assertNull(next(activity));
		assertFalse(activity.isFinishing());
	}

	/**
	 * Checking the toggle stores the preference and starts BackgroundService.
	 */
	@Test
	public void theNotificationToggleStartsAndCancelsTheOngoingNotification() {
		SettingsActivity4Launcher activity = start();
		toggle(activity, R.id.tb_settings_notification).setChecked(true);
		assertTrue(LauncherPrefs.isNotificationEnabled(app));
		Intent command = shadowOf(activity).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), command.getComponent().getClassName());
		// Robolectric only records started services, so the recorded intent is run through a built
		// service to post the notification.
		Robolectric.buildService(BackgroundService.class, command).create().startCommand(0, 1);
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertTrue(shadowOf(shadowOf(manager).getAllNotifications().get(0)).isOngoing());
		// Unchecking clears the preference; after the looper runs, no notification remains.
		toggle(activity, R.id.tb_settings_notification).setChecked(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LauncherPrefs.isNotificationEnabled(app));
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	/**
	 * Checking the toggle stores the enable key, starts LockScreenService and shows the row that
	 * opens the lock screen settings.
	 */
	@Test
	public void theLockScreenToggleStoresStartsTheServiceAndShowsItsSettingsRow() {
		SettingsActivity4Launcher activity = start();
		toggle(activity, R.id.tb_settings_lockscreen).setChecked(true);
		assertTrue(PreferenceUtils.getBoolean(app, "key_kulockscreen_enable", false));
		assertEquals(LockScreenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(View.VISIBLE, visibility(activity, R.id.rl_settings_lockscreen));
		activity.findViewById(R.id.rl_settings_lockscreen).performClick();
		assertEquals(SettingsActivity.class.getName(), next(activity).getComponent().getClassName());
		toggle(activity, R.id.tb_settings_lockscreen).setChecked(false);
		assertEquals(View.GONE, visibility(activity, R.id.rl_settings_lockscreen));
		// With the preference now off, a freshly started service is expected to stop itself.
		LockScreenService service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/**
	 * The entry animation toggle stores its feature flag as is.
	 */
	@Test
	public void theEntryAnimationIsStoredAndThePremiumTogglesStayLocked() {
		SettingsActivity4Launcher activity = start();
		toggle(activity, R.id.tb_settings_entry_animation).setChecked(true);
		assertTrue(FeatureUtils.isEntryAnimationEnabled(app));
		// The wallpaper and icon-size toggles each open the store page and spring back unchecked,
		// so neither feature is enabled.
		for (int id : new int[] { R.id.tb_settings_wallpaper, R.id.tb_settings_icon_size }) {
			toggle(activity, id).setChecked(true);
			assertEquals(STORE, next(activity).getDataString());
			assertFalse(toggle(activity, id).isChecked());
		}
		assertFalse(FeatureUtils.isWallpaperFeatureEnabled(app) || FeatureUtils.isIconSizeFeatureEnabled(app));
	}

	/**
	 * Four rows open their screens with the slide_in_from_right enter animation; premium, rate and
	 * support open the store page.
	 */
	@Test
	public void rowsOpenTheirScreensTheStoreAndFeedback() {
		SettingsActivity4Launcher activity = start();
		Object[][] rows = { { R.id.rl_settings_choose_wallpaper, ChooserForWpActivity.class },
			{ R.id.rl_settings_effect, EffectActivity.class }, { R.id.rl_settings_about, AboutUsActivity.class },
			{ R.id.rl_settings_themes, ThemeActivity.class } };
		for (Object[] row : rows) {
			activity.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class) row[1]).getName(), next(activity).getComponent().getClassName());
			assertEquals(R.anim.slide_in_from_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		}
		for (int id : new int[] { R.id.rl_settings_premium, R.id.rl_settings_rate, R.id.rl_settings_support }) {
			activity.findViewById(id).performClick();
			assertEquals(STORE, next(activity).getDataString());
		}
		// Feedback is checked only through a log entry under the FeedbackAgent tag.
		activity.findViewById(R.id.rl_settings_feedback).performClick();
		assertFalse(ShadowLog.getLogsForTag("FeedbackAgent").isEmpty());
		// The about screen shows its version text, and the title bar's left view finishes it.
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		assertEquals("Version 1.0", ((android.widget.TextView) about.findViewById(R.id.tv_simple_text)).getText().toString());
		about.findViewById(R.id.tv_title_bar_left).performClick();
		assertTrue(about.isFinishing());
	}

	/**
	 * Clicking check update hides the update dot at once and shows a progress dialog.
	 */
	@Test
	public void checkUpdateShowsProgressThenTheAnswerAndHidesTheDot() {
		LauncherPrefs.putBoolean(app, LauncherPrefs.KEY_HAS_NEW_UPDATE, true);
		SettingsActivity4Launcher activity = start();
		activity.findViewById(R.id.rl_settings_checkupdate).performClick();
		assertEquals(View.INVISIBLE, visibility(activity, R.id.iv_settings_new_update_mark));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The answer arrives through the main looper: the dialog closes, an update_none toast
		// shows and the update flag is cleared.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		assertEquals(app.getString(R.string.update_none), ShadowToast.getTextOfLatestToast());
		assertFalse(LauncherPrefs.hasNewUpdate(app));
	}

	/**
	 * The reset row shows only while the admin is active, so the admin is activated before the
	 * screen starts.
	 */
	@Test
	public void resetPutsTheSettingsBackOrIsCancelled() {
		activateAdmin();
		PreferenceUtils.putBoolean(app, "key_entry_animation_enable", true);
		LauncherPrefs.putInt(app, "conf_icon_size", 2);
		SettingsActivity4Launcher activity = start();
		activity.findViewById(R.id.rl_settings_reset).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming turns the entry animation off, removes the stored icon size, and restarts the
		// settings screen while finishing this one.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(FeatureUtils.isEntryAnimationEnabled(app));
		assertFalse(app.getSharedPreferences(LauncherPrefs.PREFS_NAME, Context.MODE_PRIVATE).contains("conf_icon_size"));
		assertEquals(SettingsActivity4Launcher.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());

		SettingsActivity4Launcher again = start();
		// Cancelling the dialog instead is expected to leave confirmDialog null.
		again.findViewById(R.id.rl_settings_reset).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(again.confirmDialog);
	}

	/**
	 * One live wallpaper service is registered, so the chooser dialog lists exactly one entry.
	 */
	@Test
	public void theLiveWallpaperChooserListsAndStartsOne() {
		ResolveInfo waves = new ResolveInfo();
		waves.serviceInfo = new ServiceInfo();
		waves.serviceInfo.packageName = "com.example.live";
		waves.serviceInfo.name = "com.example.live.Waves";
		waves.nonLocalizedLabel = "Waves";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperService.SERVICE_INTERFACE), waves);
		SettingsActivity4Launcher activity = start();
		activity.findViewById(R.id.rl_settings_livewallpaper).performClick();
		ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		// Picking it starts ACTION_CHANGE_LIVE_WALLPAPER for a result, naming the service's
		// component.
		Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
		assertEquals(new ComponentName("com.example.live", "com.example.live.Waves"),
				change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// A RESULT_OK is expected to log the choose_live_wallpaper event under the MobclickAgent
		// tag.
		shadowOf(activity).receiveResult(change, Activity.RESULT_OK, null);
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("choose_live_wallpaper")));
	}

	/**
	 * Uninstall first removes the active admin, then opens the system delete screen for this
	 * package and finishes.
	 */
	@Test
	public void uninstallRemovesTheAdminAndOpensTheSystemUninstall() {
		activateAdmin();
		SettingsActivity4Launcher activity = start();
		activity.findViewById(R.id.rl_settings_uninstall).performClick();
		assertFalse(SettingsActivity.isAdminActive(app));
		Intent delete = next(activity);
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + app.getPackageName(), delete.getDataString());
		assertTrue(activity.isFinishing());
	}

	/**
	 * The reset row starts hidden; after the admin is activated and the receiver's onEnabled runs,
	 * both rows show once the looper drains.
	 */
	@Test
	public void anAdminChangeRefreshesTheResetAndUninstallRows() {
		SettingsActivity4Launcher activity = start();
		assertEquals(View.GONE, visibility(activity, R.id.rl_settings_reset));
		activateAdmin();
		new LockScreenReceiver().onEnabled(app, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, visibility(activity, R.id.rl_settings_reset));
		assertEquals(View.VISIBLE, visibility(activity, R.id.rl_settings_uninstall));
	}

	@Test
	public void choicesStoreTheIconSizeAndTitleColourAndTellThePackage() {
		// Each case is menu, choice and expected value: menu 4 stores the icon size as chosen, for
		// example 2 stores 2; menu 5 stores the title colour, 0 as white and 1 as black.
		int[][] cases = { { 4, 2, 2 }, { 5, 0, Color.WHITE }, { 5, 1, Color.BLACK } };
		for (int[] c : cases) {
			SettingsActivity4Launcher activity = start();
			activity.onChoiceSelected(c[0], c[1]);
			String key = c[0] == 4 ? "conf_icon_size" : "conf_title_color";
			assertEquals(c[2], app.getSharedPreferences(LauncherPrefs.PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 99));
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			Intent last = sent.get(sent.size() - 1);
			// The last broadcast names the change and is limited to this app's package; the screen
			// then finishes.
			assertEquals(c[0] == 4 ? "com_weldator_action_change_icon_size" : "com_weldator_action_change_title_color", last.getAction());
			assertEquals(app.getPackageName(), last.getPackage());
			assertTrue(activity.isFinishing());
		}
	}
}
