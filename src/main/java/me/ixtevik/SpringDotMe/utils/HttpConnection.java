package me.ixtevik.SpringDotMe.utils;

import com.common.http.Get_HttpClient;

public class HttpConnection {

	/**
	 * The body of a GET to url, or null when the request fails.
	 */
	public String getContent(String url) {
		return Get_HttpClient.getRequest(url);
	}
}
