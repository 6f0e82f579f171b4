/*
 * Contract for passing a chosen language code to a listener.
 */
package me.ixtevik.SpringDotMe.popupmenu.change_language;

public interface LanguageInterface {
	public void changeLanguage( String lang);
	
}
