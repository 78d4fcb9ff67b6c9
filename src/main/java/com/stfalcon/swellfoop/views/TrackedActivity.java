package com.stfalcon.swellfoop.views;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.stfalcon.swellfoop.R;

/**
 * A screen that reports its start and stop to the analytics tracker.
 */
public class TrackedActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();
        // Tracking starts and stops only when analytics are enabled.
        if (getResources().getBoolean(R.bool.analytics_enabled))
            EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getResources().getBoolean(R.bool.analytics_enabled))
            EasyTracker.getInstance(this).activityStop(this);
    }
}
