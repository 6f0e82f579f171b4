// Stand-in for Google Play services GoogleApiClient: connects once an account is chosen in SignInActivity.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        /**
         * addApi and addScope ignore their arguments in this stub, while Play services registers
         * each API and OAuth scope for the connection.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder builder;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    public void connect() {
        connecting = true;
        // Unlike Play services, success here depends only on the account name SignInActivity
        // saved, and calling connect() while already connected runs this again and repeats
        // onConnected.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                if (SignInActivity.getAccountName(builder.context) != null) {
                    connected = true;
                    builder.callbacks.onConnected(null);
                } else {
                    Intent signIn = new Intent(builder.context, SignInActivity.class);
                    builder.failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            PendingIntent.getActivity(builder.context, 0, signIn, PendingIntent.FLAG_IMMUTABLE)));
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
