/*
 * Callback carrying an Intent, a gallery match and a comment-clicked flag.
 */
package me.ixtevik.SpringDotMe.meuserGallery;

import android.content.Intent;

import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;

public interface MeuserGallaryCommentListener {
    void CommentClicked(Intent intent, GalleryParser.Matches item, boolean commentClicked);
}
