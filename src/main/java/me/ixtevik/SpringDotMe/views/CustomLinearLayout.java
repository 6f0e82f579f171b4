package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Takes a gesture from its children once it moves sideways far enough.
 */
public class CustomLinearLayout extends LinearLayout {
    float downX;

    public CustomLinearLayout(Context context, AttributeSet attrs)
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
            // Later moves are measured from this x, in raw pixels rather than dp.
            downX = ev.getX();
        }

        if( (ev.getAction() == MotionEvent.ACTION_MOVE)
                && (((ev.getX() - downX) > 50) || ((ev.getX() - downX) < -50) )
                )
        {
            // Down at x=100: a move to 151 is taken over, one to 150 is not.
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
