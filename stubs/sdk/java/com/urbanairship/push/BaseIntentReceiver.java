// Stand-in for the Urban Airship receiver base: dispatches the SDK's broadcasts by action.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches only channel updates, always as successes, and notification opens; the Urban Airship
 * receiver also dispatches received pushes, registration errors and button opens.
 */
public abstract class BaseIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushManager.ACTION_CHANNEL_UPDATED.equals(action)) {
            onChannelRegistrationSucceeded(context, intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID));
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, new PushMessage(intent.getBundleExtra(PushManager.EXTRA_PUSH_BUNDLE)),
                    intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1));
        }
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId,
            String buttonId, boolean isForeground);
}
