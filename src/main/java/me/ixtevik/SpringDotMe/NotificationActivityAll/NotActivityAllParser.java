/*
 * Holds one page of activity notifications as plain public fields, shaped to match a JSON payload
 * whose count key is "total-matches". Each entry in matches records a sender, an action string and
 * two timestamps. Its nested Item describes the content involved, and Item in turn holds a
 * UserItem that may carry a question, a response or a comment, each with its own author, photos
 * and attachments. Every class in the tree implements Serializable. Two flags, isSmiled and
 * isFollowback, have getter and setter pairs so code holding an entry can change them in place.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotActivityAllParser implements Serializable{
    @SerializedName("total-matches")
    public int total_matches;

    /**
     * Built with new, this starts as an empty list, so a loop over it before any data is set runs
     * zero times instead of failing on null.
     */
    public ArrayList<Matches>matches = new ArrayList<Matches>();

    /**
     * One notification entry. As a non-static inner class, each instance keeps a hidden reference
     * to its enclosing NotActivityAllParser, and Java serialization writes that parent along with
     * the entry.
     */
    public class Matches implements Serializable{
        public String id;
        public String owner;
        public String recipient;
        /**
         * Kept alongside the string timestamp below. The long form is the one that can be compared
         * or sorted numerically without parsing.
         */
        public long unix_timestamp;
        public String timestamp;
        public String action;
        public Sender sender;
        public Item item;
        /**
         * Read and written both directly and through the accessor pair below; all of them touch
         * this same field, which defaults to false.
         */
        public boolean isSmiled;

        public boolean isSmiled() {
            return isSmiled;
        }

        public void setSmiled(boolean smiled) {
            isSmiled = smiled;
        }

        /**
         * The user behind the notification. Its Photos offers medium, large and full, each as a
         * string.
         */
        public class Sender implements Serializable{
            public Photos photos;
            public String gender;
            public String username;
            public boolean isFollowing;


            public class Photos implements Serializable{
                public String medium;
                public String large;
                public String full;
            }
        }

        /**
         * The content the notification refers to. Item has its own id and timestamp, separate from
         * those on Matches. Its field named item holds a UserItem, so a path such as
         * matches.get(i).item.item.question reaches the question two levels down.
         */
        public class Item implements Serializable{
            public String id;
            public String type;
            public String deleted;
            public String author_id;
            public UserItem item;
            public String object_id;
            public String timestamp;
            public String object_type;
            public String __table;
            public String inboxId;
            public String text;

            /**
             * Mixes fields from several content kinds. question, response and comment are separate
             * references, and any that is never set stays null, so check each one before
             * dereferencing it.
             */
            public class UserItem implements Serializable{
                public String created;
                public String gender;
                public Photos photos;
                public User user;
                public String socratesId;
                public String rating;
                public String text;
                public Response response;
                public Question question;
                public Comment comment;
                /**
                 * This count is a String here, while Question.responseCount below is an int. Any
                 * arithmetic on this one needs a parse first.
                 */
                public String responseCount;
                public String username;
                public boolean isFollowing;

                public boolean isFollowback;

                /**
                 * Accessor pair for isFollowback, which defaults to false until set.
                 */
                public boolean isFollowback() {
                    return isFollowback;
                }

                public void setFollowback(boolean followback) {
                    isFollowback = followback;
                }

                public int smileCount;

                public boolean hidden;

                public Attachments attachments;

                /**
                 * When built with new, photos starts null while links starts as an empty list. So
                 * photos needs a null check and links does not.
                 */
                public class Attachments implements Serializable{
                    public List<Photo> photos;
                    public ArrayList<Links>links=new ArrayList<Links>();

                    public class Links implements Serializable{
                        public String description;
                        public String domain;
                        public String icon;
                        public String image;
                        public String title;
                        public String url;
                        public String youtube_id;
                    }

                    public class Photo implements Serializable{
                        public String small;
                        public String medium;
                        public String large;
                        public String full;
                    }
                }

                /**
                 * This Photos and the ones inside User, Comment.User and Question.User are
                 * distinct classes with the same three fields. A value of one cannot be assigned
                 * to a field typed as another.
                 */
                public class Photos implements Serializable{
                    public String full;
                    public String medium;
                    public String large;
                }

                public class User implements Serializable{

                    public String gender;
                    public String birthday;
                    public Photos photos;
                    public boolean isFollowing;
                    public String username;

                    public class Photos implements Serializable{
                        public String full;
                        public String medium;
                        public String large;
                    }
                }

                /**
                 * Its User is Comment.User, not UserItem.User, and it has no isFollowing or
                 * birthday.
                 */
                public class Comment implements Serializable{
                    public String id;
                    public String text;
                    public User user;

                    public class User implements Serializable{
                        public String gender;
                        public Photos photos;
                        public String username;

                        public class Photos implements Serializable{
                            public String medium;
                            public String large;
                            public String full;
                        }
                    }
                }

                /**
                 * The booleans default to false and the int counts default to 0 when no value is
                 * set.
                 */
                public class Question implements Serializable{
                    public String socratesId;
                    public String created;
                    public boolean hasResponded;
                    public String rating;
                    public String text;
                    public boolean isIcebreaker;
                    public int smileCount;
                    public boolean hasSmiled;
                    public int responseCount;
                    public Attachments attachments;
                    public User user;

                    public boolean hidden;

                    /**
                     * Same shape as UserItem.Attachments but a separate class, so the two lists
                     * cannot be swapped between them.
                     */
                    public class Attachments implements Serializable{
                        public List<Photo> photos;
                        public ArrayList<Links>links=new ArrayList<Links>();

                        public class Links implements Serializable{
                            public String description;
                            public String domain;
                            public String icon;
                            public String image;
                            public String title;
                            public String url;
                            public String youtube_id;
                        }

                        public class Photo implements Serializable{
                            public String small;
                            public String medium;
                            public String large;
                            public String full;
                        }
                    }

                    public class User implements Serializable{
                        public String gender;
                        public String username;
                        public boolean isFollowing;
                        public Photos photos;


                        public class Photos implements Serializable{
                            public String large;
                            public String medium;
                            public String full;
                        }
                    }
                }

                /**
                 * Here commentCount is a String. Its Attachments holds only photos, created empty,
                 * with no links list.
                 */
                public class Response implements Serializable{
                    public String id;
                    public String commentCount;
                    public String created;
                    public Attachments attachments;
                    public String text;
                    public String rating;
                    public boolean hidden;
                    public User user;

                    public class Attachments implements Serializable{
                        public ArrayList<Photos>photos=new ArrayList<Photos>();


                        public class Photos implements Serializable{
                            public String small;
                            public String medium;
                            public String large;
                            public String full;
                        }
                    }

                    /**
                     * This User alone carries contentGroup among the User classes in this file.
                     */
                    public class User implements Serializable{
                        public String username;
                        public String gender;
                        public String birthday;
                        public Photos photos;
                        public String contentGroup;
                        public boolean isFollowing;

                        public class Photos implements Serializable{
                            public String large;
                            public String medium;
                            public String full;
                        }
                    }
                }
            }

        }
    }
}
