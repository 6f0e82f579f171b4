/*
 * Clips every draw to a rectangle the size of the view with 6 dp corners. The radius is converted
 * to pixels using the screen density.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to rounded corners (cover photos).
 */
public class RoundCorneredImageView extends ImageView
{
    private static final float RADIUS_DP = 6;
    private final Path path = new Path();

    public RoundCorneredImageView(Context context)
    {
        super(context);
    }

    public RoundCorneredImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoundCorneredImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // For example, at density 2.0 the radius is 12 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius,
                Path.Direction.CW);
        // Clipping before super.onDraw gives the image its rounded shape; the background, drawn
        // earlier, is not clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
