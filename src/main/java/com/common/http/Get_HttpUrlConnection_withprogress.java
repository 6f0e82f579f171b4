/*
 * Performs a blocking GET like the plain variant, but without the added platform parameter. While
 * the body is read it reports progress as a percentage to an optional listener. Returns the body,
 * or null on a malformed URL or an IO error.
 */
package com.common.http;

import com.common.PrintLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Get_HttpUrlConnection_withprogress
{

	public Get_HttpUrlConnection_withprogress()
	{
	}

	public interface HttpListener
	{
		public void processCompletion(int progress);
	}

	public String getContentFromUrl(String Url, HttpListener httpListener) throws UnsupportedEncodingException
	{
		String content = null;
		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try
		{
			PrintLog.debug("rvg", "URL: " + Url);
			StringBuilder sb = new StringBuilder(Url);
			HttpURLConnection.setFollowRedirects(true);
			URL url = new URL(sb.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			InputStreamReader in = new InputStreamReader(conn.getInputStream());
			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			long total = 0;
			// The content length is -1 when the server omits it, and then no progress is reported.
			int fileLength = conn.getContentLength();
			while ((read = in.read(buff)) != -1)
			{
				jsonResults.append(buff, 0, read);
				total += read;
				// The percentage is characters read so far times 100 over the length, so 1024 of
				// 2048 gives 50; total is a long, so the product does not overflow an int.
				// Callbacks run on the reading thread.
				if (fileLength > 0)
					if (httpListener != null)
						httpListener.processCompletion((int) (total * 100 / fileLength));
			}
			content = jsonResults.toString();
			PrintLog.debug("rvg", "Response: " + content);
		}
		catch (MalformedURLException e)
		{
			PrintLog.error("rvg", "Exception: " + e);
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			PrintLog.error("rvg", "Exception: " + e);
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
