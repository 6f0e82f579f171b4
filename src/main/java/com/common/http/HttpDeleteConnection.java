package com.common.http;

import android.util.Log;

import com.common.PrintLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDeleteConnection 
{
	/**
	 * Log lines from this class appear under the HttpPostConnection tag.
	 */
	private static final String TAG = "HttpPostConnection";
	private static final String ANDROID = "android";
	
	/**
	 * Sends an HTTP DELETE despite the method name. Returns the body whatever the status, or null
	 * if the request or read fails or the response has no body.
	 */
	public static String postRequestDelete(String url)
	{
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpDelete httpDelete = new HttpDelete(url);
		
		String content = null;
		try
		{
			HttpResponse httpResponse = httpclient.execute(httpDelete);
			httpResponse.getStatusLine().getStatusCode();
			if (httpResponse.getEntity() != null)
			{
				InputStream ips = httpResponse.getEntity().getContent();
				content = HttpUtils.convertStreamToString(ips);
				ips.close();
			}
			PrintLog.debug(TAG, "result: " + content);
		}
		
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			Log.e(TAG, "client protocol error");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.e(TAG, "IO Exception error");
		}
		finally
		{
			httpclient.getConnectionManager().shutdown();
		}
		return content;
		
	}
}
