/*
 * Holds the result of a social sign-in as plain mutable fields. The network type is fixed at
 * construction. Tokens and profile details are set either all at once through the long constructor
 * or one by one through setters. Only the type and the tokens have getters here; the profile
 * details are written but not read back in this class.
 */
package me.ixtevik.SpringDotMe.socialconnect;

import java.io.File;

/**
 * What a social network sign-in returns: the network, the tokens the server needs for it, and the
 * profile details the network gave.
 */
public class Profile {

	public enum NetworkType {
		FACEBOOK, TWITTER, GOOGLE_PLUS, VK
	}

	private NetworkType type;
	private String id;
	private String firstName;
	private String lastName;
	private String email;
	private String location;
	private String company;
	private String title;
	private File profilePicture;
	private String twitterToken;
	/**
	 * Paired with twitterToken: this is the access token's secret, which TwitterWrapper fills from
	 * the stored AccessToken.
	 */
	private String secretToken;
	/**
	 * Not taken by the long constructor; only setTwitterVerifier fills it.
	 */
	private String twitterVerifier;
	private String fbToken;
	private String gPlusToken;

	/**
	 * Only the type is set; every other field stays null until its setter is called.
	 */
	public Profile(NetworkType type) {
		this.type = type;
	}

	/**
	 * Takes neither the Twitter verifier nor the Google+ token; those two stay null until their
	 * setters run.
	 */
	public Profile(NetworkType type, String id, String firstName, String lastName, String email,
			String location, String company, String title, File profilePicture, String twitterToken,
			String secretToken, String fbToken) {
		this.type = type;
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.location = location;
		this.company = company;
		this.title = title;
		this.profilePicture = profilePicture;
		this.twitterToken = twitterToken;
		this.secretToken = secretToken;
		this.fbToken = fbToken;
	}

	public NetworkType getType() {
		return type;
	}

	public String getFBToken() {
		return fbToken;
	}

	public String getTwitterToken() {
		return twitterToken;
	}

	public void setTwitterToken(String twitterToken) {
		this.twitterToken = twitterToken;
	}

	public String getSecretToken() {
		return secretToken;
	}

	public void setSecretToken(String secretToken) {
		this.secretToken = secretToken;
	}

	public String getTwitterVerifier() {
		return twitterVerifier;
	}

	public void setTwitterVerifier(String twitterVerifier) {
		this.twitterVerifier = twitterVerifier;
	}

	public String getgPlusToken() {
		return gPlusToken;
	}

	public void setgPlusToken(String gPlusToken) {
		this.gPlusToken = gPlusToken;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setProfilePicture(File profilePicture) {
		this.profilePicture = profilePicture;
	}
}
