/*
 * Gson model of a notification list: a total count plus a list of Matches. Each match carries an
 * action, ids, the sender, a timestamp and a nested item that can hold a question, a response and
 * a comment. Every class is Serializable, and its public fields are named after their JSON keys.
 * The one exception is total_matches, which maps through an annotation.
 */
package me.ixtevik.SpringDotMe.NotificationActivityComments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationCommentParser implements Serializable {
    /**
     * A Java field name cannot contain a hyphen, so the annotation ties this field to the
     * hyphenated JSON key.
     */
    @SerializedName("total-matches")
    public int total_matches;

    /**
     * Starts as an empty list, so when the key is absent the list stays empty instead of null.
     */
    public ArrayList<Matches> matches = new ArrayList<Matches>();

    public class Matches implements Serializable {
        public String action;
        public String id;
        public Item item;

        public String owner;
        public String recipient;
        public Sender sender;
        public String timestamp;

        public class Sender implements Serializable {
            public Photos photos;
            public String gender;
            public String username;
            /**
             * When the key is missing, this primitive keeps its default of false.
             */
            public boolean isFollowing;

            public class Photos implements Serializable {
                public String medium;
                public String large;
                public String full;
            }
        }

        public class Item implements Serializable {
            /**
             * The wrapped payload is also named item, so callers reach it as item.item.
             */
            public Itemm item;
            public String type;

            /**
             * Declared inside Item, yet used as the type of Itemm's comment field. Its User and
             * Photos are separate types from the classes with the same names under Question and
             * Response.
             */
            public class Comment implements Serializable {
                public String text;
                public String id;

                public class User implements Serializable {
                    public String gender;
                    public String username;
                    public boolean isFollowing;

                    public class Photos implements Serializable {
                        public String full;
                        public String large;
                        public String medium;
                    }

                    public Photos photos;
                }
            }

            public class Itemm implements Serializable {
                /**
                 * Gson reads and writes this public field directly, not through the accessor pair
                 * below.
                 */
                public boolean isFollowback;

                public Question question;
                public Response response;
                public Comment comment;

                public boolean isFollowback() {
                    return isFollowback;
                }

                public void setFollowback(boolean isFollowback) {
                    this.isFollowback = isFollowback;
                }

                public class Question implements Serializable {
                    public String text;
                    public String responseCount;
                    public boolean hidden;
                    public String isPublic;
                    public String isDirect;
                    public int smileCount;
                    public String slug;
                    public User user;
                    public boolean isPhotoQuestion;
                    public String rating;
                    public String socratesId;
                    public boolean hasSmiled;

                    public class User implements Serializable {
                        public String gender;
                        public String username;
                        public boolean isFollowing;

                        public class Photos implements Serializable {
                            public String full;
                            public String large;
                            public String medium;
                        }

                        public Photos photos;
                    }

                    public String created;
                }
            }

            /**
             * Declared in Item and referenced by Itemm's response field. Its User has no
             * isFollowing, unlike the other User classes.
             */
            public class Response implements Serializable {
                public String text;
                public int commentCount;
                public boolean hidden;
                public String id;
                public User user;
                public String created;

                public class User implements Serializable {
                    public String gender;
                    public String username;

                    public class Photos implements Serializable {
                        public String full;
                        public String large;
                        public String medium;
                    }

                    public Photos photos;
                }
            }
        }

    }
}
