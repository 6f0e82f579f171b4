/*
 * Abstract helper for posting a link to Facebook. Subclasses supply the name, caption,
 * description, link and picture URL, and they receive the outcome in onShareComplete. share logs
 * in through FacebookWrapper, then uses the native share dialog when it can be presented and a web
 * feed dialog otherwise. The hosting activity must forward its lifecycle calls and
 * onActivityResult so that UiLifecycleHelper can track the native dialog and route its result to
 * mDialogCallback.
 */
package me.ixtevik.SpringDotMe.socialconnect.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import me.ixtevik.SpringDotMe.socialconnect.SocialConnectListener;

public abstract class FacebookShareShareBase {

    private FragmentActivity mActivity;
    static final String TAG = "ShareHelper";
    private UiLifecycleHelper mUiHelper;

    public abstract String getName();

    public abstract String getCaption();

    public abstract String getDescription();

    public abstract String getLink();

    public abstract String getPictureUrl();

    public abstract void onShareComplete(boolean status);

    public FacebookShareShareBase(FragmentActivity context) {
        mActivity = context;
        // The status callback is null, so the helper here only manages session and dialog
        // lifecycle and reports no session changes.
        mUiHelper = new UiLifecycleHelper(context, null);
    }

    public void onResume() {
        mUiHelper.onResume();
    }

    public void onPause() {
        mUiHelper.onPause();
    }

    public void onDestroy() {
        mUiHelper.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        mUiHelper.onSaveInstanceState(outState);
    }

    /**
     * Without this forwarding, the native dialog's outcome never reaches mDialogCallback and
     * onShareComplete is not called for that path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mUiHelper.onActivityResult(requestCode, resultCode, data, mDialogCallback);
    }

    private FacebookDialog.Callback mDialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            Log.e(TAG, "Error:" + error.toString());
            sendStatusToServer(false);
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            // Only a completion gesture of "post" counts as success; a cancel gesture or a missing
            // gesture reports nothing at all.
            String guesture = FacebookDialog.getNativeDialogCompletionGesture(data);
            if (guesture != null && guesture.equalsIgnoreCase("post")) {
                sendStatusToServer(true);
            }
        }
    };

    protected void share() {
        final FacebookWrapper wrapper = new FacebookWrapper(mActivity);
        wrapper.login(new SocialConnectListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                // A false login result ends here: no dialog is shown and onShareComplete is not
                // called.
                if (isSuccess) {
                    Log.d("rvg", "isSuccess");
                    boolean canPresentShareDialog = FacebookDialog.canPresentShareDialog(mActivity.getApplicationContext(),
                            FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
                    if (canPresentShareDialog) {
                        publishByShareDialog();
                    } else {
                        Log.d("rvg", "! isSuccess");
                        publishFeedDialog();
                    }
                }
            }
        });

    }

    private void publishByShareDialog() {
        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(mActivity).setName(getName()).setLink(getLink()).setCaption(getCaption())
                .setDescription(getDescription()).setPicture(getPictureUrl()).build();
        // present() returns a pending call that the helper must track, so that the later activity
        // result can be matched to this dialog.
        mUiHelper.trackPendingDialogCall(shareDialog.present());
    }

    private void publishFeedDialog() {
        Bundle params = new Bundle();
        params.putString("name", getName());
        params.putString("caption", getCaption());
        params.putString("description", getDescription());
        params.putString("link", getLink());
        params.putString("picture", getPictureUrl());

        // The feed dialog uses the active session, which the login in share has just reported as
        // open.
        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(mActivity, Session.getActiveSession(), params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        // With no error, a missing post_id is treated as a cancel: failure is
                        // reported and a cancel toast is shown.
                        if (error == null) {
                            final String postId = values.getString("post_id"); 
                            sendStatusToServer(postId != null);
                            if (postId == null) {
                                Toast.makeText(mActivity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            // An explicit cancel exception is reported as failure, the same as any
                            // other error, but it shows a different toast.
                            sendStatusToServer(false);
                            Toast.makeText(mActivity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                        } else {
                            sendStatusToServer(false);
                            Toast.makeText(mActivity.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build();
        feedDialog.show();
    }

    /**
     * Single exit point for share outcomes; every dialog path that reports a result funnels
     * through here to the subclass hook.
     */
    private void sendStatusToServer(boolean status) {
        onShareComplete(status);
    }
}
