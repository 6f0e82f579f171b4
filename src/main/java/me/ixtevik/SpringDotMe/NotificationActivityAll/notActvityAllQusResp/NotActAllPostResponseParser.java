/*
 * Keeps stat, status and error from a post reply. toString prints each of them, writing null for
 * any that is unset.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

public class NotActAllPostResponseParser {


    String stat;
    String status;
    String error;

    @Override
    public String toString() {
        return "PostResponseParser [stat=" + stat + ", status=" + status
                + ", error=" + error + "]";
    }





}
