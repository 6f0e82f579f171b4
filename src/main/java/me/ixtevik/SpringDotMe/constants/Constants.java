/*
 * Holds app-wide values that other code reads and writes: server addresses, list and screen type
 * codes, request and result codes, intent extra keys, broadcast actions, and shared state such as
 * activity references and people lists. Every field is public static and none is final, so any
 * class can reassign a value at run time and the change is seen everywhere in the process.
 */
package me.ixtevik.SpringDotMe.constants;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.loginandregister.LoginParser;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postquestion.UserBean;

public class Constants {


	/**
	 * Starting values only; since neither is final, code elsewhere can overwrite them.
	 */
	public static int SCREENWIDTH = 300;
	public static int GIF_IMAGE_WIDTH = 250;
	/**
	 * Both base addresses end in a slash, which the paths appended below rely on: the live base
	 * plus "api/broadcast/register" joins with exactly one slash between them.
	 */
	public static String SERVER_URL_Dev = "http://api.dev.qaplatform.example/";
	public static String SERVER_URL_Live = "http://api.qaplatform.example/";

	public static String SEARCH_TYPE = "searchtype";
	public static String SEARCH_PEOPLE = "searchpeople";
	public static String SEARCH_QUESTIONS = "searchquestions";
	public static String SEARCH_ANSWERS = "searchanswers";
	public static String SEARCH_POLL = "searchpoll";

	public static String SMILE_ADD = "smileadd";
	public static String SMILE_REMOVE = "smileremove";

	/**
	 * Codes 1 to 30 are distinct, each used once; FEED_OPINION_ITEM and FEED_OPINION_COMMENT take
	 * 29 and 30 out of order, so a new code must avoid the whole range.
	 */
	public static int TYPE_ANSWER = 1;
	public static int TYPE_SMILE = 2;
	public static int TYPE_PROFILE_PHOTO = 3;
	public static int QUESTION_LATEST = 4;
	public static int QUESTION_FOLLOWING = 5;
	public static int QUESTION_FEATURED = 6;
	public static int ANSWER_LATEST = 7;
	public static int ANSWER_FOLLOWING = 8;
	public static int ANSWER_FEATURED = 9;
	public static int GALLERY_SELFIES = 10;
	public static int GALLERY_MEMES = 11;
	public static int GALLERY_FEATURED = 12;
	public static int PEOPLE_ONLINENOW = 13;
	public static int PEOPLE_FEATURED = 14;
	public static int FEED_OPINION_ITEM = 29;
	public static int FEED_OPINION_COMMENT = 30;

	public static int ME_QUESTIONS = 15;
	public static int ME_ANSWERS = 16;
	public static int ME_GALLERY = 17;
	public static int ME_FOLLOWING = 18;
	public static int ME_FOLLOWERS = 19;
	public static int ME_ABOUT = 20;

	/**
	 * Request and result codes from 1001 to 1016 are each used once here, so a new one can
	 * continue from 1017.
	 */
	public static int UNLINK_REQUEST_CODE = 1001;

	public static int NOTIFICATION_QUESTION = 21;
	public static int NOTIFICATION_ACTIVITY_ALL = 22;
	public static int NOTIFICATION_ACTIVITY_RESPONSE = 23;
	public static int NOTIFICATION_ACTIVITY_COMMENT = 24;
	public static int NOTIFICATION_ACTIVITY_GREETINGS = 25;
	public static int NOTIFICATION_ACTIVITY_FOLLOWS = 26;
	public static int NOTIFICATION_ACTIVITY_MENTIONS = 27;

	public static int NOTIFICATION_REQUEST = 28;

	/**
	 * These flags hold the text "false" rather than a boolean, so readers must compare strings.
	 */
	public static String ISSHARINGFIRST = "false";

	public static String ADD_COMMENT="addcomment";

	public static String BLOCK_PHOTOS="false";

	public static String ISPROTECTED="false";

	public static String ISFOLLOWING="false";


	public static int POST_QUESTION=400;
	public static int POST_GROUPQUESTION=500;
	public static int POST_RESPONSE=600;
	public static int CONTENT_REPORTING=700;
	public static int RESPONSE_CONTENT_RATING=701;
	public static int ADD_PHOTO=701;
	public static int POST_ASKME_QUESTION=800;



	/**
	 * Null until other code assigns them; while set, they keep the referenced screens reachable.
	 */
	public static MainActivity mainActivity;
	public static MeUserActivity meUserActivity;

