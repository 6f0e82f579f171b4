/*
 * Image-loading settings: both caches default on, anchor defaults to Float.MAX_VALUE, and other
 * fields start at zero or null.
 */
package me.ixtevik.SpringDotMe.helpers.androidquery.callback;

import android.graphics.Bitmap;

public class ImageOptions {
	
	public boolean memCache;
	public boolean fileCache;
	public int targetWidth;
	public Bitmap preset;
	public float anchor;
	public int animation;
	public float ratio;
	public int fallback;
	public int round;
	public int policy;
	public String color;
	
	public ImageOptions(){
		memCache = true;
		fileCache = true;
		anchor = Float.MAX_VALUE;
	}
}
