/*
 * One shared tracker; getInstance ignores its context, which the real one reads settings through.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker (an analytics service, not rebuilt here): it logs what
 * it is given under the tag "EasyTracker" and sends nothing.
 */
public class EasyTracker {

    public static final String TAG = "EasyTracker";

    private static EasyTracker _instance;

    public static EasyTracker getInstance(Context context) {
        if (_instance == null) {
            _instance = new EasyTracker();
        }
        return _instance;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "send " + params);
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
    }
}
