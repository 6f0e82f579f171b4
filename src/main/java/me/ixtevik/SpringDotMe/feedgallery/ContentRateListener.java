package me.ixtevik.SpringDotMe.feedgallery;

import android.content.Intent;

public interface ContentRateListener {

    /**
     * Passes a gallery entry, its list position and an Intent.
     */
    public abstract void contentListener(GalleryParser.Matches matches, int position, Intent intent);

}
