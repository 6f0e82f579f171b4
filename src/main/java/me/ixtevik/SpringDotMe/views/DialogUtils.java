/*
 * Declares an empty class in the views package, with no fields or methods.
 */
package me.ixtevik.SpringDotMe.views;

public class DialogUtils {

}
