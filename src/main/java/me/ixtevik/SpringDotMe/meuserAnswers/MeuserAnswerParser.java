/*
 * Maps a paged answers result from JSON onto plain objects: a total count, a next value and a list
 * of matches, each holding a typed item with a question and its response. Gson fills the public
 * fields by name, so a field name must equal its JSON key unless it is annotated, and the nested
 * classes mirror the JSON nesting. Every class is Serializable because each non-static inner class
 * keeps a reference to its enclosing instance, so Java serialization of any node needs the whole
 * chain to be serializable. The setters let callers change a match in place after a user action
 * without parsing again.
 */
package me.ixtevik.SpringDotMe.meuserAnswers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MeuserAnswerParser implements Serializable {

    /**
     * The annotation maps the hyphenated JSON key, since "total-matches" cannot be a Java
     * identifier.
     */
    @SerializedName("total-matches")
    public int total_matches;
    /**
     * Kept as the raw string from the JSON next key; nothing here reads or interprets it.
     */
    public String next;
    /**
     * Starts empty, so a result whose JSON has no matches key still iterates as an empty list;
     * Gson builds this top-level class through its no-arg constructor, so this initializer runs.
     */
    public ArrayList<Matches> matches = new ArrayList<Matches>();

    /**
     * One entry of the result list; type stays a plain string and no code here branches on it.
     */
    public class Matches implements Serializable {

        public String type;
        public Item item;

        public class Item implements Serializable {

            public Question question;
            public Response response;

            /**
             * Not read by anything else in this class; it is false until a caller sets it through
             * setCommentClicked.
             */
            public boolean commentClicked;

            public boolean isCommentClicked() {
                return commentClicked;
            }

            public void setCommentClicked(boolean commentClicked) {
                this.commentClicked = commentClicked;
            }

            /**
             * Question and Response each declare their own User and Attachments types with the
             * same simple names, so a change to one JSON shape must be made in both places.
             */
            public class Question implements Serializable {

                public String created;
                public String text;
                public String socratesId;
                public User user;
                public String rating;
                public boolean hasResponded;
                /**
                 * Counts are ints, so a key missing from the JSON leaves 0 rather than null.
                 */
                public int responseCount;
                public int smileCount;
                public boolean hasSmiled;
                public boolean hidden;
                public boolean isPublic;
                public boolean isDirect;
                public Attachments attachments;
                public boolean isIcebreaker;

                /**
                 * Question.User.Photos has medium, full and large but no small size, unlike
                 * Attachments.Photos.
                 */
                public class User implements Serializable {

                    public Photos photos;
                    public String username;
                    public boolean isFollowing;

                    public class Photos implements Serializable {

                        public String medium;
                        public String full;
                        public String large;
                    }
                }

                /**
                 * A question carries several photos and several links as lists, while the user has
                 * only one photo set.
                 */
                public class Attachments implements Serializable {

                    public ArrayList<Photos> photos = new ArrayList<Attachments.Photos>();
                    public ArrayList<Links> links = new ArrayList<Attachments.Links>();

                    public class Photos implements Serializable {

                        public String small;
                        public String medium;
                        public String large;
                        public String full;
                    }

                    public class Links implements Serializable {

                        public String domain;
                        public String url;
                        public String title;
                        public String description;
                        /**
                         * The underscore name has no annotation, so Gson matches it to a JSON key
                         * spelled exactly youtube_id.
                         */
                        public String youtube_id;
                        public String image;
                        public String icon;
                    }
                }
            }

            /**
             * The answer to the question; unlike Question, it has its own id field.
             */
            public class Response implements Serializable {

                public String id;
                public String created;
                public String text;
                public User user;
                public int commentCount;
                public String rating;
                public int smileCount;
                public boolean hasSmiled;
                public boolean hidden;
                public Attachments attachments;
                public SmileUser smileUser;

                /**
                 * These accessors only read or write the counters, with no range check, so a
                 * caller that decrements must keep the value from going negative itself.
                 */
                public int getCommentCount() {
                    return commentCount;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }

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
                 * Adds a birthday string that Question.User lacks; otherwise it has the same
                 * fields.
                 */
                public class User implements Serializable {

                    public String username;
                    public Photos photos;
                    public String birthday;
                    public boolean isFollowing;

                    public class Photos implements Serializable {

                        public String medium;
                        public String full;
                        public String large;
                    }
                }

                public class Attachments implements Serializable {

                    public ArrayList<Photos> photos = new ArrayList<Attachments.Photos>();
                    public ArrayList<Links> links = new ArrayList<Attachments.Links>();

                    public class Photos implements Serializable {

                        public String small;
                        public String medium;
                        public String large;
                        public String full;
                    }

                    public class Links implements Serializable {

                        public String domain;
                        public String url;
                        public String title;
                        public String description;
                        public String youtube_id;
                        public String image;
                        public String icon;
                    }
                }

                /**
                 * A single user object, not a list, with its own Photos type in the same three
                 * sizes.
                 */
                public class SmileUser implements Serializable {

                    public String username;
                    public Photos photos;

                    public class Photos implements Serializable {

                        public String medium;
                        public String full;
                        public String large;

                    }
                }
            }
        }
    }
}
