/*
 * Gesture listener that turns horizontal flings into "Left" or "Right" and single taps into
 * "Click", sent to a SwipeListener.
 */
package me.ixtevik.SpringDotMe.getsturedetect;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.common.PrintLog;

/**
 * This class used to work with Swipe Gesture Detect
 */
public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private SwipeListener listener;

    /**
     * Example: a fling from x=400 to x=250 (150 px leftward) with |velocityX| of 300 and vertical
     * drift under 250 px reports Left.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private Context context;

    public MyGestureDetector(Context ctx, SwipeListener listener) {
        this.context = ctx;
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


        try {
            // Flings that drift more than 250 px vertically are ignored as not horizontal.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                return false;
            }
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // right to left swipe
                PrintLog.debug("listener", "swipeLeft");
                listener.onSwipeDetect("Left");
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                PrintLog.debug("listener", "swipeRight");
                listener.onSwipeDetect("Right");
            }
        } catch (Exception e) {
        }
        // Always returns false, so a fling is reported but never consumed; any exception, such as
        // one from a null first event, is swallowed.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the down event, so a view that passes its touches here keeps
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        PrintLog.debug("listener", "onSingleTapUp");
        listener.onSwipeDetect("Click");
        return super.onSingleTapUp(e);
    }

}
