/*
 * Holds the status and error strings of a gallery post reply.
 */
package me.ixtevik.SpringDotMe.feedgallery;

public class GalleryPostParser {

    public String status;
    public String error;
}
