/*
 * Lets ImageView measure normally, then replaces the height with the measured width, so the view
 * is square whatever height its layout asks for.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView as tall as it is wide (grid cells).
 */
public class SquareImageView extends ImageView
{
    public SquareImageView(Context context)
    {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is taken from the width; for example, 120 x 80 becomes 120 x 120.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
