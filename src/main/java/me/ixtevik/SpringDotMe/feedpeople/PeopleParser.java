/*
 * Gson-mapped model of a page of people matches: a list of Matches, a total count and a next
 * value. Each match wraps an Item describing one profile, with cover and photo URL sets in several
 * sizes. The add-me and smiled flags have setters, so list code can change them in place after
 * parsing.
 */
package me.ixtevik.SpringDotMe.feedpeople;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class used to parse the  people matches json
 */
public class PeopleParser implements Serializable{

    public ArrayList<Matches> matches = new ArrayList<>();
    /**
     * Gson reads this from the JSON key "total-matches", which cannot be a Java field name.
     */
    @SerializedName("total-matches")
    public int total_matches;
    public String next;

    /**
     * Inner (non-static) class, so each instance holds a reference to its enclosing PeopleParser.
     * Every nested type implements Serializable because serializing the outer object must reach
     * all of them.
     */
    public class Matches implements Serializable{

        public Item item;
        public String type;
        /**
         * Gson fills this only if the JSON has an "isAddMe" key; otherwise it stays false until
         * setAddMe changes it.
         */
        public boolean isAddMe;

        public boolean isAddMe() {
            return isAddMe;
        }

        public void setAddMe(boolean isAddMe) {
            this.isAddMe = isAddMe;
        }

        public class Item implements Serializable{

            public String contentGroup;
            public String language;
            public String facebookId;
            public String ask;
            public String background;
            public float age;
            public String bio;
            public String email;
            public String gender;
            public String jsonFollowingUrl;
            public String name;
            public String username;
            public String website;
            public String isEnabled;
            public String location;
            public boolean verified;
            public boolean isProtected;
            public boolean isFollowing;
            public boolean isFollower;
            public boolean isOnline;
            public boolean hasSmiled;
            public boolean isSelf;
            public boolean alwaysFollowPrivately;
            public boolean isPublic;
            public boolean isMoreClicked;
            public boolean hasRequested;
            public Cover cover;
            public Photos photos;

            public boolean isHasSmiled() {
                return hasSmiled;
            }

            public void setHasSmiled(boolean hasSmiled) {
                this.hasSmiled = hasSmiled;
            }


            public class Cover implements Serializable {
                public String medium;
                public String full;
                public String small;
                public String large;
            }

            public class Photos implements Serializable {
                public String medium;
                public String full;
                public String large;
            }

        }
    }

}
