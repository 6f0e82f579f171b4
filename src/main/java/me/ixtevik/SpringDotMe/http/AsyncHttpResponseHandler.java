package me.ixtevik.SpringDotMe.http;

/**
 * The android-async-http handler under the name the app imports. Callbacks run on the looper of
 * the thread that created the handler.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
