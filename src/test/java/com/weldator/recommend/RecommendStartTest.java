/*
 * Sends the start broadcast and expects the module to answer with the START_RECOMMEND_APP_RETURN
 * and CHECK_EXISTING_APPS broadcasts and to schedule its next task on RecommendManager.handler ten
 * seconds ahead.
 */
package com.weldator.recommend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// A class of its own: the cache check is scheduled by the module's first start in the process.
@RunWith(RobolectricTestRunner.class)
public class RecommendStartTest {
	@Test
	public void theStartBroadcastStartsTheModule() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_START_RECOMMEND_APP"));
		// Idling the main looper delivers the broadcast to its receiver.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		assertTrue(actions.contains("com.weldator.ioslauncher.ACTION_START_RECOMMEND_APP_RETURN"));
		assertTrue(actions.contains("com.weldator.ioslauncher.ACTION_CHECK_EXISTING_APPS"));
		// Robolectric's clock stands still until advanced, so the task time is exactly now plus
		// 10000 ms.
		assertEquals(SystemClock.uptimeMillis() + 10000,
				shadowOf(RecommendManager.handler.getLooper()).getNextScheduledTaskTime().toMillis());
	}
}
