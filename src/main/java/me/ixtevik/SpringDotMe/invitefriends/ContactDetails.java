package me.ixtevik.SpringDotMe.invitefriends;

/**
 * A phone contact offered for SMS invites; numbers are "" when missing.
 */
public class ContactDetails {
	public String name = "";
	public String mobileNo = "";
	public String homeNo = "";
}
