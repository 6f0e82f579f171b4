package me.ixtevik.SpringDotMe.NotificationActivityAll;

public interface SmileBackListener {

    /**
     * Receives the clicked entry along with id, type and id2 as separate values.
     */
    void clicksmileback(String id, String type, int id2, NotActivityAllParser.Matches matches);
}
