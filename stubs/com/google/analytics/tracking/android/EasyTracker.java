// Stand-in for the analytics SDK's EasyTracker, which no registry here serves. It sends nothing over
// the network: each screen's start and stop is written to the log under the tag "EasyTracker".
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
    private static EasyTracker self;

    public static EasyTracker getInstance(Context context) {
        if (self == null) {
            self = new EasyTracker();
        }
        return self;
    }

    public void activityStart(Activity activity) {
        Log.i("EasyTracker", "start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i("EasyTracker", "stop " + activity.getClass().getSimpleName());
    }
}
