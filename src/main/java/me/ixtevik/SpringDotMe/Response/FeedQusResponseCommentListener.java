/*
 * Callback taking a QnResponseAdapter row holder, its position, the comment matches for it, an
 * intent and a type string.
 */
package me.ixtevik.SpringDotMe.Response;

import android.content.Intent;

import java.util.ArrayList;

public interface FeedQusResponseCommentListener {

	void responseCommentListener(	QnResponseAdapter.ViewHolder holder,
									int pos,
                                        ArrayList<CommentsOfResponseParser.Match> matches,
                                        Intent commentIntent,String type);

}
