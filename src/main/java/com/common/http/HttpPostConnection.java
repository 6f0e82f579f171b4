/*
 * Sends blocking HTTP POSTs with the Apache client and returns the response body as a string,
 * either from a form of name/value pairs or from a multipart body. Each call makes its own
 * DefaultHttpClient and shuts its connection manager down in finally, so calls share no state.
 * Errors are printed and not rethrown, so the caller gets null instead of an exception.
 */
package com.common.http;

import com.common.PrintLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Used to post data to server
 * 
 */
public class HttpPostConnection
{

	private static final String TAG = "HttpPostConnection";
	private static final String ANDROID = "android";

	/**
	 * Form-encoded POST. A null list sends no body. Returns the response body whatever the status,
	 * or null on a protocol or IO error or when the response has no body.
	 */
	public static String postRequest(String url, List<NameValuePair> nameValuePairs)
	{
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		String content = null;
		try
		{
			if (nameValuePairs != null)
			{
				// Each pair becomes one name=value field of a URL-encoded form body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}

			PrintLog.debug(TAG, "Post - UrL:" + httppost.getRequestLine().getUri());
			// Logs each name and value; the null check in the loop condition skips this when no
			// list was given.
			for (int i = 0; nameValuePairs != null && i < nameValuePairs.size(); i++)
			{
				PrintLog.debug(TAG,
						"Post - params: " + nameValuePairs.get(i).getName() + " =  " + nameValuePairs.get(i).getValue());
			}
			HttpResponse httpResponse = httpclient.execute(httppost);
			// The status code is only logged, and the body is returned for error statuses too.
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (httpResponse.getEntity() != null)
			{
				InputStream ips = httpResponse.getEntity().getContent();
				content = HttpUtils.convertStreamToString(ips);
				ips.close();
			}
			PrintLog.debug(TAG, "Response: code - " + responseCode + " content:" + content);
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			PrintLog.debug(TAG, "client protocol error");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			PrintLog.debug(TAG, "IO Exception error");
		}
		finally
		{
			try
			{
				// Runs on every path, closing this client's connections and any open response stream.
				httpclient.getConnectionManager().shutdown();
			}
			catch (Exception e)
			{
			}
		}
		return content;

	}

	/**
	 * Posts a prebuilt multipart entity. Returns the body whatever the status, or null if the
	 * entity is null or the request or read fails.
	 */
	public static String postMultipartRequest(String strURL, MultipartEntity multipartEntity)
	{
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(strURL);

		String content = null;
		try
		{
			if (multipartEntity != null)
			{
				httppost.setEntity(multipartEntity);

				HttpResponse response = httpclient.execute(httppost);
				response.getStatusLine().getStatusCode();
				if (response.getEntity() != null)
				{
					InputStream ips = response.getEntity().getContent();
					content = HttpUtils.convertStreamToString(ips);
					ips.close();
				}
				PrintLog.debug(TAG, "Response:" + content);
			}
			else
			{
				// Thrown only to reach the catch below, so a null entity sends nothing and yields
				// null.
				throw new IllegalAccessException("Passed mutipart entity is null or empty");
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// Failures during shutdown are ignored so they cannot hide the result.
				httpclient.getConnectionManager().shutdown();
			}
			catch (Exception e)
			{
			}
		}

		return content;
	}

}
