/*
 * Lazily created singleton that wraps a Google Analytics tracker. Tracking is off in debug mode:
 * disabled is fixed at construction from AppUtils.isDebugMode, and each event and activity start
 * or stop call checks it first. The tracking id comes from a string resource through
 * BaseApplication, so getInstance needs the application instance to be set.
 */
package com.quavilor.song.children.analytics;

import android.app.Activity;

import com.quavilor.song.children.R;
import com.quavilor.song.children.app.BaseApplication;
import com.quavilor.song.children.util.AppUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public final class AnalyticsTracker {

	private static AnalyticsTracker instance = null;

	private Tracker tracker = null;

	private boolean pendingFlag = false;

	private AnalyticsTracker() {
		String trackId = BaseApplication.getInstance().getResources()
				.getString(R.string.ga_trackingId);
		tracker = GoogleAnalytics
				.getInstance(BaseApplication.getInstance()).getTracker(trackId);
		disabled = AppUtils.isDebugMode(BaseApplication.getInstance());
	}

	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	private final boolean disabled;

	public void sendEvent(String category, String action, String label) {
		if (!disabled && tracker != null) {
			// The event value sent is always 0.
			tracker.sendEvent(category, action, label, 0L);
		}
	}

	public void activityStart(Activity activity) {
		if (!disabled && activity != null) {
			EasyTracker.getInstance().activityStart(activity);
		}
	}

	public void activityStop(Activity activity) {
		if (!disabled && activity != null) {
			EasyTracker.getInstance().activityStop(activity);
		}
	}

}
