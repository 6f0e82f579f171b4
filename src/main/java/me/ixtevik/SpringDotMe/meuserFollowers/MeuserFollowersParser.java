/*
 * Maps one page of a followers list from JSON: follower and following counts, page data and a list
 * of matches, each wrapping a user profile item. countFollowers and countFollowing arrive as
 * strings, while countPrivateFollowers and total_matches are ints, so callers must parse the first
 * two before doing arithmetic. Each match carries an isAddMe flag with accessors, and
 * AddMeListener passes a match together with a boolean.
 */
package me.ixtevik.SpringDotMe.meuserFollowers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MeuserFollowersParser implements Serializable {

    public String countFollowers;
    public String countFollowing;
    public int countPrivateFollowers;
    public boolean isSelf;
    /**
     * Maps the hyphenated JSON key, which cannot be used as a Java field name.
     */
    @SerializedName("total-matches")
    public int total_matches;
    public String next;
    public ArrayList<Matches> matches = new ArrayList<Matches>();

    public class Matches implements Serializable {

        public String type;
        public Item item;
        /**
         * False by default and changed through setAddMe; the getter can share the field's name
         * because Java keeps methods and fields apart.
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
            public String facebookId;
            public String background;
            public String language;
            public String email;
            public String gender;
            /**
             * A float, so a missing key gives 0.0, and a fractional value such as 23.5 keeps its
             * fraction.
             */
            public float age;
            public String location;
            public Photos photos;
            public Cover cover;
            public boolean isOnline;
            public boolean isProtected;
            public boolean isPublic;
            public boolean isFollowing;
            public boolean isFollower;
            public boolean isSelf;
            public boolean hasRequested;
            public boolean isMoreClicked;
            public boolean verified;
            public boolean alwaysFollowPrivately;
            public boolean blockPhotos;
            public boolean jsonFollowingUrl;

            /**
             * A changeable flag; setHasSmiled lets callers change it after a user action.
             */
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
             * Cover offers four sizes including small, unlike Photos, which has three.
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
