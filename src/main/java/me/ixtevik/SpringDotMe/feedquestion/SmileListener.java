package me.ixtevik.SpringDotMe.feedquestion;

/**
 * Listener
 * Call back method for Rating smile.
 */
public interface SmileListener {
    /**
     * Passes the rating as a string, the same form as QuestionParser.Item.rating, together with
     * the inbox id.
     */
    void smileClicked(String inboxId, String rating);

}
