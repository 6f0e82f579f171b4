/*
 * Data model for a paged list of question matches, with the shape Gson fills from JSON. The
 * top-level object holds the matches, a next value and a total read from the "total-matches" key.
 * Each match wraps an item that carries its attachments and its posting user. Every level
 * implements Serializable, and the nested classes are non-static, so serializing any inner object
 * also writes the objects that enclose it.
 */
package me.ixtevik.SpringDotMe.NotificationQuestions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationQuestionParser implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts empty, so a freshly constructed parser holds no matches rather than null.
     */
    public ArrayList<Matches> matches = new ArrayList<Matches>();
    public String next;
    /**
     * The JSON key contains a hyphen, which is not legal in a Java name, so the annotation maps
     * that key onto this field.
     */
    @SerializedName("total-matches")
    public int total_matches;

    /**
     * Being a non-static inner class, each instance keeps a hidden reference to its enclosing
     * parser, and Java serialization writes that parser along with it.
     */
    public class Matches implements Serializable {
        private static final long serialVersionUID = 1L;
        public Item item;
        public String type;

        public class Item implements Serializable {
            private static final long serialVersionUID = 1L;
            public Attachments attachments;
            public String created;
            public boolean hasResponded;
            public boolean hasSmiled;
            public boolean hidden;
            public String inboxId;
            public boolean isDirect;
            public boolean isIcebreaker;
            public boolean isPhotoQuestion;
            public boolean isPublic;
            public String rating;
            public int responseCount;
            public int smileCount;
            public String socratesId;
            public String text;
            public User user;

            /**
             * Only the smile count and the smiled flag have accessors; every other field is read
             * and written directly.
             */
            public int getSmileCount() {
                return smileCount;
            }

            public void setSmileCount(int smileCount) {
                this.smileCount = smileCount;
            }

            public boolean isHasSmiled() {
                return hasSmiled;
            }

            public void setHasSmiled(boolean hasSmiled) {
                this.hasSmiled = hasSmiled;
            }

            public class Attachments implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * Both lists start empty, so a new Attachments object has no photos or links
                 * rather than null lists.
                 */
                public ArrayList<Photos> photos = new ArrayList<Photos>();
                public ArrayList<Links> links = new ArrayList<Links>();

                public class Photos implements Serializable {
                    private static final long serialVersionUID = 1L;
                    public String full;
                    public String large;
                    public String medium;
                    public String small;
                }


                public class Links implements Serializable {
                    private static final long serialVersionUID = 1L;
                    public String description;
                    public String domain;
                    public String icon;
                    public String image;
                    public String title;
                    public String url;
                    public String youtube_id;

                }

            }

            public class User implements Serializable {
                private static final long serialVersionUID = 1L;
                public String age;
                public String gender;
                public boolean isFollowing;
                public Photos photos;
                public String username;

                /**
                 * A separate class from Attachments.Photos with no small size, so the two photo
                 * types are not interchangeable.
                 */
                public class Photos implements Serializable {
                    private static final long serialVersionUID = 1L;
                    public String full;
                    public String large;
                    public String medium;
                }

            }

        }
    }
}
