/*
 * Holds a page of comments on a response. matches lists each comment with its author, text, smile
 * state and two timestamps. thread_status carries flags about the thread plus its own list of
 * thread users, and hasMore and next are stored with the page. Unlike the sibling parsers, none of
 * these classes implements Serializable, so they cannot go into an Intent as Serializable extras.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotActCmntResponseParser {

    public ThreadStatus thread_status;
    public boolean hasMore;
    public String next;
    public ArrayList<Match>matches;


    @SerializedName("total-matches")
    public int total_matches;

    /**
     * thread_status and each element of matches print through the default Object.toString, since
     * neither overrides it, so they show only a class name and hash. next is not printed.
     */
    @Override
    public String toString() {
        return "NotiActiAllCommentsOfResponseParser [thread_status="
                + thread_status + ", hasMore=" + hasMore + ", matches="
                + matches + ", total_matches=" + total_matches + "]";
    }

    public class Match{

        public String type;

        public Item item;

        /**
         * smileCount and hasSmiled have accessor pairs. smile_data.count is a separate number that
         * those setters do not touch.
         */
        public class Item{
            public String id;
            public String rating;
            public String created;
            public User user;
            public String comment;
            public boolean hasSmiled;
            public int smileCount;
            public SmileData smile_data;
            /**
             * Both timestamp fields are plain strings kept side by side; neither is parsed here.
             */
            public String timestamp_literal;
            public String timestamp;
            public boolean canRemove;
            public boolean canFlag;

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

            public class SmileData{
                public int count;
                public boolean user_smile_id;
                public boolean user_smiler_id;
            }

            public class User{

                public String username;
                public Photos photos;
                public String birthday;
                public int age;
                public String gender;

                public class Photos{
                    public String large;
                    public String medium;
                    public String full;
                }
            }
        }
    }

    /**
     * Here threadUsers sits inside ThreadStatus, whereas the other parsers in this package keep it
     * on the top-level object.
     */
    public class ThreadStatus{
        public boolean closed;
        public boolean isOwner;
        public boolean canComment;
        public String commentReason;
        public boolean subscribed;
        public boolean canClose;
        public ArrayList<ThreadUser> threadUsers;

        public class ThreadUser{
            public String username;
            public String profile;
            public String name;
        }

    }
}
