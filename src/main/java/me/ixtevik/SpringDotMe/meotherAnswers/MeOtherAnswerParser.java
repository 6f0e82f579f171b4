/*
 * Gson model of a paged answer list: a total count, a list of matches and a next value, each match
 * holding a type and an item that carries a question and a response. Fields are filled by matching
 * JSON keys to field names, with the one hyphenated key mapped explicitly. Every class is
 * Serializable, and the nested ones are inner classes, so serializing a nested object also writes
 * any enclosing instance it refers to. Question and Response each declare their own User, Photos
 * and Attachments classes, so those types are not interchangeable even where their fields match.
 */
package me.ixtevik.SpringDotMe.meotherAnswers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MeOtherAnswerParser  implements Serializable {

    /**
     * The JSON key contains a hyphen, which is not legal in a Java name, so it is mapped here by
     * annotation.
     */
    @SerializedName("total-matches") 
    public int total_matches;
    /**
     * Starts as an empty list when the parser is constructed directly; a matches array in the JSON
     * replaces it.
     */
    public ArrayList<Matches> matches = new ArrayList<Matches>();
    public String next;
  
    /**
     * One list entry; which of the item's question and response are filled depends on the JSON.
     */
    public class Matches  implements Serializable {
    	public String type;
        public Item item;
        
        public class Item  implements Serializable {
        	
        	/**
        	 * Apart from the Response counters, this is the only field with accessors; Gson leaves
        	 * it false unless the JSON has a commentClicked key.
        	 */
        	public boolean commentClicked;

			public boolean isCommentClicked() {
				return commentClicked;
			}

			public void setCommentClicked(boolean commentClicked) {
				this.commentClicked = commentClicked;
			}
        	
            /**
             * Question and response sit side by side, so an item can carry both, either or
             * neither.
             */
            public Question question;
            public Response response;
            
            public class Question  implements Serializable {
                public String rating;
                public boolean isIcebreaker;
                public boolean isDirect;
                public boolean isPhotoQuestion;
                public String created;
                public String text;
                public int responseCount;
                public boolean hidden;
                public boolean isPublic;
                public boolean hasResponded;
                public String socratesId;
                public User user;
                
                
                /**
                 * Smile state of the question, kept separately from the response's own smile
                 * fields.
                 */
                public boolean hasSmiled ;
                public int smileCount ;
                public Attachments attachments;
                /**
                 * Photos come in four sizes, and links carry preview data such as title, domain
                 * and a youtube_id.
                 */
                public class Attachments implements Serializable {
                	public ArrayList<Photos> photos = new ArrayList<Photos>();
                    public class Photos  implements Serializable {
                        public String large;
                        public String small;
                        public String full;
						public String medium;
                    }
                    public ArrayList<Links> links = new ArrayList<Links>();
                    public class Links  implements Serializable {
                        public String url;
                        public String image;
                        public String icon;
                        public String youtube_id;
						public String title;
						public String domain;
						public String description;
                    }
                }
                    
                /**
                 * This user type has a gender field, which the response's user type lacks.
                 */
                public class User  implements Serializable {
                    public String birthday;
                    public String gender;
                    public String username;
                    public Photos photos;
                    public boolean isFollowing;
                    public class Photos  implements Serializable {
                        public String full;
                        public String large;
						public String medium;
                    }
                    
                }
                    
            }

            /**
             * commentCount, smileCount and hasSmiled are the only fields here with getters and
             * setters; the rest are read and written directly.
             */
            public class Response  implements Serializable {

            	public int commentCount;
            	
            	public boolean hasSmiled ;
            	public int smileCount ;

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

				public String created;
                public String text;
                public String rating;
                public boolean hidden;
                public Attachments attachments;
                public String id;
                public User user;
                /**
                 * The user tied to the response's smile, with just a username and photos in three
                 * sizes.
                 */
                public SmileUser smileUser;
                public class SmileUser  implements Serializable {
					public Photos photos;
                    public String username;
                    
                    public class Photos  implements Serializable {
                        public String full;
                        public String large;
						public String medium;
                    }
                }
                
                /**
                 * Same fields as the question's Attachments but a separate class, so an instance
                 * of one cannot be assigned to the other.
                 */
                public class Attachments  implements Serializable {
                	public ArrayList<Photos> photos = new ArrayList<Photos>();
                    public class Photos  implements Serializable {
                        public String large;
                        public String small;
                        public String full;
						public String medium;
                    }
                    public ArrayList<Links> links = new ArrayList<Links>();
                    public class Links  implements Serializable {
                        public String url;
                        public String image;
                        public String icon;
                        public String youtube_id;
						public String title;
						public String domain;
						public String description;
                    }
                }
                    
                /**
                 * Has no gender field, unlike the question's user, and its Photos has no small
                 * size.
                 */
                public class User  implements Serializable {
                    public String username;
                    public String birthday;
                    public Photos photos;
                    public boolean isFollowing;
                    
                    public class Photos  implements Serializable {
                        public String full;
                        public String large;
						public String medium;
                    }
                }
                
            }
        }
    }   
}
