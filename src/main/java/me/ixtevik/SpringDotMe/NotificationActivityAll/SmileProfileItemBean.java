/*
 * Wraps a single SmileProfilePictureParser.Match, through a package-private constructor and field,
 * as one Serializable bean.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll;

import java.io.Serializable;

public class SmileProfileItemBean implements Serializable {

    SmileProfilePictureParser.Match match;

    SmileProfileItemBean(SmileProfilePictureParser.Match match){
        this.match = match;
    }
}
