package me.ixtevik.SpringDotMe.views;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * ClickableSpan whose click does nothing until a subclass adds to it.
 */
public class TextClickSpan extends ClickableSpan
{
    @Override
    public void onClick(View widget)
    {
    }
}
