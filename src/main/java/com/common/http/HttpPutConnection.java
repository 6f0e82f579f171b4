/*
 * Sends a PUT request to the given URL, with the JSON string as a UTF-8 body when one is supplied,
 * and returns the response body as a string. Each call builds its own client and shuts down that
 * client's connection manager in the finally block, so calls share no connection state. Protocol
 * and I/O errors are logged and swallowed rather than thrown to the caller.
 */
package com.common.http;

import android.util.Log;

import com.common.PrintLog;
import com.common.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPutConnection {
	static final String TAG="HttpPutConnection";
	public static String putRequest(String url,String JSON) 
	{
		//create the HttpClient
		HttpClient httpclient = new DefaultHttpClient();
		//set the http put
		HttpPut httpPut =new HttpPut(url);
		PrintLog.debug("HTTPPUT", "URL: "+url);
		PrintLog.debug("HTTPPUT", "JSON: "+JSON);
		String content = null;
		try 
		{
			// A null or empty JSON string sends the PUT with no entity at all, not an empty body.
			if(!TextUtils.isNullOrEmpty(JSON))
			{
			StringEntity entity=new StringEntity((JSON),"utf-8");
			httpPut.setEntity(entity);
			}
			 
			// Execute HTTP Put Request
			HttpResponse response = httpclient.execute(httpPut);
			response.getStatusLine().getStatusCode();
			if (response.getEntity() != null)
			{	InputStream ips = response.getEntity().getContent();			    
			    content = HttpUtils.convertStreamToString(ips);
			    ips.close();
			    PrintLog.debug(TAG+":", "Content: "+content);
			}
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
			// This runs on success and on failure alike, so each call's connections are released
			// even when execute throws.
			httpclient.getConnectionManager().shutdown();
		}
		// Null if execute or reading throws or there is no body; otherwise the body, whatever the status code.
		return content;
	}
}
