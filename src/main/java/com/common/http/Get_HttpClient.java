package com.common.http;

import com.common.PrintLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Get_HttpClient 
{
	/**
	 * Blocking GET, so it must run off the main thread. Returns the body for any status code, or
	 * null when the request or read fails or the response has no body.
	 */
	public static String getRequest(String url)
	{
		PrintLog.debug("rvg", "getRequest Url:" + url);
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httppost = new HttpGet(url);
		
		String content = null;
		try
		{
			HttpResponse httpResponse = httpclient.execute(httppost);
			if (httpResponse.getEntity() == null)
			{
				return null;
			}
			InputStream ips = httpResponse.getEntity().getContent();
			new HttpUtils();
			content = HttpUtils.convertStreamToString(ips);
			PrintLog.debug("rvg", "Response: " + content);
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			PrintLog.error("rvg", "ExceptioN: " + e);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			PrintLog.error("rvg", "ExceptioN: " + e);
		}
		finally
		{
			httpclient.getConnectionManager().shutdown();
		}
		return content;

	}
}
