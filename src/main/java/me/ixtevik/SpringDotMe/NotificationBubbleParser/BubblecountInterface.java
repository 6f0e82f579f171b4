/*
 * Wraps one callback interface whose getCount takes no arguments and returns nothing.
 */
package me.ixtevik.SpringDotMe.NotificationBubbleParser;

public class BubblecountInterface {
    public interface DataPullingInterface {
        void getCount();
    }
}
