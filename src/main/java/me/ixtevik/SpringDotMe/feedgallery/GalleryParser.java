/*
 * Model of a paged gallery feed with the same top level as AnswerParser: a hyphenated
 * "total-matches" count, a next value and a list of entries, each with a type and an Item. Each
 * Item is a single post with smile and comment counters, an author and a single attachment
 * offering four image sizes.
 */
package me.ixtevik.SpringDotMe.feedgallery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryParser implements Serializable {

    /**
     * Explicit name, because the hyphenated key cannot be a Java field name.
     */
    @SerializedName("total-matches")
    public int total_matches;
    public String next;
    public ArrayList<Matches> matches = new ArrayList<Matches>();

    public class Matches implements Serializable {
        public String type;
        public Item item;

        public class Item implements Serializable {
            public boolean hasSmiled;
            public int commentCount;
            public int smileCount;

            public int getSmileCount() {
                return smileCount;
            }

            public void setSmileCount(int smileCount) {
                this.smileCount = smileCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public boolean isHasSmiled() {
                return hasSmiled;
            }

            public void setHasSmiled(boolean hasSmiled) {
                this.hasSmiled = hasSmiled;
            }

            /**
             * These fields come after the accessors; declaration order does not affect name-based
             * JSON mapping.
             */
            public String created;
            public Attachments attachments;
            public String inboxId;
            public String slug;
            public User user;
            public String rating;
            public String text;
            public String id;

            /**
             * A single object rather than a list, holding one image in four sizes per gallery
             * item.
             */
            public class Attachments implements Serializable {
                public String large;
                public String full;
                public String small;
                public String medium;
            }

            public class User implements Serializable {
                public Photos photos;
                public boolean isFollowing;
                public String username;

                public class Photos implements Serializable {
                    public String medium;
                    public String full;
                    public String large;
                }
            }
        }
    }
}
