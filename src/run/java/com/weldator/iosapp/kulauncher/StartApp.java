/*
 * Runs the app under Robolectric with native graphics, so views really draw. For each launcher
 * entry it sets up the activity, drains the main looper and prints the screen. It then follows the
 * next activity that screen started, up to five screens per entry. show prints the visible texts
 * through the recursive printTexts and, when the decor view has a size, draws it into a bitmap
 * saved as a PNG named after the activity class.
 */
package com.weldator.iosapp.kulauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: the start runner of the README (mvn -q test -Dtest=StartApp). It plays the host's
 * part: starts each MAIN/LAUNCHER activity of the manifest, follows an activity of this package
 * that the started one starts, and writes what each screen shows: its visible texts, and a PNG
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
			Intent intent = new Intent(main).setClassName(context, entry.activityInfo.name);
			// The cap of five screens ends a chain of screens that keep starting one another.
			for (int screens = 0; intent != null && screens < 5; screens++) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				// Runs posted main-thread work first, so the screen shows its settled state.
				shadowOf(Looper.getMainLooper()).idle();
				show(activity);
				intent = shadowOf(activity).getNextStartedActivity();
				// An intent with no explicit component, or one aimed at another package, ends the
				// chain, since only this package's classes can be loaded and built here.
				if (intent != null && (intent.getComponent() == null
						|| !context.getPackageName().equals(intent.getComponent().getPackageName()))) {
					intent = null;
				}
			}
		}
	}

	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name + (activity.isFinishing() ? " (finished at once)" : ""));
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// A zero size means the view was never laid out, so only the texts are printed.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screen: " + file.getPath());
	}

	private static void printTexts(View view) {
		// Hidden views and everything under them are skipped; empty texts are not printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
