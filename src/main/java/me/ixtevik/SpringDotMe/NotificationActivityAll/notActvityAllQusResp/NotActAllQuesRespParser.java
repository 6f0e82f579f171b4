/*
 * Describes a question-and-response listing. Each Match has a type and an Item that pairs a
 * Question with a Response. A separate list holds ThreadUser records with username, name and
 * profile. Question and Response each carry an author, attachments with photos and links, smile
 * state and counts. Item adds a commentClicked flag and Response exposes commentCount through
 * accessors, so code holding a Match can change both in place. Every class is a Serializable inner
 * class, so serializing a Match also writes its enclosing parser.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotActAllQuesRespParser implements Serializable{
    /**
     * Binds the hyphenated JSON key to a legal Java field name.
     */
    @SerializedName("total-matches")
    public int total_matches;

    /**
     * Neither list has an initializer, so both stay null until assigned.
     */
    public ArrayList<Match> matches;
    public ArrayList<ThreadUser> threadUsers;

    public class Match implements Serializable{
        public String type;
        public Item item;

        public class Item implements Serializable{
            public Question question;
            public Response response;
            /**
             * Defaults to false and is changed only through the accessor pair below or by direct
             * assignment.
             */
            public boolean commentClicked;

            public boolean isCommentClicked() {
                return commentClicked;
            }

            public void setCommentClicked(boolean commentClicked) {
                this.commentClicked = commentClicked;
            }

            public class Response implements Serializable{
                public String id;
                public String rating;
                public String created;
                public User user;
                public String text;
                public boolean hidden;
                public Attachments attachments;
                public int smileCount;
                public boolean hasSmiled;

                /**
                 * This count is an int here, unlike the String commentCount on
                 * NotActivityAllParser's Response.
                 */
                public int commentCount;

                public int getCommentCount() {
                    return commentCount;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }

                public class Attachments implements Serializable{
                    public ArrayList<Photo> photos;
                    /**
                     * When built with new, links starts as an empty list while photos stays null.
                     */
                    public ArrayList<Links> links  = new ArrayList<Links>();

                    public class Photo implements Serializable{
                        public String full;
                        public String large;
                        public String medium;
                        public String small;
                    }

                    public class Links implements Serializable{
                        public String url;
                        public String description;
                        public String domain;
                        public String icon;
                        public String image;
                        public String title;
                        public String youtube_id;
                    }
                }

                public class User implements Serializable{
                    /**
                     * The field is typed Photos2, a class separate from every Photos class in this
                     * file.
                     */
                    public Photos2 photos;
                    public String username;
                    public String gender;
                    public int age;
                    public boolean hasRequested;
                    public boolean isFollowing;

                    public class Photos2 implements Serializable{
                        public String large;
                        public String medium;
                        public String full;
                    }
                }
            }

            /**
             * isPublic, isDirect, isIcebreaker and isPhotoQuestion each default to false when no
             * value is set.
             */
            public class Question implements Serializable{
                public String slug;
                public String socratesId;
                public boolean isPublic;
                public String rating;
                public String created;
                public User user;
                public String text;
                public boolean hasResponded;
                public boolean hidden;
                public Attachments attachments;
                public int smileCount;
                public boolean hasSmiled;
                public int responseCount;
                public boolean isDirect;
                public boolean isIcebreaker;
                public boolean isPhotoQuestion;


                /**
                 * Has the same fields as Response.Attachments but is a distinct class, so values
                 * of one do not fit the other.
                 */
                public class Attachments implements Serializable{
                    public ArrayList<Photo> photos;
                    public ArrayList<Links> links  = new ArrayList<Links>();


                    public class Photo implements Serializable{
                        public String full;
                        public String large;
                        public String medium;
                        public String small;
                    }

                    public class Links implements Serializable{
                        public String url;
                        public String description;
                        public String domain;
                        public String icon;
                        public String image;
                        public String title;
                        public String youtube_id;
                    }
                }

                public class User implements Serializable{
                    public Photos photos;
                    public int age;
                    public String gender;
                    public String username;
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

    /**
     * A direct member of the parser rather than of Match, so these records are read independently
     * of any single match.
     */
    public class ThreadUser implements Serializable{
        public String username;
        public String name;
        public String profile;
    }
}
