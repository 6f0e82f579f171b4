/*
 * Gson-shaped model for a message-settings response: public fields are filled by matching JSON key
 * names, with nested objects for email and iOS notification options and a top-level status string.
 */
package me.ixtevik.SpringDotMe.settingsMessage;

import com.google.gson.annotations.SerializedName;

public class MessageParser {

		
	public class EmailSettings{

		public boolean chat_invite;
		public boolean email_friend_join;
		public boolean follow_request;
		public boolean inbox;

		public String answersmile;
		public String comment;
		public String follow_notification;
		public String general;
		public String mention;
		public String response;
		public String topic_notification;
		
		@SerializedName("direct-inbox-notification")
		public String direct_inbox_notification;
		
		@SerializedName("bulk-inbox-notification")
		public String bulk_inbox_notification;
		
		
	}
	
	public class IosNotifications{
		
		public String comment;
		public String questions;
		public String  responses;
		public String smiles;
		
		@SerializedName("friend-join")
		public String friend_join;
	}
	
	public EmailSettings email_settings;
	public IosNotifications ios_notifications;
	public String status;

}
