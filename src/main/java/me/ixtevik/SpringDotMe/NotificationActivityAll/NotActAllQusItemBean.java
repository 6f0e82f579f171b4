/*
 * Holds one parsed notification entry so it can be serialized. Each constructor sets exactly one
 * of four public fields and leaves the other three null, so a reader must test which field is
 * non-null to learn what kind of item it holds.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll;

import java.io.Serializable;

import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQuesRespParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusResEmptyParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notificationPush.ResponsesIndexParser;

public class NotActAllQusItemBean implements Serializable {

	/**
	 * A fixed version id keeps stored instances readable as long as the class shape does not
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	public NotActivityAllParser.Matches matches;
	public NotActAllQuesRespParser.Match responseViewMatch;
	public ResponsesIndexParser.Match responseIndexMatch;
	public NotActAllQusResEmptyParser.Match matchEmpty;

	public NotActAllQusItemBean(NotActivityAllParser.Matches matches) {
		this.matches = matches;
	}

	public NotActAllQusItemBean(ResponsesIndexParser.Match responseIndexMatch) {
		this.responseIndexMatch = responseIndexMatch;
	}

	public NotActAllQusItemBean(NotActAllQuesRespParser.Match responseViewMatch) {
		this.responseViewMatch = responseViewMatch;
	}

	public NotActAllQusItemBean(NotActAllQusResEmptyParser.Match matchEmpty) {
		this.matchEmpty = matchEmpty;
	}

}
