package me.ixtevik.SpringDotMe.getsturedetect;

/**
 * Listener
 * Call back method of Swipe Listener
 */
public interface SwipeListener {
    /**
     * Receives "Left", "Right" or "Click" from MyGestureDetector.
     */
    void onSwipeDetect(String direction);
}
