/*
 * Declares an empty class in this package, with no fields or methods.
 */
package me.ixtevik.SpringDotMe.NotificationActivity;

public class NotificationActivityArrayAdapter
{
}
