package me.ixtevik.SpringDotMe.helpers.http;

import android.content.Context;

import org.apache.http.HttpEntity;

import me.ixtevik.SpringDotMe.http.AsyncHttpClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;

/**
 * One shared async client for the whole app. Requests are tagged with the context, and the
 * handlers call back on the thread that created them (the UI thread).
 */
public class SpringmeRestClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}

	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.post(context, url, params, handler);
	}

	/**
	 * Sends the entity as the body; a null contentType keeps the entity's own (e.g. multipart).
	 */
	public static void rawQueryBased(String method, Context context, String url, HttpEntity entity,
			String contentType, AsyncHttpResponseHandler handler) {
		if ("put".equalsIgnoreCase(method)) {
			client.put(context, url, entity, contentType, handler);
		} else {
			client.post(context, url, entity, contentType, handler);
		}
	}
}
