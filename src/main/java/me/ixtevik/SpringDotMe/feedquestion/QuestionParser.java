/*
 * Gson model of a page of question matches. Each Matches holds a type and an Item with the
 * question text, its author, response and smile counts, a colour rating string and optional photo
 * and link attachments. As in the people model, every nested class is inner and Serializable, so
 * serializing a Matches also serializes its enclosing objects. hasSmiled and smileCount have
 * setters so callers can change them in place after parsing.
 */
package me.ixtevik.SpringDotMe.feedquestion;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class used to parse the output response to Question matches model
 */
public class QuestionParser implements Serializable{

    public ArrayList<Matches> matches = new ArrayList<>();
    /**
     * Mapped from the JSON key "total-matches" through the annotation, since the hyphenated name
     * cannot be a field name.
     */
    @SerializedName("total-matches")
    public int total_matches;
    public String next;

    public class Matches implements Serializable{
        public Item item;
        public String type;

        public class Item implements Serializable{

            public String inboxId;
            public User user;
            public boolean hasSmiled;
            public int responseCount;
            /**
             * Kept as a string: a colour name such as "yellow", "red" or "black".
             */
            public String rating;
            public String socratesId;
            public String text;
            public String created;
            public String slug;

            public boolean isHasSmiled() {
                return hasSmiled;
            }

            public void setHasSmiled(boolean hasSmiled) {
                this.hasSmiled = hasSmiled;
            }

            public int getSmileCount() {
                return smileCount;
            }

            public void setSmileCount(int smileCount) {
                this.smileCount = smileCount;
            }

            /**
             * Declared after its accessors; Gson matches fields by name, so their order does not
             * matter.
             */
            public int smileCount;

            public boolean hidden;
            public Attachments attachments;

            public class Attachments implements Serializable{

                public ArrayList<Photos> photos = new ArrayList<>();
                public ArrayList<Links> links = new ArrayList<>();


                /**
                 * Distinct from User.Photos below; this attachment variant also has a small size.
                 */
                public class Photos implements Serializable{
                    public String medium;
                    public String full;
                    public String large;
                    public String small;

                }

                public class Links implements Serializable{
                    public String image;
                    public String icon;
                    public String title;
                    public String domain;
                    public String description;
                    public String url;
                    public String youtube_id;

                }
            }

            public class User implements Serializable{

                public boolean isFollowing;
                public String username;
                public Photos photos;

                public class Photos implements Serializable{
                    public String medium;
                    public String full;
                    public String large;

                }
            }
        }
    }

}
