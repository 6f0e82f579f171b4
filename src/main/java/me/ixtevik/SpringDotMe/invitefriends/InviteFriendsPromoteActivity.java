/*
 * Lets the user pick Facebook or Twitter and promote their profile to friends on that network.
 * Tapping an icon clears the other selection, then checks the stored preference flag: if it reads
 * "true" the icon is selected and OK is enabled at once. Otherwise the network's wrapper asks for
 * a profile, which returns through onComplete. The profile's tokens are then posted to the server,
 * and a successful reply sets the flag and selects the icon. An error starting with "Another"
 * opens a dialog that can resend the same tokens with override=1, and OK posts the chosen service
 * to the announce endpoint.
 */
package me.ixtevik.SpringDotMe.invitefriends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.PrintLog;
import com.facebook.Session;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.meuser.UserInformationParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.facebook.FacebookWrapper;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterSession;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterWrapper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsPromoteActivity extends FragmentActivity implements ProfileRequestListener {

	static String TAG = "InviteFriendsPromoteActivity";
	private TextView btnCancel, btnOk;

	private ImageView imgFacebook, imgTwitter;
	private UserPrefrence mPreference;

	private FacebookWrapper mFacebookWrapper;
	/**
	 * Profile delivered by onComplete for Facebook; connectFacebookTask reads its token, so it
	 * must be set before that task runs.
	 */
	private Profile facebook;
	
	private TwitterSession twitterSession;
	private TwitterWrapper mTwitterWrapper;
	/**
	 * Profile delivered by onComplete for Twitter; connectTwitterTask reads its three tokens from
	 * it.
	 */
	private Profile twitter;
	
	/**
	 * Codes that tell inviteFriends and showOverriteDialog which network to act on; only their
	 * difference matters.
	 */
	static int INVITE_FACEBOOK_FRIENDS = 1;
	static int INVITE_TWITTER_FRIENDS = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Facebook session gets the result first so its login flow can finish; when it reports
		// the result as handled, the superclass is skipped.
		if (Session.getActiveSession() != null ) {
			boolean isHandled = Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			if (isHandled) {
				return;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends_promote);
		init();
		// Both steps use the views looked up in init, so init has to run first.
		setupDefaults();
		setupEvents();
	}

	private void init() {
		btnCancel = (TextView) findViewById(R.id.cancel);
		btnOk = (TextView) findViewById(R.id.ok);

		imgFacebook = (ImageView) findViewById(R.id.facebook);
		imgTwitter = (ImageView) findViewById(R.id.twitter);

		mPreference = new UserPrefrence(this);
		twitterSession = new TwitterSession(this);
	}

	private void setupDefaults() {
		// OK stays disabled until a network icon becomes selected, so OK never fires with nothing
		// chosen.
		btnOk.setEnabled(false);
	}

	private void setupEvents() {
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Facebook is checked first, but each icon's listener clears the other icon, so at
				// most one is selected.
				if(imgFacebook.isSelected()) {
					inviteFriends(INVITE_FACEBOOK_FRIENDS);
				} else if(imgTwitter.isSelected()) {
					inviteFriends(INVITE_TWITTER_FRIENDS);
				}
			}
		});
		
		imgFacebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the other icon and disabling OK first means an unfinished connect
				// leaves nothing selected.
				imgTwitter.setSelected(false);
				btnOk.setEnabled(false);
				// The flag is stored as a string and compared without case, so "TRUE" also counts
				// as connected.
				if (mPreference.getserviceFaceBook().equalsIgnoreCase("true")) {
					imgFacebook.setSelected(true);
					btnOk.setEnabled(true);
				} else {
					// For an unlinked account, selection happens later in connectFacebookTask's
					// success handler.
					connectFacebook();
				}
			}
		});

		imgTwitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imgFacebook.setSelected(false);
				btnOk.setEnabled(false);
				if (!imgFacebook.isSelected()) {
					if (mPreference.getserviceTwitter().equalsIgnoreCase("true")) {
						imgTwitter.setSelected(true);
						btnOk.setEnabled(true);
					} else {
						connectTwitter();
					}
				}
			}
		});
	}

	/**
	 * Reloads both connection flags from the user-info reply: both are reset to "false", then each
	 * entry in parser.services named "twitter" or "facebook" (any case) sets its flag to "true".
	 * For example, services ["Facebook"] leaves facebook "true" and twitter "false". A failed
	 * request, or a body Gson cannot parse, leaves the flags as they were.
	 */
	private void checkConnectedServices() {		
		final String queryUrl = Constants.LOGIN_PARSER.capabilities.get_user_info + Constants.LOGIN_PARSER.user_info.username;
		SpringmeRestClient.get(this, queryUrl, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response;
				try {
					response = new String(responseBody, "utf-8");
					PrintLog.error("checkConnectedServices", response);
				} catch (Exception e1) {
					return;
				}
				try {
					if (response != null) {
						Gson gson = new Gson();
						UserInformationParser parser = gson.fromJson(response, UserInformationParser.class);
						mPreference.setserviceFaceBook("false");
						mPreference.setserviceTwitter("false");
						for (String s : parser.services) {
							if (s.equalsIgnoreCase("twitter"))
								mPreference.setserviceTwitter("true");
							if (s.equalsIgnoreCase("facebook"))
								mPreference.setserviceFaceBook("true");
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * The wrapper is created once and reused. When a profile is already held, the call only drops
	 * it, so a new request is made on the following call.
	 */
	private void connectFacebook() {
		if (mFacebookWrapper == null) {
			mFacebookWrapper = new FacebookWrapper(this);
		}

		if (facebook == null) {
			mFacebookWrapper.requestProfile(this);
		} else {
			facebook = null;
		}
	}

	private void connectTwitter() {

		if (mTwitterWrapper == null) {
			// On the first Twitter connect, stored tokens are reset and the wrapper logs out, so
			// authorization starts fresh.
			twitterSession.resetAccessToken();
			mTwitterWrapper = new TwitterWrapper(this);
			mTwitterWrapper.logoutAndClearTokens();
		}

		if (twitter == null) {
			mTwitterWrapper.connect(this);
		} else {
			twitter = null;
		}
	}

	/**
	 * The wrappers report back here. The profile is stored by network type and sent to the server
	 * with override off; any other type is only logged.
	 */
	@Override
	public void onComplete(Profile profile) {

		Profile.NetworkType type = profile.getType();
		if (type == Profile.NetworkType.FACEBOOK) {
			facebook = profile;
			connectFacebookTask(false);
		} else if (type == Profile.NetworkType.TWITTER) {
			twitter = profile;
			connectTwitterTask(false);
		}

		PrintLog.error(TAG, "Type: " + type);
	}

	/**
	 * Sends the Facebook access token as the form field "facebook[access_token]", with override
	 * "1" when the user has confirmed replacing an existing link and "0" otherwise.
	 */
	private void connectFacebookTask(boolean isOverride) {

		RequestParams mRequestParam = new RequestParams();
		mRequestParam.put("facebook[access_token]", facebook.getFBToken());

		if (isOverride) {
			mRequestParam.put("override", "1");
		} else {
			mRequestParam.put("override", "0");
		}

		SpringmeRestClient.post(this, Constants.LOGIN_PARSER.capabilities.connect_services, mRequestParam, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// Selection happens only when the reply has a body, and setting the flag first
				// keeps later taps from reconnecting.
				if (responseBody != null) {
					try {

						String response = new String(responseBody, "UTF-8");

						mPreference.setserviceFaceBook("true");
						PrintLog.error(TAG, "onSuccess: " + response);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					imgFacebook.setSelected(true);
					btnOk.setEnabled(true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failure without a body ends silently. Otherwise the body is read as JSON, and
				// only a status of "error" whose message starts with "Another" opens the override
				// dialog; for example, {"status":"error","error":"Another user..."} shows that
				// message. Other errors are only logged.
				if (responseBody == null) {
					return;
				}
				try {
					String response = new String(responseBody, "UTF-8");
					PrintLog.error(TAG, "onFailure: " + response);

					try {
						JSONObject mJsonObject = new JSONObject(response);

						String status = mJsonObject.getString("status");
						if (status.equals("error")) {
							String errorString = mJsonObject.getString("error");
							if(errorString.startsWith("Another")) {

								showOverriteDialog(errorString, INVITE_FACEBOOK_FRIENDS);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void connectTwitterTask(boolean isOverride) {

		// Unlike Facebook, Twitter's token, secret and verifier go as query parameters on the
		// twitterfs2 URL, not as form fields.
		String queryUrl = Constants.LOGIN_PARSER.capabilities.twitterfs2;

		// The two URLs are identical except for the final override value.
		if (isOverride) {
			queryUrl += "?service=twitter&oauth_token=" + twitter.getTwitterToken() + "&oauth_token_secret=" + twitter.getSecretToken() + "&oauth_verifier=" + twitter.getTwitterVerifier() + "&type=type&subaction=callback&override=1";
		} else {
			queryUrl += "?service=twitter&oauth_token=" + twitter.getTwitterToken() + "&oauth_token_secret=" + twitter.getSecretToken() + "&oauth_verifier=" + twitter.getTwitterVerifier() + "&type=type&subaction=callback&override=0";
		}

		SpringmeRestClient.post(this, queryUrl, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					try {

						String response = new String(responseBody, "UTF-8");

						mPreference.setserviceTwitter("true");
						PrintLog.error(TAG, "onSuccess: " + response);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					imgTwitter.setSelected(true);
					btnOk.setEnabled(true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody == null) {
					return;
				}
				try {
					String response = new String(responseBody, "UTF-8");
					PrintLog.error(TAG, "onFailure: " + response);

					try {
						JSONObject mJsonObject = new JSONObject(response);

						String status = mJsonObject.getString("status");
						if (status.equals("error")) {
							String errorString = mJsonObject.getString("error");
							if (errorString.startsWith("Another")) {
								
								// Same override path as Facebook, but the dialog's OK resends
								// through connectTwitterTask.
								showOverriteDialog(errorString, INVITE_TWITTER_FRIENDS);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					
				}
			}
		});
	}
	
	/**
	 * Posts the chosen service name to the announce endpoint. An unknown inviteType sends no
	 * service field. On success a toast is shown and the activity closes; on failure the reply is
	 * only logged and the screen stays open.
	 */
	private void inviteFriends(int inviteType) {
		
		String queryUrl = Constants.LOGIN_PARSER.capabilities.announce;
		
		PrintLog.error(TAG, "inviteFriends queryUrl: " + queryUrl);
		
		RequestParams mRequestParam = new RequestParams();
		if (inviteType == INVITE_FACEBOOK_FRIENDS) {
			
			mRequestParam.put("service", "facebook");
		} else if(inviteType == INVITE_TWITTER_FRIENDS) {
			
			mRequestParam.put("service", "twitter");
		}
		
		SpringmeRestClient.post(this, queryUrl, mRequestParam, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				try {
					String response = new String(responseBody, "UTF-8");
					PrintLog.error(TAG, "inviteFriends Success: " + response);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				if(InviteFriendsPromoteActivity.this != null) {
					Toast.makeText(InviteFriendsPromoteActivity.this, getString(R.string.profile_promoted), Toast.LENGTH_SHORT).show();
				}
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					// A missing body is logged as "null" rather than decoded.
					String response = responseBody == null ? null : new String(responseBody, "UTF-8");
					PrintLog.error(TAG, "inviteFriends Failure: " + response);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Shows the server's message in a dialog that back and outside taps cannot close; only OK,
	 * Cancel or the close icon dismiss it. OK reruns the matching connect task with override on,
	 * while Cancel and close leave the icon unselected and OK disabled.
	 */
	private void showOverriteDialog(String error, int type) {
		final Dialog errorDialog = new Dialog(this);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(R.layout.share_error_dialog);

		TextView txtDialogContent = (TextView) errorDialog.findViewById(R.id.txtDialogContent);
		ImageView imgClose = (ImageView) errorDialog.findViewById(R.id.imgClose);

		TextView txtOk = (TextView) errorDialog.findViewById(R.id.txtOk);
		TextView txtCancel = (TextView) errorDialog.findViewById(R.id.txtCancel);

		errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The 0.9 dim amount takes effect only together with FLAG_DIM_BEHIND, which darkens the
		// activity behind the dialog.
		errorDialog.getWindow().getAttributes().dimAmount = 0.9f;
		errorDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		txtDialogContent.setText(error);

		errorDialog.setCancelable(false);
		errorDialog.setCanceledOnTouchOutside(false);

		txtOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a type other than the two codes, OK does nothing and the dialog stays open.
				if (type == INVITE_FACEBOOK_FRIENDS) {

					connectFacebookTask(true);
					errorDialog.dismiss();
				} else if (type == INVITE_TWITTER_FRIENDS) {

					connectTwitterTask(true);
					errorDialog.dismiss();
				}
			}
		});

		txtCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
			}
		});

		imgClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
			}
		});

		errorDialog.show();
	}
}
