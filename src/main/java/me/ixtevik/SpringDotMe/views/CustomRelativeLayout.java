package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Same sideways-swipe interception as CustomLinearLayout, on a RelativeLayout.
 */
public class CustomRelativeLayout extends RelativeLayout {
    float downX;

    public CustomRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Returns true if a horizontal swipe was detected, otherwise
    // leaves the decision to the parent implementation.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean result;

        // Was this a horizontal swipe?
        //
        // A move of more than 50 pixels to either side counts as a
        // horizontal swipe, and the event is taken over.
        //
        if( (ev.getAction() == MotionEvent.ACTION_DOWN) )
        {
            // Start of the gesture; the threshold below is measured from here in raw pixels.
            downX = ev.getX();
        }

        if( (ev.getAction() == MotionEvent.ACTION_MOVE)
                && (((ev.getX() - downX) > 50.f) || ((ev.getX() - downX) < -50.f) )
                )
        {
            // Once true, the children get ACTION_CANCEL and the rest of the gesture goes to this
            // view's onTouchEvent.
            result = true;
        }
        else
        {
            if( ev.getAction() == MotionEvent.ACTION_UP)
            {
                downX = ev.getX();
            }
            result = super.onInterceptTouchEvent(ev);
        }

        return result;
    }


}
