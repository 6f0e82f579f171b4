/*
 * Callback that SpannedView calls with the text of a clicked span.
 */
package me.ixtevik.SpringDotMe.views;

public interface SpannableTextClickListener {
    public void SpannableTextClicked(String text);
}
