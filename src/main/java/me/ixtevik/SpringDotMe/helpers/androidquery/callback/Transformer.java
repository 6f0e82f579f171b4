/*
 * Turns raw response bytes into an object of the requested type.
 */
package me.ixtevik.SpringDotMe.helpers.androidquery.callback;

public interface Transformer {

	public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status);
	
}
