/*
 * Gson model for a page of question-and-response matches, plus thread users, a next cursor and the
 * total-matches count. Each item pairs a Question with a Response. Every class down the tree
 * implements Serializable, so a whole Match can be placed in an Intent, as CommentListener2
 * receives one. Question and Response each have their own Attachments, with links and photos, and
 * their own User with a photo type. These classes are separate, so code must use the nested type
 * that belongs to each side.
 */
package me.ixtevik.SpringDotMe.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionResponseParser implements Serializable{

	public ArrayList<ThreadUser> threadUsers;
	public ArrayList<Match> matches;
	public String next;
	/**
	 * SerializedName maps the hyphenated JSON key, which cannot be a Java identifier.
	 */
	@SerializedName("total-matches")
	public int total_matches;


    public class ThreadUser implements Serializable{
        public String username;
        public String name;
        public String profile;
    }
	
	public class Match  implements Serializable{
        public Item item;
		public String type;
		
		public class Item implements Serializable{
            public Question question;
			public Response response;
            /**
             * This defaults to false unless the JSON has a commentClicked key, and as a plain
             * field it is kept when the Match is serialized.
             */
            public boolean commentClicked;

            public boolean isCommentClicked() {
                return commentClicked;
            }

            public void setCommentClicked(boolean commentClicked) {
                this.commentClicked = commentClicked;
            }
			public class Question implements Serializable{
                public Attachments attachments;
				/**
				 * Gson binds fields by name, so socratesId is still filled from its key even
				 * though it is declared among the nested types.
				 */
				public String socratesId;
                public boolean isIcebreaker;

                public class Attachments implements Serializable {
                    public ArrayList<Links> links = new ArrayList<Links>();
                    public ArrayList<Photos> photos = new ArrayList<Photos>();

                    public class Links implements Serializable {
                        public String description;
                        public String domain;
                        public String icon;
                        public String image;
                        public String title;
                        public String url;
                        public String youtube_id;
                    }

                    public class Photos implements Serializable {
                        public String small;
                        public String medium;
                        public String large;
                        public String full;
                    }
                }

				public String slug;
				public String text;
				public String created;
				public String rating;
				public boolean hasResponded;
				public boolean isPhotoQuestion;
				public int responseCount;
				public int smileCount;
				public boolean isPublic;
				public boolean hasSmiled;
				public boolean hidden;
				public boolean isDirect;
				public User user;

                /**
                 * This User lacks hasRequested, which Response.User has; the two types are
                 * distinct and not interchangeable.
                 */
                public class User implements Serializable {
                    public boolean isFollowing;

                    public Photos photos;
                    public String gender;
                    public String username;
                    public int age;

                    /**
                     * Question.User.Photos has no small size, unlike the Attachments photo types,
                     * which carry small through full.
                     */
                    public class Photos implements Serializable {
                        public String medium;
                        public String large;
                        public String full;
                    }
					
				}
				
				
			}
		
			public class Response implements Serializable{
				 public Attachments attachments;
                 public String id;
				 public String rating;
				 public String text;
				 public String created;
				 public int smileCount;
				 public boolean hasSmiled;
                 public int commentCount;
				 public boolean hidden;
				 public User user;

                /**
                 * The setter lets the count change on the parsed object without reparsing, for
                 * example from 3 to 4 after one more comment.
                 */
                public int getCommentCount() {
                    return commentCount;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }

                public class Attachments implements Serializable{
                    public ArrayList<Links> links = new ArrayList<Links>();
                    public ArrayList<Photos> photos = new ArrayList<Photos>();

                    public class Links implements Serializable {
                        public String description;
                        public String domain;
                        public String icon;
                        public String image;
                        public String title;
                        public String url;
                        public String youtube_id;
                    }

                    public class Photos implements Serializable {
                        public String small;
                        public String medium;
                        public String large;
                        public String full;
                    }

                }

                public class User implements Serializable{
                    public boolean isFollowing;
                    public boolean hasRequested;

                    /**
                     * The type is named Photos2, so references must spell Response.User.Photos2,
                     * while the JSON key stays photos because Gson uses the field name.
                     */
                    public Photos2 photos;
                    public String gender;
                    public String username;
                    public int age;

                    public class Photos2 implements Serializable {
                        public String medium;
                        public String large;
                        public String full;
                    }

				}
			}
		}
	}
}
