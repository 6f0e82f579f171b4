package me.ixtevik.SpringDotMe.feedanswer;

import android.content.Intent;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;

public interface FeedAnsResponseCommentListener {
    /**
     * Delivers the comment position, comment list, Intent and result type for the row held in
     * holder.
     */
    public abstract void responseCommentListener(AnswerArrayAdapter.ViewHolder holder, int position, ArrayList<CommentsOfResponseParser.Match> commentArrayList, Intent intent, String type);
}
