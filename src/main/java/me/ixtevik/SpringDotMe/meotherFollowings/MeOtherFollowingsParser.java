/*
 * Gson model for one page of a user's following list: the matched users, the next-page link, the
 * follower and following counts and the total match count.
 */
package me.ixtevik.SpringDotMe.meotherFollowings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MeOtherFollowingsParser {

    /**
     * Starts as an empty list, so it stays empty when the response omits the key.
     */
    public ArrayList<Matches> matches = new ArrayList<Matches>();
    /**
     * Next-page address that the fragment keeps as loadMoreUrl for paging.
     */
    public String next;
    public String countFollowers;
    public String countFollowing;
    /**
     * Maps the hyphenated JSON key, which is not a legal Java name.
     */
    @SerializedName("total-matches")
    public int total_matches;

    public class Matches {
        public Item item;
        /**
         * Changed by the fragment's setData through setAddMe; a response field of this name would
         * also fill it.
         */
        public boolean isAddMe;
        public String type;

        public boolean isAddMe() {
            return isAddMe;
        }

        public void setAddMe(boolean addMe) {
            isAddMe = addMe;
        }

        public class Item {
            public String gender;
            public float age;
            public String bio;
            public String location;
            public String username;
            public Cover cover;
            public String name;
            public Photos photos;
            public boolean isOnline;
            public boolean isProtected;
            public boolean isSelf;
            public boolean isMoreClicked;
            public boolean alwaysFollowPrivately;
            public boolean isFollowing;
            public boolean isPublic;
            public boolean hasRequested;
            /**
             * Read and written through isHasSmiled and setHasSmiled.
             */
            public boolean hasSmiled;

            public boolean isHasSmiled() {
                return hasSmiled;
            }

            public void setHasSmiled(boolean hasSmiled) {
                this.hasSmiled = hasSmiled;
            }

            public class Photos {
                public String medium;
                public String large;
                public String full;
            }

            public class Cover {
                public String small;
                public String medium;
                public String full;
                public String large;
            }
        }
    }
}
