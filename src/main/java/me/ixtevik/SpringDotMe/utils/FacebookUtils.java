/*
 * Looks up Facebook profile picture URLs through the Graph API and can download them as bitmaps.
 * The public overloads build a picture request with redirect=false and the token from
 * Session.getActiveSession(), so the response is JSON rather than image bytes. The private helper
 * fetches that JSON and reads data.url. getProfilePicture chains that lookup with a direct
 * download and decode, and every path does blocking network I/O.
 */
package me.ixtevik.SpringDotMe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.Session;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtils {
    private static final String TAG = "FacebookUtils";
    public static final String PUBLISH_PERMISSION = "publish_actions";
    public static final String LOCATION_PERMISSION = "user_location";
    public static final String EMAIL_PERMISSION = "email";
    public static final String WORK_HISTORY = "user_work_history";
    public static final String INTERESTS = "user_interests";
    public static final String BIRTHDAY_PERMISSION = "user_birthday";
    public static final String PUBLIC_PROFILE = "public_profile";
    public static final String FRIEND_LIST_PERMISSION = "read_friendlists";

    public static final String LARGE = "large";
    public static final String NORMAL = "normal";
    public static final String SMALL = "small";
    public static final String SQUARE = "square";

    /**
     * Returns null when the JSON has no data object or cannot be parsed; path must already contain
     * the full query.
     */
    private static String getImageUrl(String path, boolean redirect) {
        String imageUrl = null;
        try {
            String data = new HttpConnection().getContent(path);
            JSONObject json = new JSONObject(data);
            if (!json.isNull("data")) {
                // If data has no url key, getString throws JSONException, which is caught below
                // and leaves imageUrl null.
                imageUrl = json.getJSONObject("data").getString("url");
            } else {
                Log.e(TAG, "Error msg:" + json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageUrl;
    }

    public static String getImageUrl(String userId) {
        // Uses the large size by default.
        return getImageUrl(userId, LARGE);
    }

    public static String getImageUrl(String userId,String SIZE) {
        String path = "https://graph.facebook.com/" + userId + "/picture?redirect=false"
                + "&access_token=" + Session.getActiveSession().getAccessToken()+"&type="+SIZE;
        return getImageUrl(path, false);
    }

    public static String getImageUrl(String userId,int width,int height) {
        String path = "https://graph.facebook.com/" + userId + "/picture?redirect=false"
                + "&access_token=" + Session.getActiveSession().getAccessToken();
        StringBuilder builder = new StringBuilder(path);
        builder.append("&width=" + width);
        builder.append("&height=" + height);
        return getImageUrl(builder.toString(), false);
    }
    public static Bitmap getProfilePicture(String userId,String SIZE){
        Bitmap bmp = null;
        String imgUrl  = getImageUrl(userId, SIZE);
        // A null or blank URL skips the download and returns null.
        if(imgUrl != null && !imgUrl.trim().equals("")){
            try {
                URL url = new URL(imgUrl);
                URLConnection urlConn = url.openConnection();
                InputStream stream = urlConn.getInputStream();
                try {
                    bmp = BitmapFactory.decodeStream(stream);
                } finally {
                    // The stream is closed even when decoding throws. decodeStream returns null
                    // for data it cannot decode, and that null is passed on.
                    stream.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        return bmp;
   }

}
