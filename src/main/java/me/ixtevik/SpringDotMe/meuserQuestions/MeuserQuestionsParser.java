/*
 * Maps a paged list of questions from JSON: a total count, a next value and matches, each holding
 * an item with the question text, its asker, attachments and counters. Unlike the other models,
 * every class here pins serialVersionUID, so serialized copies still load after compatible changes
 * to the fields. The smile getters and setters let callers update an item after a user action
 * without parsing again.
 */
package me.ixtevik.SpringDotMe.meuserQuestions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MeuserQuestionsParser implements Serializable {

    /**
     * A fixed ID, so the JVM does not compute one that would change whenever fields change and
     * break reading back older serialized data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Maps the hyphenated JSON key onto a legal field name.
     */
    @SerializedName("total-matches")
    public int total_matches;
    public String next;
    /**
     * Starts empty for a response with no matches key, because Gson calls this top-level class's
     * no-arg constructor.
     */
    public ArrayList<Matches> matches = new ArrayList<Matches>();

    public class Matches implements Serializable {

        /**
         * Each nested class declares its own ID because Java serialization checks it per class,
         * not once for the tree.
         */
        private static final long serialVersionUID = 1L;

        public String type;
        public Item item;

        public class Item implements Serializable {

            private static final long serialVersionUID = 1L;

            public String socratesId;
            public String text;
            public String created;
            public User user;
            public String rating;
            public int responseCount;
            public boolean hasResponded;
            public boolean hidden;
            /**
             * A question here may carry an inbox id and a slug, which the answer model's question
             * lacks.
             */
            public String inboxId;
            public Attachments attachments;
            public String slug;
            public int smileCount;
            public boolean hasSmiled;
            /**
             * Defaults to false when the key is absent.
             */
            public boolean isPhotoQuestion;


            /**
             * Plain accessors with no range check; a caller that decrements smileCount must keep
             * it at or above 0 itself.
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

            /**
             * The asker, with gender and birthday as strings; Gson leaves any missing key as null.
             */
            public class User implements Serializable {

                private static final long serialVersionUID = 1L;

                public String username;
                public String gender;
                public String birthday;
                public Photos photos;
                public boolean isFollowing;


                public class Photos implements Serializable {

                    private static final long serialVersionUID = 1L;

                    public String medium;
                    public String full;
                    public String large;
                }
            }

            /**
             * Attachment photos include a small size that User.Photos lacks.
             */
            public class Attachments implements Serializable {

                private static final long serialVersionUID = 1L;

                public ArrayList<Photos> photos = new ArrayList<Attachments.Photos>();
                public ArrayList<Links> links = new ArrayList<Attachments.Links>();

                public class Photos implements Serializable {

                    private static final long serialVersionUID = 1L;

                    public String small;
                    public String medium;
                    public String large;
                    public String full;
                }

                public class Links implements Serializable {

                    private static final long serialVersionUID = 1L;

                    public String domain;
                    public String url;
                    public String title;
                    public String description;
                    /**
                     * No annotation, so the JSON key must be spelled youtube_id exactly.
                     */
                    public String youtube_id;
                    public String image;
                    public String icon;
                }
            }
        }
    }
}
