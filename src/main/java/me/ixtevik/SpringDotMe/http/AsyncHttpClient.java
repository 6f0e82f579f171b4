package me.ixtevik.SpringDotMe.http;

/**
 * The android-async-http client under the name the app imports.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
