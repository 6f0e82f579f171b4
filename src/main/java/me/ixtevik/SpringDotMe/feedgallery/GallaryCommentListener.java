package me.ixtevik.SpringDotMe.feedgallery;

import android.content.Intent;

public interface GallaryCommentListener {

    /**
     * isMeProfile is passed along with the clicked gallery entry and Intent.
     */
    public abstract void CommentClicked(Intent intent, GalleryParser.Matches galleryParser, boolean isMeProfile);

}
