package com.ixvibex.translator.language.texttranslator.widget.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Screen and tap events. No analytics service is served here, so each event is written to the log.
 */
public class AnalyticsHelper {
    private static final String TAG = "Analytics";
    private static AnalyticsHelper instance;

    public static synchronized AnalyticsHelper getAnalyticsHelper(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public void logScreenEvent(String screenName, Activity activity) {
        Log.i(TAG, "screen " + screenName + " (" + activity.getClass().getSimpleName() + ")");
    }

    public void logTapEvent(String tapName) {
        Log.i(TAG, "tap " + tapName);
    }
}
