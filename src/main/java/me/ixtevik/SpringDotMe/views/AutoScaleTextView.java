/*
 * After each layout, measures the text at the size the view was created with. It then lowers the
 * size one pixel at a time until the text fits the width inside the padding, stopping at 1 px.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text until it fits on one line within its width (count bubbles).
 */
public class AutoScaleTextView extends TextView
{
    /**
     * The size at construction is the ceiling. Fitting restarts from it on every layout, so text
     * that gets shorter grows back.
     */
    private float maxTextSize;

    public AutoScaleTextView(Context context)
    {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoScaleTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0)
        {
            return;
        }
        String text = getText().toString();
        float size = maxTextSize;
        // The paint is reset to the ceiling before measuring, because an earlier pass may have
        // shrunk it.
        getPaint().setTextSize(size);
        while (size > 1 && getPaint().measureText(text) > width)
        {
            size--;
            getPaint().setTextSize(size);
        }
        // Setting the size triggers a new layout, so it is set only when it changed. For example,
        // a 40 px ceiling that fits at 32 px sets 32 once; the next pass finds 32 again and stops.
        if (size != getTextSize())
        {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
