/*
 * Holds one tutorial slide's image resource and two texts, read directly by PagerAdapter.
 */
package me.ixtevik.SpringDotMe.loginandregister.circlepage;

public class TutorialItem {
    int image_resource;
    String txt1;
    String txt2;

    public TutorialItem(int resource,String s1, String s2) {
        this.image_resource = resource;
        this.txt1 = s1;
        this.txt2 = s2;
    }
}
