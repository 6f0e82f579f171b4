// Stand-in for the Urban Airship push message: a view of the push bundle.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public String getActionsPayload() {
        return pushBundle.getString("com.urbanairship.actions");
    }

    public String getInteractiveActionsPayload() {
        return pushBundle.getString("com.urbanairship.interactive_actions");
    }
}
