package me.ixtevik.SpringDotMe.feedgallery;

/**
 * Parser for response of user posted a comment.
 */
public class PostGalleryCommentParser {
    /**
     * Package-private fields, readable directly only within feedgallery. toString prints all
     * three.
     */
    String stat, status, error;

    @Override
    public String toString() {
        return "PostResponseParser [stat=" + stat + ", status=" + status
                + ", error=" + error + "]";
    }
}
