/*
 * Declares one callback that receives an Intent together with the gallery match it concerns.
 */
package me.ixtevik.SpringDotMe.meotherGallery;

import android.content.Intent;

import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;

public interface ContentRatingListener {
	public void ratingClicked(Intent intent,GalleryParser.Matches match);
}
