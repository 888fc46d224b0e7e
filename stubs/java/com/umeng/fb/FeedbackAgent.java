// Stand-in for the Umeng feedback SDK: there is no feedback service, so the feedback screen is not opened.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "stand-in: no feedback service");
	}
}
