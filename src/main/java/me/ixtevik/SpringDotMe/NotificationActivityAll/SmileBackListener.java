package me.ixtevik.SpringDotMe.NotificationActivityAll;

public interface SmileBackListener {

    /**
     * Receives the clicked entry along with type, userName and position as separate values.
     */
    void clicksmileback(String type, String userName, int position, NotActivityAllParser.Matches matches);
}
