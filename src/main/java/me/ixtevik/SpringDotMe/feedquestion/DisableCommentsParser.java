/*
 * Gson model of a comment thread's status: whether the user can comment, close, owns or is
 * subscribed to the thread, a reason string and the thread's users. It also carries a has-more
 * flag and a total count read from "total-matches".
 */
package me.ixtevik.SpringDotMe.feedquestion;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Custom model
 * Class used to parse the json
 */
public class DisableCommentsParser {

    public ThreadStatus thread_status;

    public boolean hasMore;
    @SerializedName("total-matches")
    public int total_matches;

    public class ThreadStatus {

        public boolean canComment;
        public boolean closed;
        public boolean canClose;
        public boolean subscribed;
        public boolean isOwner;
        public String commentReason;
        public ArrayList<ThreadUser> threadUsers;

        public class ThreadUser {
            public String profile;
            public String username;
            public String name;
        }
    }
}
