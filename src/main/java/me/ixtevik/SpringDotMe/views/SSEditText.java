/*
 * EditText that reads an int from its SSTypeFace attributes and sets the matching typeface from
 * FontUtils. The constructor that takes only a context skips this and keeps the default face.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import me.ixtevik.SpringDotMe.R;

/**
 * EditText whose Lato face comes from the SSTypeFace XML attribute, like SSTextView.
 */
public class SSEditText extends EditText
{
    public SSEditText(Context context)
    {
        super(context);
    }

    public SSEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTypeFace(context, attrs);
    }

    public SSEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyTypeFace(context, attrs);
    }

    private void applyTypeFace(Context context, AttributeSet attr)
    {
        // Skipped in the layout editor preview, where no typeface is set.
        if (!isInEditMode())
        {
            TypedArray array = context.obtainStyledAttributes(attr, R.styleable.SSTypeFace);
            // Index 0 of the styleable; when the attribute is not given, FontUtils.REGULAR is
            // used.
            int typefaceId = array.getInt(0, FontUtils.REGULAR);
            array.recycle();
            Typeface typeFace = FontUtils.getTypeFace(typefaceId);
            // A null face from FontUtils leaves the current typeface unchanged.
            if (typeFace != null)
            {
                setTypeface(typeFace);
            }
        }
    }
}
