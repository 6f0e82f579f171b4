/*
 * A Button that takes its font from the SSTypeFace layout attribute through FontUtils when it is
 * inflated with attributes. The single-argument constructor skips this, so a button built in code
 * keeps the default font unless one is set later.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import me.ixtevik.SpringDotMe.R;

public class SSButton extends Button
{
    public SSButton(Context context)
    {
        super(context);
    }

    public SSButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTypeFace(context, attrs);
    }

    public SSButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyTypeFace(context, attrs);
    }

    private void applyTypeFace(Context context, AttributeSet attr)
    {
        // Skipped in the layout editor preview, which then shows the default font.
        if (!isInEditMode())
        {
            TypedArray array = context.obtainStyledAttributes(attr, R.styleable.SSTypeFace);
            // Index 0 is the first attribute of the SSTypeFace styleable, and REGULAR is used when
            // a layout omits it. The value is read before recycle() releases the array.
            int typefaceId = array.getInt(0, FontUtils.REGULAR);
            array.recycle();
            Typeface typeFace = FontUtils.getTypeFace(typefaceId);
            if (typeFace != null)
            {
                setTypeface(typeFace);
            }
        }
    }
}
