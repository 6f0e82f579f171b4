/*
 * Stores push notification flags and a channel id in the private Push_Pref shared preferences
 * file. Each setter puts one key and commits at once, and each getter reads it back. Getters
 * return false, or an empty string for the channel id, when the key was never set.
 */
package me.ixtevik.SpringDotMe.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PushNotificationPrefrence {

	private static final String PREFS_NAME = "Push_Pref";
	private static final String ISINNOTIFICATIONQUESTION = "ISINNOTIFICATIONQUESTION";
	private static final String ISINQUESTIONRESPONSE = "ISINQUESTIONRESPONSE";
	/**
	 * The stored key is ISMEFOLLOWER, without the trailing S in the constant's name; changing it
	 * would hide values already saved.
	 */
	private static final String ISMEFOLLOWERS = "ISMEFOLLOWER";
	private static final String ISMEOTHER = "ISMEOTHER";
	private static final String ISFEEDOPENED = "ISFEEDOPENED";
	private static final String CHANNELID = "CHANNELID";
	private SharedPreferences.Editor mEditor;
	/**
	 * Static, so every instance shares it and each constructor call reassigns it, while each
	 * instance keeps its own editor.
	 */
	private static SharedPreferences mPrefrence;

	public PushNotificationPrefrence(Context context) {
		mPrefrence = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		mEditor = mPrefrence.edit();
	}

	public void IsInNoticationQuestion(boolean isInNotification) {
		mEditor.putBoolean(ISINNOTIFICATIONQUESTION, isInNotification);
		// commit writes synchronously on the calling thread, so the new value is stored before the
		// method returns.
		mEditor.commit();
	}

	public boolean getIsInNoticationQuestion() {
		return mPrefrence.getBoolean(ISINNOTIFICATIONQUESTION, false);
	}

	public void IsInQuestionResponse(boolean isinQuestion) {
		mEditor.putBoolean(ISINQUESTIONRESPONSE, isinQuestion);
		mEditor.commit();
	}

	public boolean getIsInQuestionResponse() {
		return mPrefrence.getBoolean(ISINQUESTIONRESPONSE, false);
	}

	public void IsInFeedOpened(boolean isFeed) {
		mEditor.putBoolean(ISFEEDOPENED, isFeed);
		mEditor.commit();
	}

	public boolean getIsInFeedOpened() {
		return mPrefrence.getBoolean(ISFEEDOPENED, false);
	}
	
	public void IsInMeFollower(boolean isFeed) {
		mEditor.putBoolean(ISMEFOLLOWERS, isFeed);
		mEditor.commit();
	}
	
	public boolean getIsMeFollower() {
		return mPrefrence.getBoolean(ISMEFOLLOWERS, false);
	}
	
	public void setChannelID(String channedId) {
		mEditor.putString(CHANNELID, channedId);
		mEditor.commit();
	}
	
	public String getChannelID() {
		return mPrefrence.getString(CHANNELID, "");
	}

	public void IsInMeOther(boolean isFeed) {
		mEditor.putBoolean(ISMEOTHER, isFeed);
		mEditor.commit();
	}
	
	public boolean getIsMeOther() {
		return mPrefrence.getBoolean(ISMEOTHER, false);
	}

}
