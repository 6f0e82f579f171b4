// Stand-in for the Facebook Android SDK 3 feed WebDialog: the user shares or cancels.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Session session;
        private final Bundle params;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            this.context = context;
            this.session = session;
            this.params = params;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(this);
        }
    }

    private final FeedDialogBuilder builder;

    private WebDialog(FeedDialogBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        new AlertDialog.Builder(builder.context).setTitle("Share on Facebook").setMessage(builder.params.getString("link"))
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle values = new Bundle();
                        values.putString("post_id", builder.session.getAccessToken() + ":" + builder.params.getString("link"));
                        builder.listener.onComplete(values, null);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.listener.onComplete(new Bundle(), new FacebookOperationCanceledException());
                    }
                })
                .setCancelable(false).show();
    }
}