	public static int REQUEST_CODE_ADD_COMMENT=1002;

	public static int SHARE_RESULT=1003;
	public static int RESULT_CODE_ASK_GROUP=1004;
	public static int POSTCOMMENTGALLERY=1005;

	public static int POSTMEUSERGALLERYCOMMENT=1006;
	public static int POST_ME_RESPONSE=1007;

	public static  LoginParser LOGIN_PARSER;

	/**
	 * Created once at class load and never null unless reassigned; ArrayList is not synchronized,
	 * so changes from several threads need outside locking.
	 */
	public static ArrayList<String> peopleList = new ArrayList<String>();
	public static ArrayList<String> removedpeopleList = new ArrayList<String>();

	public static int REQUEST_CHANGE_COVER=1008;
	public static int REQUEST_CHANGE_PROFILE=1009;
	public static int RESULT_CHANGE_COVER=1010;
	public static int RESULT_CHANGE_PROFILE=1011;

	public static int REQUEST_CODE_DISABLE_ACCOUNT=1012;
	public static int RESULT_CODE_DISABLE_ACCOUNT=1013;


	public static int RESULT_CODE_CONTENT_RATE=1014;
	public static int REQUEST_CODE_RESPONSE_COMMENT=1015;

	public static int RESULT_CODE_POST_PHOTO_GALLERY=1016;
	public static ArrayList<UserBean> userList = new ArrayList<UserBean>();

	/**
	 * Header heights default to 0 and REMEMBER_CHANGES to null until some code sets them.
	 */
	public static int ME_TRANSLATE_HEADER_HEIGHT;
	public static int TRANSLATE_HEADER_HEIGHT;
	public static int NOTIFICATION_TRANSLATE_HEADER_HEIGHT;
	public static int SETTINGS_TRANSLATE_HEADER_HEIGHT;
	public static String REMEMBER_CHANGES;
	/**
	 * Each action string starts with the app's package name.
	 */
	public static String ACTION_UPDATE_CHANNEL = "me.ixtevik.SpringDotMe.ACTION_UPDATE_CHANNEL";
	public static String ACTION_UPDATE_NOTIFICATION = "me.ixtevik.SpringDotMe.ACTION_UPDATE_NOTIFICATION";
	public static String ACTION_UPDATE_QUESTIONRESPONSE = "me.ixtevik.SpringDotMe.ACTION_UPDATE_QUESTIONRESPONSE";
	public static String ACTION_UPDATE_MEFOLLOWER = "me.ixtevik.SpringDotMe.ACTION_UPDATE_MEFOLLOWER";
	public static String ACTION_UPDATE_MEOTHER = "me.ixtevik.SpringDotMe.ACTION_UPDATE_MEOTHER";
	/**
	 * Computed once when the class initializes, so reassigning a SERVER_URL field later does not
	 * change these registration addresses.
	 */
	public static String uRBANAIRSHIP_REGISTER_LIVE = SERVER_URL_Live+"api/broadcast/register";
	public static String uRBANAIRSHIP_REGISTER_DEV = SERVER_URL_Dev+"api/broadcast/register";
	/**
	 * Boxed Boolean; unboxing it throws NullPointerException if any code ever assigns null.
	 */
	public static Boolean isAppRunningBackground=false;
	public static String NOTIFICATION_CALLED_FROM_NOTIFICATION = "NOTIFICATION_CALLED_FROM_NOTIFICATION";
	public static String NOTIFICATION_VALUE = "NOTIFICATION_VALUE";
	public static String NOTIFICATION_FROM = "NOTIFICATION_FROM";
	public static String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
	/**
	 * CONTENT_SAFETY_QUESTION and QUESTION both equal "question", so a value comparison cannot
	 * tell them apart.
	 */
	public static String CONTENT_SAFETY_TYPE = "content_safety_type";
	public static String CONTENT_SAFETY_QUESTION = "question";
	public static String CONTENT_SAFETY_NOTIFICATION_QUESTION = "notification_question";
	public static String CONTENT_SAFETY_QUESTION_RESPONSE = "questionResponse";
	public static String CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT = "questionResponseComment";
	public static String NOTIFICATION_INBOXID = "notificaion_inboxid";
	public static String CONTENT_SAFETY_QUESTION_COMMENT = "questionComment";
	public static String QUESTION = "question";
	public static String RESPONSE = "response";

}
