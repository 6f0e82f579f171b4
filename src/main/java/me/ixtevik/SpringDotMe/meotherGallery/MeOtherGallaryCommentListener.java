/*
 * Declares one callback, CommentClicked, that passes an Intent and the related gallery match to
 * the implementer.
 */
package me.ixtevik.SpringDotMe.meotherGallery;

import android.content.Intent;

import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;

public interface MeOtherGallaryCommentListener {
	public void CommentClicked(Intent intent, GalleryParser.Matches match);
}
