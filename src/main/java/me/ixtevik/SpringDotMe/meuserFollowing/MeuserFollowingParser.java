/*
 * Maps one page of the list of followed users from JSON: a count, page data and matches wrapping
 * user profile items. It mirrors the followers model but has fewer profile fields and only a
 * string countFollowing. Each match has an isAddMe flag, and each item has a hasSmiled flag that
 * callers change through setters.
 */
package me.ixtevik.SpringDotMe.meuserFollowing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MeuserFollowingParser implements Serializable {

    public String countFollowing;
    /**
     * Maps the hyphenated JSON key onto a legal field name.
     */
    @SerializedName("total-matches")
    public int total_matches;
    public String next;
    public ArrayList<Matches> matches = new ArrayList<Matches>();

    public class Matches implements Serializable {

        public String type;
        public Item item;
        /**
         * False until set through setAddMe; the getter shares the field's name.
         */
        public boolean isAddMe;

        public boolean isAddMe() {
            return isAddMe;
        }

        public void setAddMe(boolean addMe) {
            isAddMe = addMe;
        }

        public class Item implements Serializable {

            public String username;
            public String bio;
            public String name;
            public String gender;
            /**
             * Age is a float; a key absent from the JSON leaves it at 0.0.
             */
            public float age;
            public String location;
            public Photos photos;
            public Cover cover;
            public boolean isOnline;
            public boolean isProtected;
            public boolean isPublic;
            public boolean isFollowing;
            public boolean isSelf;
            public boolean hasRequested;
            public boolean isMoreClicked;
            public boolean alwaysFollowPrivately;


            public boolean hasSmiled;

            public boolean isHasSmiled() {
                return hasSmiled;
            }

            public void setHasSmiled(boolean hasSmiled) {
                this.hasSmiled = hasSmiled;
            }

            public class Photos implements Serializable {

                public String medium;
                public String full;
                public String large;
            }

            /**
             * Four cover sizes against three for Photos, so code that picks a size must check
             * which type it holds.
             */
            public class Cover implements Serializable {

                public String full;
                public String large;
                public String medium;
                public String small;
            }
        }
    }
}
