package me.ixtevik.SpringDotMe.http;

/**
 * The android-async-http parameters under the name the app imports.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
