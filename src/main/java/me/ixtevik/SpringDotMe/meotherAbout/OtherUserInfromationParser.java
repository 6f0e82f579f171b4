/*
 * Gson target for the user-info response: each public field takes the JSON value under the same
 * name, and keys missing from the response leave null, zero or false. MeotherAboutFragment reads
 * only name, username, location, gender, age and bio.
 */
package me.ixtevik.SpringDotMe.meotherAbout;

public class OtherUserInfromationParser {

	public String name;
	public String username;
	public String location;
	public String gender;
	/**
	 * A float, so fractional ages parse; the fragment shows only the whole part.
	 */
	public float age;
	public String bio;
	public Cover cover;
	public String language;
	public Photos photos;
	public boolean verified;

	public int followingsCount;
	public int followersCount;
	public String isSelf;
	public boolean isFollowing;
	public boolean isFollower;
	public boolean isBlocked;
	public boolean isProtected;
	public boolean isPublic;
	public int galleryCount;
	public int askedCount;
	public int answeredCount;
	public String smiledCount;
	public int smileCount;
	public boolean blockPhotos;
	public boolean hasRequested;
	public boolean hasSmiled;
	public boolean isMoreClicked;
	public boolean alwaysFollowPrivately;
	
	public boolean isHasSmiled() {
		return hasSmiled;
	}
	public void setHasSmiled(boolean hasSmiled) {
		this.hasSmiled = hasSmiled;
	}
	public class Cover {
		public String full;
		public String small;
		public String large;
		public String medium;
	}
	
	public class Photos {
		public String full;
		public String medium;
		public String large;
	}
}
