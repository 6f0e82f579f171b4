/*
 * Shows a side menu. Its list header holds the signed-in user's name, photo and a search field,
 * and its six rows open the language, profile, settings, help, terms and blog screens. onCreate
 * runs init to build the views and rows, then setupDefaults to fill the header from the cached
 * login data and refresh it through the GetUserInformation background task, then setupEvents to
 * attach click and editor listeners. Most actions start another screen and then finish the menu.
 * Logout clears preferences, social sessions, the cached files directory and the Pusher
 * connection, then posts to the server and ends the menu in the request callbacks.
 * Constants.LOGIN_PARSER is the shared login state read throughout and set to null after logout.
 */
package me.ixtevik.SpringDotMe.popupmenu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.facebook.Session;
import com.google.gson.Gson;
import com.pusher.client.connection.ConnectionState;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.meuser.UserInformationParser;
import me.ixtevik.SpringDotMe.popupmenu.change_language.ChangeLanguageActivity;
import me.ixtevik.SpringDotMe.popupmenu.change_language.LanguageInterface;
import me.ixtevik.SpringDotMe.preference.PushNotificationPrefrence;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.search.SearchActivity;
import me.ixtevik.SpringDotMe.settings.SettingsActivity;
import me.ixtevik.SpringDotMe.socialconnect.gplus.GooglePlusConnector;
import me.ixtevik.SpringDotMe.views.SSEditText;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends FragmentActivity {
 
	/**
	 * Row labels, filled in init from string resources; index i pairs with itemImage[i].
	 */
	private String itemName[];  
 	ImageView imgSearch;
 	private GooglePlusConnector connector;
	private ArrayList<MenuItemBean> menuItemList;
	private MenuAdapter menuAdapter;
	RelativeLayout menulayout,toplayout;
	private View listHeader;
	/**
	 * Icons for the rows in the same order as itemName. init indexes this array with itemName's
	 * indices, so both arrays must keep the same length or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] itemImage = { R.drawable.globe, R.drawable.user,
								R.drawable.settings, R.drawable.info,
								R.drawable.lock, R.drawable.rss};
	
	private PushNotificationPrefrence pushPreference;
	UserPrefrence userPrefrence ;
	private ListView listview;
	RelativeLayout layoutContainer;
	TextView txtLogout;
	LanguageInterface languageInterface;
	private SSEditText eTxtSearch;
	TextView txtUserName;
	ImageView ivUserImage;
	ProgressBar pbarUser;
	/**
	 * Written by GetUserInformation on its background thread and read in onPostExecute. It stays
	 * null when the fetch returns an error or parsing fails, and the header code absorbs that
	 * through its catch blocks.
	 */
	private UserInformationParser userInformationParser;
	String isAboutFound = "false";
	/**
	 * String flags set by checkDirFoundorNot as it walks the cache. The method only ever sets them
	 * to "true", so callers reset meQuestions, meAnswers and isFound to "false" before each walk.
	 */
	String meQuestions = "false";
	String meAnswers = "false";
	
	String meGallery = "false";
	String meFollowing = "false";
	String meFollowers = "false";
	String isFound = "false";
	
	@Override
	protected void onActivityResult(int requestcode, int resultcode,final Intent data) 
	{
		super.onActivityResult(requestcode, resultcode, data);
		// Request code 1010 is the one the language row uses to start ChangeLanguageActivity. When
		// that screen returns RESULT_OK, this menu passes RESULT_OK on to its own caller and
		// closes.
		if( resultcode == RESULT_OK)
		{
			PrintLog.debug("MainActivity", "userPreference 1010 RESULT_OK ");
			if(requestcode == 1010)
			{
			
				PrintLog.debug("MainActivity", "userPreference 1010");
				setResult(RESULT_OK);
				finish();
			}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored language is handed to the application before the layout is set and before
		// init reads the row labels from resources.
		userPrefrence=new UserPrefrence(this);
		((SMApplication) getApplicationContext()).setLanguage(userPrefrence.getLanguage());
		setContentView(R.layout.left_menu);
		// init must run first, because setupDefaults and setupEvents use the views it looks up.
		init();
		setupDefaults();
		setupEvents();
	}
	
	private void init() {
		itemName = new String[]{	getResources().getString(R.string.langText),getResources().getString(R.string.profileText),
							getResources().getString(R.string.settingsText),getResources().getString(R.string.helpText),
							getResources().getString(R.string.termsText),getResources().getString(R.string.blogText) };
		
		layoutContainer = (RelativeLayout) findViewById(R.id.layoutContainer);
		listview = (ListView) findViewById(R.id.listview);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent so it can be added as a list header. The header takes
		// position 0, which shifts every menu row down by one in onItemClick.
		listHeader = inflater.inflate(R.layout.menu_header, null , false);
		listview.addHeaderView(listHeader);
		menuItemList = new ArrayList<MenuItemBean>();
		for (int i = 0; i < itemName.length; i++) {
			menuItemList.add(new MenuItemBean(itemImage[i], itemName[i]));
		}

		menuAdapter = new MenuAdapter(this, menuItemList);
		txtUserName = (TextView) listHeader.findViewById(R.id.txtUserName);
		eTxtSearch = (SSEditText) listHeader.findViewById(R.id.eTxtSearch);
		imgSearch = (ImageView) listHeader.findViewById(R.id.imgSearch);
		txtLogout = (TextView) findViewById(R.id.txtLogout);
		ivUserImage	= (ImageView) listHeader.findViewById(R.id.ivUserImage);
		pbarUser	= (ProgressBar) listHeader.findViewById(R.id.pbarUser);
		 
		listview.setAdapter(menuAdapter);
		menulayout = (RelativeLayout) findViewById(R.id.menulayout);
		toplayout = (RelativeLayout) findViewById(R.id.toplayout);
		Display display = getWindowManager().getDefaultDisplay();
		// the menu panel takes 65% of the screen width, aligned right
		int screenWidth = (display.getWidth() * 65) / 100;
		// Example: a 1080-pixel-wide display gives 1080 * 65 / 100 = 702. Integer division drops
		// any remainder, so 721 pixels gives 46865 / 100 = 468.
		LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		menulayout.setLayoutParams(params);
		pushPreference = new PushNotificationPrefrence(this);
		connector = new GooglePlusConnector(this);
	}
	
	private void setupDefaults() {
		// With cached login data, the header is filled at once and row clicks are enabled. Without
		// it, no item listener is set and only the background task runs, and its doInBackground
		// then does nothing.
		if(Constants.LOGIN_PARSER!=null)
		{
			eTxtSearch.setImeActionLabel("Search", EditorInfo.IME_ACTION_DONE);
			listview.setOnItemClickListener(onItemClickListener);	
			try
			{
			// Capitalises only the first letter, so "alice" becomes "Alice". An empty or missing
			// username throws, and the catch leaves the text unchanged.
			txtUserName.setText(String.valueOf(Character.toUpperCase(Constants.LOGIN_PARSER.user_info.username.charAt(0))) + Constants.LOGIN_PARSER.user_info.username.substring(1) );
			}catch(Exception e)
			{
				
			}
			try{
					pbarUser.setVisibility(View.VISIBLE);	
					// The spinner shows while Picasso loads the cached medium photo. Both
					// callbacks hide it, and the error drawable replaces a failed load.
					Picasso.with(getApplicationContext()).load(Constants.LOGIN_PARSER.user_info.photos.medium).error(R.drawable.default_userphoto).into(ivUserImage,new com.squareup.picasso.Callback() {
					
					@Override
					public void onSuccess()
					{
						  
						Picasso.with(getApplicationContext()).load(Constants.LOGIN_PARSER.user_info.photos.medium).error(R.drawable.default_userphoto).into(ivUserImage);
						pbarUser.setVisibility(View.GONE);	
					}
					
					@Override
					public void onError() {
						pbarUser.setVisibility(View.GONE);	
					}
				});
				 
			}catch(Exception e)
			{
				// Any exception before the load starts, such as missing photo data, hides the
				// spinner and shows the default photo.
				pbarUser.setVisibility(View.GONE);	
				ivUserImage.setImageResource(R.drawable.default_userphoto);
				 
			}
			
			NetworkUtil networkUtil = new NetworkUtil();
			// Offline, only a toast is shown and the header keeps the cached values. Online, the
			// task refreshes them from the server.
			if(!networkUtil.isInternetConnected(MenuActivity.this))
			{
				AlertUtils alertUtils = new AlertUtils();
				alertUtils.showNetworkToast(MenuActivity.this);
			}
			else
			{
				new GetUserInformation().execute();
			}
	}
			else
			{
			new GetUserInformation().execute();	
			}
	}
	private void setupEvents() {
		
		txtUserName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Offline, the profile opens only if the cache under files/springMe holds both a
				// meQuestions and a meAnswers entry. The flags are reset first because
				// checkDirFoundorNot accumulates them across calls.
				NetworkUtil networkUtil = new NetworkUtil();
				if(!networkUtil.isInternetConnected(MenuActivity.this))
				{
					File file = new File(getFilesDir(), "springMe");
					meQuestions = "false";
					meAnswers = "false";
					isFound = "false";
					String isDirFound = checkDirFoundorNot( file);
					if(isDirFound.equalsIgnoreCase("true"))
					{
					Intent intent = new Intent(MenuActivity.this,MeUserActivity.class);
					intent.putExtra("where", "main");
					startActivity(intent);
					finish();
					}
					else
					{
						AlertUtils alertUtils = new AlertUtils();
						alertUtils.showNetworkToast(MenuActivity.this);
					}
					
				}
				else
				{
					
					Intent intent = new Intent(MenuActivity.this,MeUserActivity.class);
					intent.putExtra("where", "main");
					startActivity(intent);
					finish();
				}
				}
		});
		
		// Same profile logic as the name label, except the menu stays open after the profile
		// screen starts.
		ivUserImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NetworkUtil networkUtil = new NetworkUtil();
				if(!networkUtil.isInternetConnected(MenuActivity.this))
				{
					File file = new File(getFilesDir(), "springMe");
					meQuestions = "false";
					meAnswers = "false";
					isFound = "false";
					String isDirFound = checkDirFoundorNot( file);
					if(isDirFound.equalsIgnoreCase("true"))
					{
						Intent intent = new Intent(MenuActivity.this,MeUserActivity.class);
						intent.putExtra("where", "main");
						startActivity(intent);
					}
					else
					{
						AlertUtils alertUtils = new AlertUtils();
						alertUtils.showNetworkToast(MenuActivity.this);
					}
				}
				else
				{
					Intent intent = new Intent(MenuActivity.this,MeUserActivity.class);
					intent.putExtra("where", "main");
					startActivity(intent);
				}
				}
		});
		
		eTxtSearch.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the Done action triggers a search; setupDefaults labels that action
				// "Search". The method returns true for every action, so each editor action is
				// consumed here.
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					Log.d("tag", "textsearch IME_ACTION_SEARCH:-->"+ eTxtSearch.getText().toString());
				// Empty text shows an alert and keeps the menu open. Otherwise the people search
				// starts with the typed text and the menu closes.
				if(eTxtSearch.getText().toString().equals("") || eTxtSearch.getText().toString() == null )
					{
						Log.d("tag", "textsearch null:-->"+ eTxtSearch.getText().toString());
						AlertUtils alertUtils = new AlertUtils();
						alertUtils.showAlert(MenuActivity.this, "Please enter text to search");
	
					}
						else
						{
							Log.d("tag", "textsearch:-->"+ eTxtSearch.getText().toString());
							
							Intent intent = new Intent(MenuActivity.this,SearchActivity.class);
							intent.putExtra("searchType", Constants.SEARCH_PEOPLE);
							intent.putExtra("searchText", eTxtSearch.getText().toString());
							startActivity(intent);
						
							finish();
						}
				}
				return true;
			}
		});
		
		layoutContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		imgSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the people search with the field's current text, which may be empty, and
				// closes the menu.
				Intent intent = new Intent(MenuActivity.this,SearchActivity.class);
				intent.putExtra("searchType", Constants.SEARCH_PEOPLE);
				intent.putExtra("searchText", eTxtSearch.getText().toString());
				startActivity(intent);
			
				finish();
			
			}
		});
		
		txtLogout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh UserPrefrence is built here instead of using the field. Each setter
				// resets a stored value to its logged-out default.
				UserPrefrence userPrefrence= new UserPrefrence(MenuActivity.this);
				userPrefrence.setUserLoggedIn(false);
				userPrefrence.setSavedEdiText("");
				userPrefrence.setSavedTilte("");
				userPrefrence.setSaveDomain("");
				userPrefrence.setSavedDesc("");
				userPrefrence.setSavedURLImage("");
				userPrefrence.setFirstTime(true);
				userPrefrence.setUserLoggedIn(false);
				callFacebookLogout(MenuActivity.this);
				userPrefrence.setBlockPhotos("false");
				userPrefrence.setContentGroup("green");
				userPrefrence.setIsUserProtected(false);
				userPrefrence.setserviceFaceBook("false");
				userPrefrence.setserviceTwitter("false");
				// Removes the cached profile data that the offline profile check in setupEvents
				// looks for, so that check finds nothing afterwards.
				File file = new File(getFilesDir(), "springMe");
				deleteNon_EmptyDir(file);
				userPrefrence.setNotificaitonsQnCountText(0);
				
				userPrefrence.setNotificationCountText(0);
				userPrefrence.setNotificationsActCountText(0);
				pushPreference.IsInNoticationQuestion(false);
				pushPreference.IsInQuestionResponse(false);
				pushPreference.IsInFeedOpened(false);
				pushPreference.IsInMeFollower(false);
				
				// The Google+ connector is torn down. The Pusher presence channel is dropped only
				// when the connection reports CONNECTED, and any exception there is swallowed so
				// the server logout below still runs.
				connector.onDestroy();
				try {
					if(SMApplication.getPusher().getConnection().getState() == ConnectionState.CONNECTED)
					{
						SMApplication.getPusher().unsubscribe("presence-channel");
						SMApplication.getPusher().disconnect();
					}
				} catch (Exception e) {
					
				}
				
				// Runs last, after all local state is cleared. Closing the menu and nulling
				// LOGIN_PARSER happen in its callbacks.
				LogoutTask();
			}
		});
	}
	
	/**
	 * Posts the push channel ID as notification-token to the logout URL taken from the login
	 * capabilities. Without LOGIN_PARSER nothing is sent and the menu stays open.
	 */
	private void LogoutTask() {
		
		 RequestParams requestParams = new RequestParams();
		 requestParams.put("notification-token", pushPreference.getChannelID());
		 PrintLog.debug("LogoutTask", "Request Params "+requestParams.toString());
		 if(Constants.LOGIN_PARSER!=null)
			 SpringmeRestClient.post(this, Constants.LOGIN_PARSER.capabilities.logout, requestParams, new AsyncHttpResponseHandler(){

				 	@Override
				 	public void onStart() {
				 		super.onStart();
				 		PrintLog.debug("LogoutTask", "LogoutTask onStart");
				 	}
				 	
				 	@Override
				 	public void onSuccess(int statusCode, Header[] headers,
				 			byte[] responseBody) {
				 		PrintLog.debug("LogoutTask", "LogoutTask onSuccess");
				 		// The body is only logged; onFinish handles closing the menu.
				 		if(responseBody != null)
				 		{
				 			String responseString = "";
				 			try {
				 				responseString = new String(responseBody,"UTF-8");
				 			} catch (UnsupportedEncodingException e) {
				 				e.printStackTrace();
				 			}
				 			PrintLog.debug("LogoutTask", "LogoutTask onSuccess"+responseString);
				 		}
				 	}
				 	
				 	@Override
				 	public void onFailure(int statusCode, Header[] headers,
				 			byte[] responseBody, Throwable error) {
				 		PrintLog.debug("LogoutTask", "LogoutTask onFailure");
			    		
						// On failure the menu closes and the cached login is cleared just as in
						// onFinish, so the user is logged out locally even when the server call
						// fails.
						MenuActivity.this.finish();
						Constants.LOGIN_PARSER=null;
					
				 	}
				 	
				 	@Override
				 	public void onFinish() {
				 		super.onFinish();
				 		PrintLog.debug("LogoutTask", "LogoutTask onFinish");
			    		
						MenuActivity.this.finish();
						Constants.LOGIN_PARSER=null;
					
				 	}
				});
		
			 
	}
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> viewgroup, View view,
								int position, long id) {
		 Log.d("tag", "List position"+position);
		 
		 // Position 0 is the header and does nothing; positions 1 to 6 map to itemName[0] to
		 // itemName[5], so position 3 is the settings row. The language row uses
		 // startActivityForResult with code 1010 so onActivityResult can close the menu; the other
		 // rows start their screen and finish.
		 if(position==1)
		 {
			  Intent intent=new Intent(MenuActivity.this,ChangeLanguageActivity.class);
			  startActivityForResult(intent, 1010);
		 }
		 
		 	if (position==2) {
					Intent intent=new Intent(MenuActivity.this,MeUserActivity.class);
					intent.putExtra("where", "main");
					startActivity(intent);
					finish();
			}
			else if (position==3) {
				startActivity(new Intent(MenuActivity.this,SettingsActivity.class));
				finish();
			}
			else if (position==4) {
				// The help, terms and blog rows open external pages through ACTION_VIEW and then
				// close the menu.
				Uri uri = Uri.parse("https://support.appsite.example/hc/en-us");
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            startActivity(intent);
				finish();
			}
			else if (position==5) {
				Uri uri = Uri.parse("http://new.appsite.example/#!/page/terms");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
				finish();
			}
			else if (position==6) {
				Uri uri = Uri.parse("http://blog.appsite.example/?external=1");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
				finish();
			}
		}
	};
		
	/**
	 * Refreshes the header from the server. doInBackground fetches the user record and parses it
	 * into userInformationParser, and onPostExecute redraws the name and photo from it on the UI
	 * thread.
	 */
	private class GetUserInformation extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		
		@Override
		protected String doInBackground(String... params) {
		if(Constants.LOGIN_PARSER!=null)
		{	
			// The user-info URL from the login capabilities is completed by appending the
			// username.
			String response = Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.get_user_info + Constants.LOGIN_PARSER.user_info.username);
			Log.d("tag", "User Information response:--"+response);
			
			// A null response becomes an error JSON string. onPostExecute never reads the returned
			// string and relies only on userInformationParser.
			if(response == null) return "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
			
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(response);
				String status = jsonObject.getString("status");
				
				
				// A status of "error" returns before parsing, so userInformationParser keeps its
				// previous value. A body that is not JSON only logs the exception and still goes
				// to Gson.
				if (status.equals("error")) {
					return response;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 
			try {
				Gson gson = new Gson();
				userInformationParser = gson.fromJson(response, UserInformationParser.class);
				
				Log.d("tag", "getUserName:--"+userInformationParser.username);
			} catch (Exception e) {
				Log.d("tag", "parser exception:--"+e);
			}
			
		}		
			
			// A successful parse also returns null; the result travels through the field, not the
			// return value.
			return null;
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			 
			try
			{
			// When userInformationParser is null, the name keeps the cached text and the photo
			// falls back to the default image through the catch.
			txtUserName.setText(String.valueOf(Character.toUpperCase(userInformationParser.username.charAt(0))) + userInformationParser.username.substring(1) );
			}catch(Exception e)
			{
				
			}
			try{
				pbarUser.setVisibility(View.VISIBLE);	
				Picasso.with(MenuActivity.this).load(userInformationParser.photos.medium).error(R.drawable.default_userphoto).into( ivUserImage ,new com.squareup.picasso.Callback() {
				
				@Override
				public void onSuccess() {
					pbarUser.setVisibility(View.GONE);	
				}
				
				@Override
				public void onError() {
					pbarUser.setVisibility(View.GONE);	
				}
			});
				 
			}catch(Exception e)
			{
				pbarUser.setVisibility(View.GONE);	
				 ivUserImage.setImageResource(R.drawable.default_userphoto);
				 
			}
			
	}
	}

	
	/**
	 * Recurses into each child before deleting it. A null child list, which File.list returns on
	 * an I/O error, skips the loop.
	 */
	public void deleteNon_EmptyDir(File dir) {
		
		// Plain files are deleted directly; directories are emptied first. Children are visited
		// before the directory itself because File.delete fails on a non-empty directory.
		if (dir.isDirectory()) {
			Log.d("file","isDirectory");
			String[] children = dir.list();
			for (int i = 0; children != null && i < children.length; i++) {
				deleteNon_EmptyDir(new File(dir, children[i]));
				Log.d("file","delete" + new File(dir, children[i]));
				dir.delete();
			}
		}
		dir.delete();
	}

	// Recursively looks for cached meQuestions and meAnswers directories;
	// returns "true" once both have been found.
	public String checkDirFoundorNot(File dir) {
		
		// Names are compared ignoring case at every depth, so a match anywhere beneath springMe
		// counts. A plain file with one of these names also counts, because only existence and the
		// name are checked.
		if(dir.exists())
		{
			PrintLog.debug("file","file name1" + dir.getName());
			if(dir.getName().equalsIgnoreCase("meQuestions"))
			{
				meQuestions = "true";
				
			}
			 else if (dir.getName().equalsIgnoreCase("meAnswers"))
			 {
				 meAnswers = "true";
				
			 }


		}
		
		if (dir.isDirectory()) {
			Log.d("file","isDirectory");
			
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				
				checkDirFoundorNot(new File(dir, children[i]));
				
			}
			
			 
			 
		}
		// The result is the isFound field, so a "true" set deep in the recursion is returned by
		// every caller up the chain. This method never resets it; only the callers in setupEvents
		// do.
		if (meQuestions.equalsIgnoreCase("true")  && meAnswers.equalsIgnoreCase("true") ) 
		{
			PrintLog.debug("file","files found" + isFound);
			isFound = "true";
		}
		PrintLog.debug("file","file name final" + isFound);
		return isFound;
	}
	
	/**
	 * If an active session exists, it is closed and its token cleared unless it is already closed.
	 * Otherwise a new session is made active and closed the same way, which clears any token the
	 * SDK has cached.
	 */
	public  static void callFacebookLogout(Context context) {
	    Session session = Session.getActiveSession();
	    if (session != null) {

	        if (!session.isClosed()) {
	            session.closeAndClearTokenInformation();
	        }
	    } else {

	        session = new Session(context);
	        Session.setActiveSession(session);

	        session.closeAndClearTokenInformation();

	    }

	}
}
