package me.ixtevik.SpringDotMe.feedgallery;

import android.content.Intent;

public interface ContentRateListener {

    /**
     * Passes a gallery entry, its comment count and an Intent.
     */
    public abstract void contentListener(GalleryParser.Matches matches, int commentCount, Intent intent);

}
