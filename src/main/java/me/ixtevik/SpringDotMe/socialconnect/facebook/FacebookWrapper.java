/*
 * Wraps the Facebook SDK session for two request kinds. CONNECT only reports a successful login,
 * while PROFILE also secures the email permission, fetches /me and passes a Profile to a listener.
 * Each public entry point records mReqType and its listener. The private login then either answers
 * at once for an open session, or opens or extends the session with this object as status
 * callback, and call finishes the work once the session is opened.
 */
package me.ixtevik.SpringDotMe.socialconnect.facebook;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.common.PrintLog;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.SocialConnectListener;

import org.json.JSONObject;

public class FacebookWrapper implements Session.StatusCallback {
    static final String TAG = "FacebookWrapper";
    public static final int PROFILE_IMAGE_SIZE = 165;
    private SocialConnectListener mConnectListener;
    private ProfileRequestListener mProfileRequestListener;
    private FragmentActivity mContext;
    private ProgressDialog mProgressDialog;
    /**
     * Last token read from the session; it is refreshed on every login branch and again in the
     * background profile task.
     */
    private String accessToken = "";
    private RequestType mReqType;

    public enum RequestType {
        PROFILE, CONNECT
    };

    public FacebookWrapper(FragmentActivity activity) {
        mContext = activity;
        mProgressDialog = new ProgressDialog(activity);
        // Not cancelable, so the user cannot dismiss it while the profile request is pending.
        mProgressDialog.setCancelable(false);
    }

    public void login(SocialConnectListener listener) {
        mReqType = RequestType.CONNECT;
        mConnectListener = listener;
        login(false);
    }

    public void requestProfile(ProfileRequestListener listener) {
        mReqType = RequestType.PROFILE;
        PrintLog.debug("welcome", "ProfileRequestListener ");
        mProfileRequestListener = listener;
        PrintLog.debug("welcome", "ProfileRequestListener " + mProfileRequestListener);
        login(true);
    }

    private void login(boolean requestProfile) {
        // An existing active session is reused; otherwise a new one is created and made active, so
        // later Session.getActiveSession calls in this class see it.
        Session session = Session.getActiveSession();
        if (session == null) {
            session = new Session(mContext);
            Session.setActiveSession(session);
            accessToken = session.getAccessToken();
        }
        // Open session: a CONNECT request is answered immediately and its listener is cleared so
        // it fires once.
        if (session.isOpened()) {
            accessToken = session.getAccessToken();
            if (mReqType == RequestType.CONNECT) {
                if (mConnectListener != null) {
                    mConnectListener.onComplete(true);
                }
                mConnectListener = null;
            } else {
                // A PROFILE request fetches /me only once email is granted; otherwise it asks for
                // the full permission list and resumes in call.
                if (session.isPermissionGranted("email")) {
                    accessToken = session.getAccessToken();
                    getProfileInfo();
                } else {
                    accessToken = session.getAccessToken();
                    session.requestNewReadPermissions(new Session.NewPermissionsRequest(mContext, getPermissions())
                            .setCallback(this));
                }
            }
        } else if (session.isOpened() || session.isClosed()) {
            // A closed session is not reopened in place; openActiveSession is used with login UI
            // allowed and this object as callback.
            accessToken = session.getAccessToken();
            Session.openActiveSession(mContext, true, getPermissions(), this);
        } else {
            // Any other state, such as a newly created session, is opened for read with the same
            // permissions and this callback.
            accessToken = session.getAccessToken();
            session.openForRead(new Session.OpenRequest(mContext).setPermissions(getPermissions()).setCallback(this));
        }
    }

    public List<String> getPermissions() {
        List<String> permission = new ArrayList<String>();
        permission.add("email");
        permission.add("user_location");
        permission.add("public_profile");
        permission.add("user_work_history");
        permission.add("user_interests");
        return permission;
    }

    // /////////////////////////////// Profile Info //////////////////////////////
    private Request.Callback mUserCallback = new Request.Callback() {
        @Override
        public void onCompleted(Response response) {
            // Without a graph object or its JSON, no Profile is built and the listener is not
            // called; only the progress dialog is dismissed.
            if (response.getGraphObject() != null && response.getGraphObject().getInnerJSONObject() != null) {
                extractProfileInfo(response.getGraphObject().getInnerJSONObject());
                Log.i(TAG, response.getGraphObject().getInnerJSONObject().toString());
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

            }
        }
    };

    private void getProfileInfo() {
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        Bundle params = new Bundle();
        params.putString("fields", "id,name,first_name,last_name,email,location,work");
        Request request = new Request(Session.getActiveSession(), "/me", params, HttpMethod.GET, mUserCallback);
        request.executeAsync();
    }

    private void extractProfileInfo(JSONObject object) {
        new AsyncTask<JSONObject, Void, Profile>() {
            @Override
            protected Profile doInBackground(JSONObject... params) {
                Profile profile = null;
                try {
                    JSONObject object = params[0];
                    accessToken = Session.getActiveSession().getAccessToken();
                    // The Profile carries only the network type and the current access token;
                    // every other constructor argument is null.
                    profile = new Profile(Profile.NetworkType.FACEBOOK, null, null, null, null, null, null, null, null,
                            null, null, accessToken);
                    
                    
                } catch (Exception e) {
                    // On failure the task returns null, and onPostExecute still passes that null
                    // to the listener.
                    e.printStackTrace();
                }
                return profile;
            }

            // Runs on the UI thread, so the dialog is dismissed and the listener is called where
            // views may be touched.
            protected void onPostExecute(Profile result) {
                super.onPostExecute(result);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (mProfileRequestListener != null) {
                    PrintLog.debug("welcome", "ProfileRequestListener not null");
                    mProfileRequestListener.onComplete(result);
                }
            }
        }.execute(object);
    }

    private void removeCallback() {
        Session session = Session.getActiveSession();
        session.removeCallback(this);
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Only the two opened states are handled; other states and any exception produce no
        // callback.
        if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
            // A pending connect listener fires once and is cleared, whatever the request type.
            if (mConnectListener != null) {
                mConnectListener.onComplete(true);
                mConnectListener = null;
            }
            if (mReqType == RequestType.CONNECT) {
                session.removeCallback(this);
            }
            // For PROFILE the callback stays registered until email is granted, so a later
            // permission update can still trigger the fetch.
            if (mReqType == RequestType.PROFILE) {
                if (session.isPermissionGranted("email")) {
                    getProfileInfo();
                    removeCallback();
                }
            }
        }
    }
}
