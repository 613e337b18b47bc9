/*
 * Holds one analytics Tracker for the whole app, created on the first request and reused after
 * that; the method is synchronized, so two threads asking at once still share one tracker.
 */
package com.braromex.gifs;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: keeps the one analytics Tracker that the screens report to.
 */
public class AnalyticsApplication extends Application
{
	private Tracker mTracker;

	synchronized public Tracker getDefaultTracker()
	{
		if (mTracker == null)
		{
			mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
		}
		return mTracker;
	}
}
