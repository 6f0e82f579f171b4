package me.ixtevik.SpringDotMe.feedanswer;

import android.content.Intent;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;

public interface FeedAnsResponseCommentListener {
    /**
     * Delivers the comment count, comment list, Intent and status string for the row held in
     * holder.
     */
    public abstract void responseCommentListener(AnswerArrayAdapter.ViewHolder holder, int commentCount, ArrayList<CommentsOfResponseParser.Match> commentArrayList, Intent intent, String status);
}
