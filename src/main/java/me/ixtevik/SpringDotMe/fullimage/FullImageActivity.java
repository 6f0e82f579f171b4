/*
 * Full-screen viewer that reads an image URL and a type from the launching Intent. For type
 * "image" it shows a bitmap in a TouchImageView. It uses AQuery's cached copy when there is one;
 * otherwise it downloads the image and resets the zoom half a second later. For type "gif" it
 * hides that view and renders an HTML page with an img tag in a WebView. init must run before
 * setupDefaults, which fills the views init looks up, and the back button simply finishes the
 * activity.
 */
package me.ixtevik.SpringDotMe.fullimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.common.PrintLog;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.helpers.androidquery.AQuery;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.AjaxStatus;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.BitmapAjaxCallback;

/**
 * This class used to show the Full Image in Photo Viewer Format
 */
public class FullImageActivity extends Activity {

    private ImageView imgBack;
    private ProgressBar bar;
    private Bitmap bitmap;
    private String image_path;
    private TouchImageView ivFullImage;
    private WebView wvContent;
    private String imageType;
    private AQuery aQuery;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullimage);
        init();
        // An OutOfMemoryError thrown while setting up the image is caught here, so the user sees a
        // toast and the activity closes. setupEvents still runs afterwards, because finish only
        // schedules the close.
        try {
            setupDefaults();
        } catch (OutOfMemoryError e) {
            Toast.makeText(getApplicationContext(), "Out of memory exception.",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        setupEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a hint to the VM; collection may not happen at once.
        System.gc();
    }

    private void init() {
        ivFullImage = (TouchImageView) findViewById(R.id.FullImage);
        bar = (ProgressBar) findViewById(R.id.pbar);
        aQuery = new AQuery(FullImageActivity.this);
        handler = new Handler();
        imgBack = (ImageView) findViewById(R.id.imgBack);
        wvContent = (WebView) findViewById(R.id.wvContent);

    }

    private void setupDefaults() {
        image_path = getIntent().getStringExtra("image_path");
        try {
            imageType = getIntent().getStringExtra("imageType");
        } catch (Exception e) {
        }

        // The comparison ignores case, so "IMAGE" or "Gif" also match; any other type leaves both
        // views as the layout defines them.
        if (imageType.equalsIgnoreCase("image")) {

            PrintLog.debug("type", "image");
            PrintLog.debug("type", "imagePath" + image_path);

            ivFullImage.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);

            if (aQuery.getCachedImage(image_path) != null) {
                ivFullImage.setImageBitmap(aQuery.getCachedImage(image_path));
            } else {
                // The callback sets the bitmap itself, then posts setZoom(1f) 500 ms later on the
                // Handler that init created on the main thread.
                aQuery.id(ivFullImage).image(image_path, true, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    public void callback(String url, ImageView iv, Bitmap _bitmap, AjaxStatus status) {
                        Log.d("tag", "callback ");
                        ivFullImage.setImageBitmap(_bitmap);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivFullImage.setZoom(1f);
                            }
                        }, 500);
                    }
                });
            }
        } else if (imageType.equalsIgnoreCase("gif")) {
            Log.d("type", "gif image");

            ivFullImage.setVisibility(View.GONE);
            wvContent.setVisibility(View.VISIBLE);

            // escape the path so it cannot break out of the src attribute
            String img = "<img src=\"" + TextUtils.htmlEncode(String.valueOf(image_path)) + "\"/> " + "" +
                    "</td></tr></table>" +
                    "</div></body></html>";

            // The img string closes the td, tr, table, div, body and html tags that this opening
            // string starts, so the two pieces must stay in step.
            String html = "<html>" +
                    "<body bgcolor=\"#ffffff\">" +
                    "<div> " +
                    "<table width=\"100%\" height=\"25%\">" +
                    "<tr>" +
                    "\t<td align=\"center\" valign=\"middle\" bgcolor=\"#ffffff\">" + img;

            // With an empty base URL, a relative image path has nothing to resolve against, so the
            // path must be absolute.
            wvContent.loadDataWithBaseURL("", html,
                    "text/html", "UTF-8", "");

        }
    }

    private void setupEvents() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }


}
