package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Status text that may hold emoji; the platform draws them, so a plain TextView does.
 */
public class EmojiconTextView extends TextView
{
    public EmojiconTextView(Context context)
    {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
