/*
 * Has the same outer shape as NotActAllQuesRespParser, with a count, matches and threadUsers. The
 * difference is that Item.response is a list of strings rather than a Response object, which suits
 * a payload whose response value is an array, such as an empty one. Its Question lacks
 * isIcebreaker, and Item has no commentClicked flag. All classes are Serializable inner classes.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotActAllQusResEmptyParser implements Serializable{

    @SerializedName("total-matches")
    public int total_matches;

    /**
     * Both lists stay null until assigned.
     */
    public ArrayList<Match> matches;
    public ArrayList<ThreadUser> threadUsers;

    public class Match implements Serializable{
        public String type;
        public Item item;

        public class Item implements Serializable{
            public Question question;
            /**
             * The JSON value for this key has to be an array. A Response-shaped object would not
             * bind to a list of strings.
             */
            public ArrayList<String>response;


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
                public boolean isPhotoQuestion;


                public class Attachments implements Serializable{
                    public ArrayList<Photo> photos;
                    /**
                     * When built with new, links is empty and photos is null.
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
                    public Photos photos;
                    public int age;
                    public String gender;
                    /**
                     * hasRequested appears on this User; the Question.User in
                     * NotActAllQuesRespParser has no such field.
                     */
                    public boolean hasRequested;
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
     * Has the same three fields as NotActAllQuesRespParser.ThreadUser but is a separate type.
     */
    public class ThreadUser implements Serializable{
        public String username;
        public String name;
        public String profile;
    }
}
