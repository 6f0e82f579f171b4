/*
 * Callback receiving a tapped comment's match, list position and prepared intent.
 */
package me.ixtevik.SpringDotMe.feedopinion;

import android.content.Intent;

public interface ContentRateListener {
	
	void contentListener(CommentParser.Match matches,int position,Intent intent);
}
