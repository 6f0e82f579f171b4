/*
 * Shows four toggles for linking the signed-in account to Facebook, Twitter, VK and Google+, and
 * keeps them in step with the server. On creation it fetches the user's info and checks the toggle
 * for each service the server lists. Turning a toggle on starts that network's sign-in. Facebook
 * and Twitter return a Profile through the shared listener and are linked by their own REST posts,
 * while VK (through an activity result) and Google+ (through googleConnectTask) go through
 * LoginTask. A server error beginning with "Another" opens a dialog whose OK repeats the link with
 * override set to 1, and turning a toggle off launches UnlinkAccountActivity for a result.
 */
package me.ixtevik.SpringDotMe.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.HttpPostConnection;
import com.facebook.Session;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meuser.UserInformationParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.Profile.NetworkType;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.facebook.FacebookWrapper;
import me.ixtevik.SpringDotMe.socialconnect.gplus.GooglePlusConnector;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterSession;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterWrapper;
import me.ixtevik.SpringDotMe.socialconnect.vk.VKActivity;
import me.ixtevik.SpringDotMe.utils.StringUtils;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingFragment extends Fragment{
	static String TAG = "sharingFragment";
	/**
	 * Type tags passed to showOverriteDialog so that its OK button knows which link call to repeat
	 * with override on.
	 */
	static int FACEBOOK = 1;
	static int TWITTER = 2;
	static int VK = 3;
	static int GPLUS = 4;
	/**
	 * Authorization code returned by VKActivity in onActivityResult; LoginTask sends it as the
	 * "code" field.
	 */
	private String vkCode = "";
	/**
	 * Set once a VK link reply reports a conflict; from then on onActivityResult sends each new VK
	 * code with override 1 instead of 0.
	 */
	private boolean isVkResponseError = false;
	
	private ToggleButton fbtogglebtn, twittertogglebtn, vktogglebtn, gPlustogglebtn;
	private UserInformationParser userInformationParser;
	private ActivityCommunicator activityCommunicator;
	/**
	 * Message chosen by GetUserInformation's failure handler; it is reset to empty whenever that
	 * request starts.
	 */
	private String alertResponse = "";
	/**
	 * Profiles cached after a sign-in completes; the connect tasks read their tokens from these
	 * fields.
	 */
	private Profile facebook;
	private Profile twitter;
	private Profile vk;
	private Profile googlePlus;
	private FacebookWrapper mFacebookWrapper;
	private TwitterWrapper mTwitterWrapper;
	private GooglePlusConnector mGooglePlusConnecter;
	
	TwitterSession twiiterSession;
	private UserPrefrence userPrefrence;
	
	/**
	 * Gives the active Facebook session the first look at every result and stops if the session
	 * consumed it. Otherwise request code 179, the code used when launching VKActivity, starts
	 * LoginTask for VK when it arrives with RESULT_OK. Example: on a first connect
	 * isVkResponseError is false and override 0 is sent; after a conflict dialog's OK relaunches
	 * VKActivity, the flag is true and override 1 is sent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Session.getActiveSession() != null) {
	        boolean handle = Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
	        if (handle) {
	            return;
	        }
	    }
		  if (requestCode == 179) {
	            PrintLog.debug("sharing", "share fragment onActivityResult vk" + requestCode);
	            if (resultCode == Activity.RESULT_OK) {
	                vkCode = data.getStringExtra("VK_CODE");
	                if (isVkResponseError==false) {
	                    new LoginTask(NetworkType.VK,false).execute();
	                }else{
	                	new LoginTask(NetworkType.VK,true).execute();
	                }
	            }
	        }
		  
		// Google+ sign-in results are forwarded only when a connector instance exists in this
		// fragment.
		if (mGooglePlusConnecter != null) {
            mGooglePlusConnecter.onActivityResult(requestCode, resultCode, data);
            PrintLog.debug("sharing", "onAct. sharingfrag  ");
        }
        super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Clears the toggle whose network name matches title, ignoring case; the names are the same
	 * ones sent as "networktype" to UnlinkAccountActivity. A null or unknown title changes
	 * nothing.
	 */
	public void updateOnActivityResult(String title){
		if(title!=null)
		if(title.equalsIgnoreCase("facebook")){
			fbtogglebtn.setChecked(false);
		}else if(title.equalsIgnoreCase("twitter")){
			twittertogglebtn.setChecked(false);
		}else if(title.equalsIgnoreCase("vk")){
			vktogglebtn.setChecked(false);
		}else if(title.equalsIgnoreCase("gplus")){
			gPlustogglebtn.setChecked(false);
		}
	}
	
	/**
	 * Order matters: init binds the toggles and preferences that setupDefaults and setupEvents
	 * use, and the fetch started in setupDefaults later checks those same toggles from setValues.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentsharing, null);
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityCommunicator or this cast throws
		// ClassCastException; every request in this class reports its start and end through it.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}
	
	private void init(View view){	
		fbtogglebtn = (ToggleButton)view.findViewById(R.id.fbtogglebtn);
		twittertogglebtn = (ToggleButton)view.findViewById(R.id.twittertogglebtn);
		vktogglebtn = (ToggleButton)view.findViewById(R.id.vktogglebtn);
		gPlustogglebtn = (ToggleButton)view.findViewById(R.id.googletogglebtn);
		this.twiiterSession = new TwitterSession(getActivity());
		this.userPrefrence = new UserPrefrence(getActivity());
	}
	
	private void setupDefaults() {
		alignall();
		// With no connection only a toast is shown, so no user info is fetched and the toggles
		// keep their inflated state.
		if(!new NetworkUtil().isInternetConnected(getActivity())){
			new AlertUtils().showNetworkToast(getActivity());
		}else{
			// Passes false before the fetch; the response handler passes true again when the
			// request ends.
			activityCommunicator.passDataToActivity(false);
			GetUserInformation();
		}
	}
	
	/**
	 * Applies StringUtils.AlignToggle to all four toggles; setValues calls it again after changing
	 * their checked state.
	 */
	private void alignall() {
		StringUtils.AlignToggle(fbtogglebtn);
		StringUtils.AlignToggle(twittertogglebtn);
		StringUtils.AlignToggle(vktogglebtn);
		StringUtils.AlignToggle(gPlustogglebtn);
	}
	
	private void setupEvents(){
		//for first one facebook
		fbtogglebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ToggleButton flips its checked state before onClick runs, so checked here means
				// the user is turning linking on. The toggle is set back at once: it becomes
				// checked only when the connect call succeeds. In the unlink branch it stays
				// checked, and updateOnActivityResult is the method that clears it by network
				// name.
				if(fbtogglebtn.isChecked()){
					connectFacebook();
					fbtogglebtn.setChecked(false);
				}else{
					Intent intent = new Intent(getActivity(), UnlinkAccountActivity.class);
					intent.putExtra("networktype", "facebook");
					// Started through the host activity, so the result arrives in the activity's
					// onActivityResult rather than in this fragment's.
					getActivity().startActivityForResult(intent, Constants.UNLINK_REQUEST_CODE);
					fbtogglebtn.setChecked(true);
				}
			}
		});
		//for second toggle btn twitter
		twittertogglebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(twittertogglebtn.isChecked()){
					connectTwitter();
					twittertogglebtn.setChecked(false);
				}else{
					Intent intent = new Intent(getActivity(), UnlinkAccountActivity.class);
					intent.putExtra("networktype", "twitter");
					getActivity().startActivityForResult(intent, Constants.UNLINK_REQUEST_CODE);
					twittertogglebtn.setChecked(true);
				}
			}
		});
		
		//for vk
		vktogglebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(vktogglebtn.isChecked()){
					connectVK();
					vktogglebtn.setChecked(false);
				}else{
					Intent intent = new Intent(getActivity(), UnlinkAccountActivity.class);
					intent.putExtra("networktype", "vk");
					getActivity().startActivityForResult(intent, Constants.UNLINK_REQUEST_CODE);
					vktogglebtn.setChecked(true);
				}
			}
		});
		
		//for google plus
		gPlustogglebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gPlustogglebtn.isChecked()){
					((SettingsActivity)getActivity()).connectGooglePlus(false);
					gPlustogglebtn.setChecked(false);
				}else{
					Intent intent = new Intent(getActivity(), UnlinkAccountActivity.class);
					intent.putExtra("networktype", "gplus");
					getActivity().startActivityForResult(intent, Constants.UNLINK_REQUEST_CODE);
					gPlustogglebtn.setChecked(true);
				}
			}
		});
		}
	
	/**
	 * Fetches the user's record with a GET to the user-info capability URL followed by the
	 * username, sending no parameters. On success the UTF-8 body is parsed by Gson into
	 * UserInformationParser and handed to setValues; any parse or setValues error is only logged.
	 */
	private void GetUserInformation(){
		RequestParams params = new RequestParams();
		SpringmeRestClient.get(getActivity(),
				Constants.LOGIN_PARSER.capabilities.get_user_info
						+ Constants.LOGIN_PARSER.user_info.username, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						alertResponse = "";
						activityCommunicator.passDataToActivity(false);
					}
					@Override
					public void onSuccess(int i, Header[] headers,
							byte[] response) {
						try {
							String resp = null;
							resp = new String(response, "utf-8");
							Log.d("tag", "User Information response:--" + resp);

							if (resp != null) {
								try {
									Gson gson = new Gson();
									userInformationParser = gson.fromJson(resp,
											UserInformationParser.class);
									setValues(userInformationParser);

								} catch (Exception e) {
									Log.d("tag", "parser exception:--"
											+ e);
								}
							}
						} catch (Exception e) {

						}
					}
					@Override
					  public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
		                        Throwable error) {
						// The error body is read as UTF-8 JSON. Example:
						// {"status":"error","error":"401 ..."}, or error text containing
						// "suspended" or "disabled", selects the account-disabled message. Any
						// other error text is stored in alertResponse and the method returns
						// without showing it. A body that is not JSON or lacks a key is swallowed
						// by the outer catch.
						activityCommunicator.passDataToActivity(true);
			            String response = null;
			            try {
			                response = new String(errorResponse, "utf-8");
			            } catch (Exception e) {

			            }
			            if (response != null) {
			                String err = "";
			                try {
			                    err = new String(errorResponse, "UTF-8");
			                } catch (UnsupportedEncodingException e) {
			                    e.printStackTrace();
			                }
			                
			                try {
			                    JSONObject object = new JSONObject(err);
			                    if (object.getString("status").equals("error")) {
			                        
			                    	if (object.getString("status").equals("error")
			                                && object.getString("error").startsWith("401")) {
			                            alertResponse = getResources().getString(R.string.account_disable_dialog);
			                        } else if ((object.getString("status").equals("error") && object
			                                .getString("error").contains("suspended")) || object.getString("error").contains("disabled")) {
			                            alertResponse = getResources().getString(R.string.account_disable_dialog);
			                        } else {
			                            alertResponse = object.getString("error");
			                        }
			                    	
			                    	if (alertResponse.equalsIgnoreCase("") || !alertResponse.equalsIgnoreCase(getResources().getString(R.string.account_disable_dialog)))
		                    			return;
			                    	
			                    	// Disabled account: log out and go back to the welcome screen
			                    	new UserPrefrence(getActivity()).setUserLoggedIn(false);
			                    	// After 1000 ms it shows the disabled message, finishes this
			                    	// activity and the main activity held in Constants, and opens
			                    	// WelcomeActivity. Any exception raised while doing so is
			                    	// swallowed.
			                    	new Handler().postDelayed(new Runnable() {
			                    		@Override
			                    		public void run() {
			                    			try 
			                    			{
			                    				Toast.makeText(getActivity(), ""+getResources().getString(R.string.account_disable_dialog), Toast.LENGTH_LONG).show();
			                    				getActivity().finish();
			                    				Constants.mainActivity.finish();
			                    				startActivity(new Intent(getActivity(), WelcomeActivity.class));
			                    			}
			                    			catch (Exception e)
			                    			{
			                    			}
			                    		}
			                    	}, 1000);
			                    }
			                } catch (Exception e1) {}
			            }						
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the activity receives true once the
						// request ends, even though onFailure has already sent it.
						activityCommunicator.passDataToActivity(true);
					}
		});
	}
	
	/**
	 * Checks the toggle for each service name in the server's list, ignoring case. Example:
	 * services ["facebook","vkontakte"] checks the Facebook and VK toggles but stores "true" in
	 * preferences only for Facebook, since VK and Google+ are not recorded there. Unknown names
	 * are skipped and no toggle is cleared here. A null services array throws, and the caller's
	 * catch logs it.
	 */
	private void setValues(UserInformationParser userInformationParser){
		PrintLog.debug("sharing", "");
		if(userInformationParser.services.length>0){
			for (int i = 0; i < userInformationParser.services.length; i++) {
				if(userInformationParser.services[i].equalsIgnoreCase("facebook")){
					fbtogglebtn.setChecked(true);
					userPrefrence.setserviceFaceBook("true");
				}else if(userInformationParser.services[i].equalsIgnoreCase("twitter")){
					twittertogglebtn.setChecked(true);
					userPrefrence.setserviceTwitter("true");
				}else if(userInformationParser.services[i].equalsIgnoreCase("vkontakte")){
					vktogglebtn.setChecked(true);
				}else if(userInformationParser.services[i].equalsIgnoreCase("googleplus")){
					gPlustogglebtn.setChecked(true);
				}
			}
		}
		alignall();
	}
	
	/**
	 * Shared by the Facebook and Twitter wrappers: it caches the returned profile and starts that
	 * network's link request with override off. A VK profile goes to LoginTask, while Google+
	 * profiles enter through googleConnectTask instead.
	 */
	ProfileRequestListener list = new ProfileRequestListener() {
        @Override
        public void onComplete(Profile profile) {
        	NetworkType profileNetworkType = profile.getType();
        	PrintLog.debug("sharing", "onComplete"+profileNetworkType);
            if (profileNetworkType == NetworkType.FACEBOOK) {
            	facebook = profile;
            	connectFacebookTask(false);
            } else if (profileNetworkType == NetworkType.TWITTER) {
            	twitter = profile;
            	connectTwitterTask(false);
            } else if (profileNetworkType == NetworkType.VK) {
            	vk = profile;
              	new LoginTask(profileNetworkType,false).execute();
            }
        }
    };
	
	/**
	 * Creates the wrapper on first use. With no cached profile it asks for one, and the listener
	 * continues the link. With a profile already cached it only clears it, so that tap sends
	 * nothing and the next tap requests a fresh profile.
	 */
	private void connectFacebook(){
		if (mFacebookWrapper == null){
        	PrintLog.debug("sharing", "mFacebookWrapper");
			mFacebookWrapper = new FacebookWrapper(getActivity());
		}
        if(facebook == null) {
        	PrintLog.debug("sharing", "facebook");
            mFacebookWrapper.requestProfile(list);
        } else {
        	PrintLog.debug("sharing", "facebook null");
        	facebook = null;
        }
	}
	
	private void connectTwitter(){
		// On the first call only, the stored Twitter access token is reset and the new wrapper
		// clears its tokens, so sign-in starts without saved credentials. As with Facebook, a
		// cached profile is cleared instead of reconnecting.
		if (mTwitterWrapper == null) {
			
			twiiterSession.resetAccessToken();
			mTwitterWrapper = new TwitterWrapper(getActivity());
			mTwitterWrapper.logoutAndClearTokens();
		}
        if(twitter == null) {
            mTwitterWrapper.connect(list);
        } else {
        	twitter = null;
        }
	}
	
	private void connectVK(){
		// The result comes back to this fragment's onActivityResult under the same request code
		// 179.
		Intent intent = new Intent(getActivity(), VKActivity.class);
		startActivityForResult(intent, 179);
	}
	
	/**
	 * Method to call loginTask for the given Google+ profile.
	 * @param profileNetworkType
	 * @param googleProfile
	 */
	public void googleConnectTask(NetworkType profileNetworkType,boolean isOverrride, Profile googleProfile){
		// The profile must be stored before the task runs, because doInBackground reads its token
		// from googlePlus.
		googlePlus = googleProfile;
		new LoginTask(profileNetworkType,isOverrride).execute();
	}
	
	
	/**
	 * Posts the cached Facebook token to the connect-services capability with override "1" or "0".
	 * Success with a body records Facebook in preferences and checks its toggle. A failure whose
	 * error text starts with "Another" opens the override dialog; other failures, or a null body,
	 * are ignored.
	 */
	private void connectFacebookTask(boolean overide) {
		RequestParams params = new RequestParams();
		// facebook must be non-null here; the listener sets it before the first call, and the
		// override retry reuses it.
		params.put("facebook[access_token]", facebook.getFBToken());
		if (overide) {
			params.put("override", "1");
		} else {
			params.put("override", "0");
		}
		SpringmeRestClient.post(getActivity(), Constants.LOGIN_PARSER.capabilities.connect_services, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				activityCommunicator.passDataToActivity(false);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				if (response != null) {
					String resp = null;
					try {
						resp = new String(response, "UTF-8");
						userPrefrence.setserviceFaceBook("true");
						PrintLog.error(TAG, "onSuccess: " + resp);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					fbtogglebtn.setChecked(true);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				if (errorResponse == null) {
					return;
				}
				String resp = null;
				try {
					resp = new String(errorResponse, "UTF-8");
					PrintLog.error(TAG, "onFailure: " + resp);
					try {
						JSONObject object = new JSONObject(resp);
						if (object.getString("status").equals("error")) {
							String errorMsg = object.getString("error");

							if (errorMsg.startsWith("Another")) {
								showOverriteDialog(errorMsg, FACEBOOK);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFinish() {
				super.onFinish();
				activityCommunicator.passDataToActivity(true);
			}
		});
	}
	
/**
 * Builds the URL by appending the Twitter token, secret and verifier as query parameters and posts
 * it with no body parameters; override=1 or 0 is the only difference between the branches. Replies
 * are handled as in connectFacebookTask, with TWITTER as the dialog type.
 */
private void connectTwitterTask(boolean overide) {
		
		String url = Constants.LOGIN_PARSER.capabilities.twitterfs2;
		
		if (overide) {
            url += "?service=twitter&oauth_token=" + twitter.getTwitterToken()
			+ "&oauth_token_secret=" + twitter.getSecretToken()
			+ "&oauth_verifier=" + twitter.getTwitterVerifier()
			+ "&type=type&subaction=callback&override=1";
		} else {
			
			url += "?service=twitter&oauth_token=" + twitter.getTwitterToken()
			+ "&oauth_token_secret=" + twitter.getSecretToken()
			+ "&oauth_verifier=" + twitter.getTwitterVerifier()
			+ "&type=type&subaction=callback&override=0";
		}
		SpringmeRestClient.post(getActivity(), url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				activityCommunicator.passDataToActivity(false);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				if (response != null) {
					String resp = null;
					try {
						resp = new String(response, "UTF-8");
						userPrefrence.setserviceTwitter("true");
						PrintLog.error(TAG, "onSuccess: " + resp);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					twittertogglebtn.setChecked(true);
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				if (errorResponse == null) {
					return;
				}
				String resp = null;
			try {
					resp = new String(errorResponse, "UTF-8");
					PrintLog.error(TAG, "onFailure: " + resp);
					try {
						JSONObject object = new JSONObject(resp);
						if (object.getString("status").equals("error")) {
							
							String errorMsg = object.getString("error");
							
		    				if(errorMsg.startsWith("Another")){
		    					showOverriteDialog(errorMsg,TWITTER);
		    				}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				activityCommunicator.passDataToActivity(true);
			}
		});
	}

	/**
	 * Links VK or Google+ with a blocking form POST in doInBackground, off the UI thread. Any
	 * other network type posts nothing and returns null, which onPostExecute ignores apart from
	 * signalling the end.
	 */
	private class LoginTask extends AsyncTask<Void, Void, String> {

		private NetworkType networkType;
		boolean isOverrride; 
		
		public LoginTask(NetworkType networkType,boolean isOverrride) {
			this.networkType = networkType;
			this.isOverrride = isOverrride;
		}

		@Override
		protected void onPreExecute() {
			PrintLog.debug("sharing", "onPreExecute");
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String response = null;
			
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			
			if (networkType == NetworkType.VK) {
				// vkCode is read here on the background thread, so it must be set before
				// execute(), as onActivityResult does.
				valuePairs.add(new BasicNameValuePair("code", vkCode));
				valuePairs.add(new BasicNameValuePair("redirect-url","http://new.app.example/index_callback_vk.html"));
				
	           if (isOverrride) {
	        	   valuePairs.add(new BasicNameValuePair("override",
						"1"));
				} else {
					valuePairs.add(new BasicNameValuePair("override",
							"0"));
				}
	           
	           PrintLog.debug("sharing", "vk value pairs"+valuePairs.size());
				response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.connect_vkontakte, valuePairs);
			}
			else if (networkType == NetworkType.GOOGLE_PLUS) {
				valuePairs.add(new BasicNameValuePair("code", googlePlus.getgPlusToken()));
				valuePairs.add(new BasicNameValuePair("state","244444"));
				valuePairs.add(new BasicNameValuePair("redirect-url","urn:ietf:wg:oauth:2.0:oob"));
				valuePairs.add(new BasicNameValuePair("subaction", "callback"));
	           if (isOverrride) {
					valuePairs.add(new BasicNameValuePair("override",
							"1"));
				} else {
					valuePairs.add(new BasicNameValuePair("override",
							"0"));
				}
	            PrintLog.debug("sharing", "gplus value pairs"+valuePairs.size());
				response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.connect_googleplus, valuePairs);
			}
			
			return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			
			// A reply with status "error" and error text beginning "Another" opens the override
			// dialog. For VK it also sets isVkResponseError so that the retried code is sent with
			// override 1. Status "Success", in any letter case, checks the matching toggle.
			// Malformed JSON or a missing key is swallowed.
			if (result != null) {
				PrintLog.debug("sharing", "Response"+result.toString());
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("status").equalsIgnoreCase(
							"error")) {
							if(jsonObject.getString("error").startsWith("Another")){
								if (networkType == NetworkType.VK) {
									isVkResponseError = true;
									PrintLog.debug("share", "vkk error");
									showOverriteDialog(jsonObject.getString("error"),VK);
								}else if(networkType == NetworkType.GOOGLE_PLUS){
									showOverriteDialog(jsonObject.getString("error"),GPLUS);
								}
								
							}
							
						} else if (jsonObject.getString("status")
							.equalsIgnoreCase("Success")) {

						 if (networkType == NetworkType.VK) {
							 PrintLog.debug("share", "vkk success");
							vktogglebtn.setChecked(true);
						}else if(networkType == NetworkType.GOOGLE_PLUS){
							gPlustogglebtn.setChecked(true);
						}

					}
				} catch (Exception e) {
				}
				
			}
		}
		
	}
	
	
	/**
	 * Shows a modal dialog holding the server's message that back presses and outside touches
	 * cannot dismiss; only OK, Cancel or the close image close it. Cancel and close just dismiss,
	 * leaving the toggle unchecked as the click handler left it.
	 */
	private void showOverriteDialog(final String msg, final int type) {
		final Dialog displayMessageDialog = new Dialog(getActivity());
		displayMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		displayMessageDialog.setContentView(R.layout.share_error_dialog);
		TextView txtDialogContent = (TextView) displayMessageDialog.findViewById(R.id.txtDialogContent);
		ImageView imgClose = (ImageView) displayMessageDialog.findViewById(R.id.imgClose);
		TextView txtOk = (TextView) displayMessageDialog.findViewById(R.id.txtOk);
		TextView txtCancel = (TextView) displayMessageDialog.findViewById(R.id.txtCancel);

		// The transparent window background lets the custom layout show without the default dialog
		// frame, and the dim amount of 0.9 darkens nearly all of the screen behind it.
		displayMessageDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		displayMessageDialog.getWindow().getAttributes().dimAmount = 0.9f;
		displayMessageDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		txtDialogContent.setText(msg);
		displayMessageDialog.setCancelable(false);
		displayMessageDialog.setCanceledOnTouchOutside(false);
		txtOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Facebook and Twitter resend their cached profile's tokens with override on. VK
				// relaunches VKActivity for a new code, and onActivityResult then sends that code
				// with override 1 because isVkResponseError is now true. Google+ is restarted
				// through SettingsActivity with true.
				if (type == FACEBOOK) {
					connectFacebookTask(true);
					displayMessageDialog.dismiss();
				} else if (type == TWITTER) {

					connectTwitterTask(true);
					displayMessageDialog.dismiss();
				} else if (VK == type) {
						displayMessageDialog.dismiss();
						Intent intent = new Intent(getActivity(), VKActivity.class);
				         startActivityForResult(intent, 179);
				} else if(GPLUS == type) {
		           		PrintLog.debug("sharing", "GPLUS ok btn");
		           		displayMessageDialog.dismiss();
		           		((SettingsActivity)getActivity()).connectGooglePlus(true);
		         } 

			}
		});
		txtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayMessageDialog.dismiss();
			}
		});

		imgClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayMessageDialog.dismiss();
			}
		});

		displayMessageDialog.show();
	}
}
