/*
 * Callback carrying an Intent and a gallery match for a rating click.
 */
package me.ixtevik.SpringDotMe.meuserGallery;

import android.content.Intent;

import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;

public interface ContentRatingListener {
    void ratingClicked(Intent intent, GalleryParser.Matches item);
}
