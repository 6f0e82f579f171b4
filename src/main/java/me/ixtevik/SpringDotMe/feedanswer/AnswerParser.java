/*
 * Field model of a paged answer feed whose public fields take their JSON keys from their names,
 * except the hyphenated "total-matches". Each Matches entry carries a type string and an Item that
 * pairs a Question with its Response. Each of these holds an author, attachment photos and links,
 * and Response also holds a smiling user. All nested types are non-static inner classes
 * implementing Serializable, so serializing an inner object also serializes its enclosing
 * instances, which are Serializable too.
 */
package me.ixtevik.SpringDotMe.feedanswer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerParser implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible, instead of relying on an ID computed from the class shape.
     */
    private static final long serialVersionUID = -4536970492125017095L;

    /**
     * A hyphen is not legal in a Java identifier, so the key is mapped explicitly.
     */
    @SerializedName("total-matches")
    public int total_matches;
    public String next;
    /**
     * Starts as an empty list, so an instance made with new has no null list.
     */
    public ArrayList<Matches> matches = new ArrayList<Matches>();

    /**
     * One feed entry: type labels the entry and item holds its content.
     */
    public class Matches implements Serializable {
        public String type;
        public Item item;

        public class Item implements Serializable {
            public Question question;
            public Response response;
            /**
             * A plain boolean that stays false until setCommentClicked is called or the reply
             * carries a "commentClicked" key.
             */
            public boolean commentClicked;

            public boolean isCommentClicked() {
                return commentClicked;
            }

            public void setCommentClicked(boolean commentClicked) {
                this.commentClicked = commentClicked;
            }

            public class Question implements Serializable {
                public User user;
                public String created;
                public boolean hidden;
                public String socratesId;
                public String text;
                public String rating;
                /**
                 * Counters are ints, so a missing key leaves them at 0, not null.
                 */
                public int responseCount;
                public int smileCount;
                public Attachments attachments;

                /**
                 * Question.User and Response.User have the same fields but are separate types, so
                 * one cannot be assigned to the other.
                 */
                public class User implements Serializable {
                    public Photos photos;
                    public String username;
                    public boolean isFollowing;

                    public class Photos implements Serializable {

                        public String full;
                        public String medium;
                        public String large;

                    }
                }

                public class Attachments implements Serializable {
                    /**
                     * Attachment photos have a small size that the author Photos classes lack.
                     */
                    public class Photos implements Serializable {

                        public String full;
                        public String medium;
                        public String small;
                        public String large;

                    }

                    public class Links implements Serializable {
                        public String youtube_id;
                        public String icon;
                        public String url;
                        public String domain;
                        public String description;
                        public String image;
                        public String title;

                    }

                    /**
                     * Both lists start empty, so an attachment made with new holds empty lists
                     * rather than null.
                     */
                    public ArrayList<Photos> photos = new ArrayList<Photos>();
                    public ArrayList<Links> links = new ArrayList<Links>();
                }

            }

            public class Response implements Serializable {
                public User user;
                public String rating;
                public String id;
                public String created;
                public int commentCount;
                public boolean hasSmiled;
                public int smileCount;
                public boolean hidden;
                public String text;
                public Attachments attachments;
                /**
                 * Holds one user with photos and a username, without the isFollowing flag that
                 * User has.
                 */
                public SmileUser smileUser;

                /**
                 * These accessors read and write the same public fields, so updates through either
                 * path change this parsed object in place.
                 */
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

                public int getSmileCount() {
                    return smileCount;
                }

                public void setSmileCount(int smileCount) {
                    this.smileCount = smileCount;
                }

                public class User implements Serializable {
                    public Photos photos;
                    public boolean isFollowing;
                    public String username;

                    public class Photos implements Serializable {

                        public String full;
                        public String medium;
                        public String large;

                    }

                }

                public class SmileUser implements Serializable {
                    public Photos photos;
                    public String username;

                    public class Photos implements Serializable {

                        public String full;
                        public String medium;
                        public String large;

                    }
                }

                /**
                 * Matches Question.Attachments field for field; Links declares the same seven keys
                 * in another order.
                 */
                public class Attachments implements Serializable {
                    public class Photos implements Serializable {

                        public String full;
                        public String medium;
                        public String small;
                        public String large;

                    }

                    public class Links implements Serializable {

                        public String url;
                        public String domain;
                        public String description;
                        public String image;
                        public String title;
                        public String youtube_id;
                        public String icon;

                    }

                    public ArrayList<Photos> photos = new ArrayList<Photos>();
                    public ArrayList<Links> links = new ArrayList<Links>();

                }

            }
        }
    }
}
