/*
 * Serializable user profile model: identity and contact strings, language and service lists,
 * activity counts, follow flags, and cover and profile photo URLs in several sizes; only hasSmiled
 * has accessors.
 */
package me.ixtevik.SpringDotMe.meuser;

import java.io.Serializable;

public class UserInformationParser implements Serializable {
    public String facebookId;
    public String name;
    public String username;
    public String[] services;
    public String gender;
    public String[] feedLangs;
    @SuppressWarnings("unused")
    public class FeedLangs implements Serializable {
    }
    public String email;
    public String birthday;
    public float age;
    public String bio;
    public String location;
    public boolean isPublic;
    public int followersCount;
    public int followingsCount;
    public int askedCount;
    public int answeredCount;
    public int galleryCount;
    /**
     * Held as a String, unlike the boolean flags beside it, so callers compare text.
     */
    public String isEnabled;
    public boolean hasRequested;
    public boolean isFollowing;
    public boolean isFollower;
    public boolean isSelf;
    /**
     * Cover offers a small size that Photos does not.
     */
    public class Cover implements Serializable {
        public String full;
        public String large;
        public String medium;
        public String small;
    }
    public Cover cover;
    @SuppressWarnings("unused")
    public class Photos implements Serializable {
        public String full;
        public String large;
        public String medium;
    
    }
    public Photos photos;
    public int smileCount;
    
    public boolean hasSmiled;
    
    public boolean isHasSmiled() {
		return hasSmiled;
	}
	public void setHasSmiled(boolean hasSmiled) {
		this.hasSmiled = hasSmiled;
	}
	/**
	 * A String field separate from the int smileCount above.
	 */
	public String smiledCount;
}
