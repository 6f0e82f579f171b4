// Stand-in for the Facebook Android SDK 3 Request: answers "/me" with a profile built from the NAME typed at sign-in.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final JSONObject me = "/me".equals(graphPath) && session.isOpened() ? me(session.userName) : null;
                callback.onCompleted(new Response(me == null ? null : new GraphObject() {
                    @Override
                    public JSONObject getInnerJSONObject() {
                        return me;
                    }
                }));
            }
        });
    }

    private static JSONObject me(String name) {
        int space = name.indexOf(' ');
        try {
            return new JSONObject().put("id", name).put("name", name)
                    .put("first_name", space < 0 ? name : name.substring(0, space))
                    .put("last_name", space < 0 ? "" : name.substring(space + 1))
                    .put("email", name + "@example.com");
        } catch (JSONException e) {
            return null;
        }
    }
}
