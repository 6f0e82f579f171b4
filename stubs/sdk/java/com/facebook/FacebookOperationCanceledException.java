// Stand-in for the Facebook Android SDK 3 class of the same name.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException() {
        super("canceled");
    }
}
