// Stand-in for the Urban Airship SDK entry point: take-off registers a push channel at once.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship shared;

    private final PushManager pushManager;

    private UAirship(Application application) {
        pushManager = new PushManager(application);
    }

    public static void takeOff(Application application) {
        shared = new UAirship(application);
        shared.pushManager.registerChannel();
    }

    public static UAirship shared() {
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
