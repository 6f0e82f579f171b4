package me.ixtevik.SpringDotMe.feedgallery;

import android.content.Intent;

public interface GallaryCommentListener {

    /**
     * isRespond is true for the respond screen's Intent and false for the reply list's.
     */
    public abstract void CommentClicked(Intent intent, GalleryParser.Matches matches, boolean isRespond);

}
