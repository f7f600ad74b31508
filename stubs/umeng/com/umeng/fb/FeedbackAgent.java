// Stand-in for the Umeng feedback SDK (not served by any registry here): opening feedback is logged.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Log.d("FeedbackAgent", "feedback opened from " + context.getPackageName());
	}
}
