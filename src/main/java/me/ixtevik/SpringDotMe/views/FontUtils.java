/*
 * Maps an integer font code to a Lato file under the fonts asset folder and builds a Typeface from
 * it through the application-wide context's assets. Widgets such as SSButton and SSTextView pass
 * their layout attribute value here. Each call creates a new Typeface; nothing is cached.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import me.ixtevik.SpringDotMe.SMApplication;

public class FontUtils
{
    public static final int REGULAR = 0;
    public static final int MEDIUM = 1;
    public static final int THIN = 2;
    public static final int LIGHT = 3;
    public static final int BOLD = 4;

    public static final String S_REGULAR = "Lato-Regular.ttf";
    public static final String S_MEDIUM = "Lato-Hairline.ttf";
    public static final String S_BOLD = "Lato-Bold.ttf";
    public static final String S_LIGHT = "Lato-Light.ttf";

    public static Typeface getTypeFace(int tf)
    {
        String typeFace = null;
        // THIN has no case, so it falls to the default and gets the regular file. Any other
        // unknown code does the same.
        switch (tf)
        {
            case REGULAR:
                typeFace = S_REGULAR;
                break;
            case MEDIUM:
                typeFace = S_MEDIUM;
                break;
            case BOLD:
                typeFace = S_BOLD;
                break;
            case LIGHT:
                typeFace = S_LIGHT;
                break;
            default:
                typeFace = S_REGULAR;
                break;

        }
        AssetManager assets = SMApplication.getContext().getAssets();
        return Typeface.createFromAsset(assets, "fonts/" + typeFace);
    }
}
