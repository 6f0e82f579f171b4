package me.ixtevik.SpringDotMe.helpers.androidquery.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * android-query's BitmapAjaxCallback whose callback the app overrides with this package's
 * AjaxStatus. Not overridden, it sets the bitmap as android-query does.
 */
public class BitmapAjaxCallback extends com.androidquery.callback.BitmapAjaxCallback {

	@Override
	protected final void callback(String url, ImageView iv, Bitmap bm,
			com.androidquery.callback.AjaxStatus status) {
		callback(url, iv, bm, new AjaxStatus(status));
	}

	public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		super.callback(url, iv, bm, status.status);
	}
}
