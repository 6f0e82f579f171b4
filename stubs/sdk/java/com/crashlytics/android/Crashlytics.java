// Stand-in for Crashlytics: the log lines go to the Android log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    public static void start(Context context) {
    }

    public static void log(String msg) {
        Log.d("Crashlytics", msg);
    }
}
