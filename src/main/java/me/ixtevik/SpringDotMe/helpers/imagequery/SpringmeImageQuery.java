package me.ixtevik.SpringDotMe.helpers.imagequery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;

/**
 * Loads an image URL into an ImageView with android-query (memory and file cache), showing the
 * progress bar while it loads and hiding it after. ratio is height/width for the view; 0 keeps
 * the view's own size.
 */
public class SpringmeImageQuery {

	public static void loadImage(Context context, ImageView imageView, ProgressBar progressBar,
			String url, float ratio) {
		load(new AQuery(context), imageView, progressBar, url, ratio);
	}

	public static void loadImage(Context context, ImageView imageView, String url, float ratio) {
		load(new AQuery(context), imageView, null, url, ratio);
	}

	public static void loadImage(View root, ImageView imageView, ProgressBar progressBar,
			String url, float ratio) {
		load(new AQuery(root), imageView, progressBar, url, ratio);
	}

	public static void loadImage(View root, ImageView imageView, String url, float ratio) {
		load(new AQuery(root), imageView, null, url, ratio);
	}

	private static void load(AQuery aq, ImageView imageView, ProgressBar progressBar, String url,
			float ratio) {
		aq.id(imageView);
		if (progressBar != null) {
			aq.progress(progressBar);
		}
		aq.image(url, true, true, 0, 0, null, 0, ratio);
	}
}
