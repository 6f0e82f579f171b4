/*
 * A TextView that takes its font from the SSTypeFace layout attribute through FontUtils when
 * inflated with attributes. setTypefaceId switches the font later by the same code. The
 * single-argument constructor applies no attribute font.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import me.ixtevik.SpringDotMe.R;

public class SSTextView extends TextView
{
    public SSTextView(Context context)
    {
        super(context);
    }

    public SSTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTypeFace(context, attrs);
    }

    public SSTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyTypeFace(context, attrs);
    }

    /**
     * Uses the same code-to-file mapping as the layout attribute, so for example BOLD gives the
     * bold file. Unlike applyTypeFace, it applies the result without a null check.
     */
    public void setTypefaceId(int tf)
    {
        Typeface typeFace = FontUtils.getTypeFace(tf);
        setTypeface(typeFace);
    }

    private void applyTypeFace(Context context, AttributeSet attr)
    {
        if (!isInEditMode())
        {
            // Reads only index 0, the first SSTypeFace attribute; a missing attribute yields
            // REGULAR.
            TypedArray array = context.obtainStyledAttributes(attr, R.styleable.SSTypeFace);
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
