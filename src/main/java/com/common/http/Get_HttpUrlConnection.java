/*
 * Performs a blocking GET and returns the whole response body as a string, or null when the URL is
 * null or malformed or the request or read fails.
 */
package com.common.http;

import com.common.PrintLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Get_HttpUrlConnection
{

	public Get_HttpUrlConnection()
	{
	}

	public String getContentFromUrl(String Url) throws UnsupportedEncodingException
	{
		String content = null;
		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try
		{
			if (Url != null)
			{
				// Tags every request with platform=android, joining with '&' when a query already
				// exists and with '?' otherwise.
				Url += Url.contains("?") ? "&" : "?";
				Url += "platform=android";
			}
			else
			{
				return null;
			}

			PrintLog.debug("rvg", "HttpGetUrlConnection Url:" + Url);
			StringBuilder sb = new StringBuilder(Url);
			// This is a static setting, so it changes redirect handling for all HttpURLConnection
			// use in the process.
			HttpURLConnection.setFollowRedirects(true);
			URL url = new URL(sb.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// getInputStream throws IOException for error statuses such as 404, so those also end
			// in null; bytes are decoded with the platform default charset.
			InputStreamReader in = new InputStreamReader(conn.getInputStream());
			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1)
			{
				jsonResults.append(buff, 0, read);
			}
			content = jsonResults.toString();
			PrintLog.debug("rvg", "Response: " + content);
		}
		catch (MalformedURLException e)
		{
			PrintLog.error("rvg", "ExceptioN: " + e);
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			PrintLog.error("rvg", "ExceptioN: " + e);
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return content;
	}

}
