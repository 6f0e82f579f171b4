/*
 * Loads typefaces from raw resources and caches them by name. getFont checks a soft-referenced
 * cache entry under a lock; on a miss it calls FileStreamTypeface, which writes the resource to a
 * temporary cache file and builds the Typeface from that. setCustomFont applies the result to a
 * view and reports whether that worked.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.ixtevik.SpringDotMe.utils.FileUtils;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/** UI utilities. */
public class UiUtil {

    public static final String TAG = "UiUtil";

    /**
     * Soft references let the garbage collector drop cached fonts under memory pressure; getFont
     * then reloads them.
     */
    private static final Hashtable<String, SoftReference<Typeface>> fontCache =
            new Hashtable<String, SoftReference<Typeface>>();

    /** Re-styles the input text according to the new font. */
    private static boolean setCustomFont(View textViewOrButton, Context ctx,
                                         String asset, int fontRef) {

        boolean retValue = false;
        Typeface tf = null;
        // An empty or null asset name returns false without touching the cache, whose Hashtable
        // would reject a null key.
        if (!TextUtils.isEmpty(asset)) {
            try {
                tf = getFont(ctx, asset, fontRef);
                // Button is a TextView subclass, so the Button cast is reached only for other
                // views. There it throws ClassCastException, which the catch turns into a false
                // result.
                if(textViewOrButton instanceof TextView)
                    ((TextView)textViewOrButton).setTypeface(tf);
                else
                    ((Button)textViewOrButton).setTypeface(tf);
                retValue = true;
            } catch (Exception e) {
                Log.e(TAG, "Could not get typeface: " + asset, e);
            }
        }

        return retValue;
    }

    /** Gets a font based on the key and puts it in the Hashtable. */
    public static Typeface getFont(Context c, String name, int fontRef) {
        // The lock keeps the look-up, the load and the put together. Because FileStreamTypeface
        // runs inside it, calls through here never write tmp.raw at the same time.
        synchronized (fontCache) {
            Typeface typeface;
            // Only name is the key, so a later call with the same name but a different fontRef
            // gets the first font loaded.
            if (fontCache.get(name) != null) {
                SoftReference<Typeface> ref = fontCache.get(name);
                if (ref.get() != null) {
                    return ref.get();
                }
            }

            Log.e("mr.stark", "name = " + name);
            Log.e("mr.stark", "ref = " + fontRef);
            typeface = FileStreamTypeface(c, fontRef);
            // A failed load caches a reference to null, so the next call finds ref.get() empty and
            // tries again.
            fontCache.put(name, new SoftReference<Typeface>(typeface));
            return typeface;

        }
    }

    /**
     * Copies the raw resource to tmp.raw in the app cache directory, loads it and deletes the file;
     * returns null if the folder or the copy fails.
     */
    public static Typeface FileStreamTypeface(Context context, int resource) {
        InputStream is = context.getResources().openRawResource(resource);
        Typeface typeface = null;
        // The folder and file name are fixed, so each load overwrites the same tmp.raw.
        String path = context.getCacheDir()
                .getAbsolutePath()
                + "/gmg_underground_tmp";

        File f = new File(path);
        boolean exists = f.exists();

        if (!exists) {
            // try to create path
            exists = f.mkdirs();
            if (!exists) {
                FileUtils.closeQuietly(is);
                return null;
            }
        }

        String outPath = path + "/tmp.raw";

        BufferedOutputStream bos = null;
        try {
            byte[] buffer = new byte[is.available()];
            bos = new BufferedOutputStream(
                    new FileOutputStream(outPath));
            while (true) {
                int l = is.read(buffer);
                // read returns -1 at the end of the stream, and the loop also stops on 0.
                if (l <= 0) {
                    break;
                }
                bos.write(buffer, 0, l);
            }
            // Closing here flushes the buffered bytes so the file is complete before
            // createFromFile reads it. The second close in finally is quiet.
            bos.close();
        } catch (IOException e) {
            // The finally block still closes both streams before this null is returned.
            return typeface;
        } finally {
            FileUtils.closeQuietly(bos);
            FileUtils.closeQuietly(is);
        }
        Typeface tf = Typeface.createFromFile(outPath);
        File f1 = new File(outPath);
        // Removed after loading so the next call starts from a fresh file; the delete result is
        // not checked.
        f1.delete();
        return tf;
    }

}
