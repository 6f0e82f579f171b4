package me.ixtevik.SpringDotMe.meuser;

/**
 * Package-private fields, so only classes in this package can read them.
 */
public class AddChangesParser {
	String status;
	// Parser if failure..
	String error;

}
