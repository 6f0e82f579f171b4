package me.ixtevik.SpringDotMe.feedquestion;

/**
 * Listener
 * Call back method for Rating smile.
 */
public interface SmileListener {
    /**
     * Passes Constants.SMILE_ADD or Constants.SMILE_REMOVE, together with the id (or username) of
     * the smiled object.
     */
    void smileClicked(String smileType, String objectId);

}
