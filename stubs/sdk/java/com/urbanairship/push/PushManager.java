// Stand-in for the Urban Airship PushManager: channel id, and the SDK broadcasts; notificationOpened() delivers a tapped push.
package com.urbanairship.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {

    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";

    private final Context context;
    private int lastNotificationId;

    public PushManager(Context context) {
        this.context = context;
    }

    public String getChannelId() {
        return context.getSharedPreferences("airship", Context.MODE_PRIVATE).getString("channel_id", null);
    }

    public void registerChannel() {
        if (getChannelId() == null) {
            // The channel id is a random UUID made and kept on the device, whereas the Urban
            // Airship SDK gets its channel id from the Urban Airship service.
            context.getSharedPreferences("airship", Context.MODE_PRIVATE).edit()
                    .putString("channel_id", UUID.randomUUID().toString()).commit();
        }
        send(new Intent(ACTION_CHANNEL_UPDATED).putExtra(EXTRA_CHANNEL_ID, getChannelId()));
    }

    public void notificationOpened(String alert, Bundle extras) {
        Bundle push = new Bundle(extras);
        push.putString(PushMessage.EXTRA_ALERT, alert);
        send(new Intent(ACTION_NOTIFICATION_OPENED).putExtra(EXTRA_PUSH_BUNDLE, push)
                .putExtra(EXTRA_NOTIFICATION_ID, ++lastNotificationId));
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent.addCategory(context.getPackageName()).setPackage(context.getPackageName()));
    }
}
