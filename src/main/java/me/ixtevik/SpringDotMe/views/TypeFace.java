/*
 * Loads fonts/<name> from the given context's assets as a new Typeface on every call and applies
 * it to the TextView only when it is non-null.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypeFace
{
    public void applyTypeFace(Context context, TextView textView, String typeFaceName)
    {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + typeFaceName);
        if (typeFace != null)
        {
            textView.setTypeface(typeFace);
        }
    }
}
