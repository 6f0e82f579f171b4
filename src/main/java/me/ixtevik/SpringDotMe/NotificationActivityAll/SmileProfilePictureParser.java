/*
 * Models a list of entries in which each Match has a type string and an Item holding a comment and
 * a response. Each of those carries its author, rating, smile count and photo sizes. All classes
 * are Serializable inner classes, so serializing a Match also writes the enclosing objects it
 * belongs to. Response exposes hasSmiled and smileCount through getter and setter pairs, so code
 * holding a Match can update both in place.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll;

import java.io.Serializable;
import java.util.ArrayList;

public class SmileProfilePictureParser implements Serializable{

    /**
     * There is no initializer, so this stays null until assigned; check it before iterating.
     */
    public ArrayList<Match> matches;

    public class Match implements Serializable{

        /**
         * Nothing in this file ties the value of type to which of item.comment or item.response is
         * set.
         */
        public Item item;
        public String type;

        public class Item implements Serializable{

            public Comment comment;
            public Response response;

            public class Comment implements Serializable{

                public boolean canFlag;
                public boolean canRemove;
                /**
                 * smile_data.count and smileCount on Comment are separate fields. Nothing here
                 * keeps them equal.
                 */
                public SmileData smile_data;
                public String id;
                public String created;
                public User user;
                public String rating;
                public String comment;
                public int smileCount;
                public boolean hasSmiled;

                public boolean filtered;

                public String timestamp_literal;
                public String timestamp;

                public class SmileData implements Serializable{

                    public int count;
                    /**
                     * Both of these are declared boolean, so the values under these keys must be
                     * true or false.
                     */
                    public boolean user_smile_id ;
                    public boolean user_smiler_id;

                }

                public class User implements Serializable{

                    public String username;
                    public String gender;
                    public String contentGroup;
                    public String ambassador;
                    /**
                     * age is an int here and defaults to 0 when no value is set.
                     */
                    public int age;
                    public boolean isProtected;

                    public Photos photos;

                    public class Photos implements Serializable{

                        public String large;
                        public String medium ;
                        public String full;
                    }
                }
            }

            public class Response implements  Serializable{
                public String id;
                public String created;
                public User user;
                public String rating;
                public String text;

                public boolean hidden;

                public int commentCount;
                public boolean hasSmiled;
                public int smileCount;

                /**
                 * hasSmiled and smileCount each get accessors on Response only. Comment's versions
                 * of these fields have none.
                 */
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

                public Attachments attachments;


                public class Attachments implements Serializable{
                    /**
                     * There is no initializer, so photos stays null until assigned.
                     */
                    public ArrayList<Photo>photos;

                    public class Photo implements Serializable{
                        public String small;
                        public String medium;
                        public String large;
                        public String full;
                    }
                }

                public class User implements Serializable{
                    public String username;
                    public String gender;
                    public String birthday;
                    public int age;
                    public String contentGroup;
                    public boolean isFollowing;
                    public boolean isProtected;

                    public Photos photos;

                    public String ambassador;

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
