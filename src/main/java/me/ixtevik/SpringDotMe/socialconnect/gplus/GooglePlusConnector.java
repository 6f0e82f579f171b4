/*
 * Signs the user in to Google Plus and fetches their profile with an access token, then hands the
 * profile once to a ProfileRequestListener. The constructor builds and starts connecting a
 * GoogleApiClient; connect(listener) stores the listener and runs connectGooglePlus, which either
 * fetches at once or launches the sign-in resolution kept from the last failed connection. The
 * connection callbacks and onActivityResult keep re-entering that path until onConnected, which
 * runs getProfileInfo on an AsyncTask. The hosting activity must forward onActivityResult and
 * onDestroy for sign-in and authorization to complete.
 */
package me.ixtevik.SpringDotMe.socialconnect.gplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.common.PrintLog;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.File;
import java.io.IOException;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.utils.FileUtils;

public class GooglePlusConnector implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Shared by every callback below; it is built and connected in the constructor, before any
	 * caller asks to sign in.
	 */
	private GoogleApiClient mPlusClient;

	private ProgressDialog progressDialog;
	private Activity activity;

	/**
	 * True from connect() until sign-in succeeds or is cancelled; while set, each connection
	 * failure re-enters connectGooglePlus to show the resolution.
	 */
	private boolean mSignInClicked;
	/**
	 * The last failure, kept so connectGooglePlus can start its resolution intent.
	 */
	private ConnectionResult mConnectionResult;

	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;

	/**
	 * These request codes route results in onActivityResult, so the host activity must pass its
	 * results through unchanged.
	 */
	private static final int REQUEST_CODE_SIGN_IN = 101;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 102;
	private static final int REQUEST_AUTHORIZATION = 3000;
	
	/**
	 * True while the sign-in resolution activity is on screen.
	 */
	private boolean mIntentInProgress;
	
	/**
	 * Set by connect() and cleared after one profile has been delivered, so each connect() call
	 * yields at most one callback.
	 */
	private ProfileRequestListener mProfileRequestListener;

	final String TAG = "GooglePlusConnector";

	Bundle appActivities = new Bundle();
	public static final String CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com";
	public static final String scopeString = "https://www.googleapis.com/auth/plus.login";

	/**
	 * Scope sent to GoogleAuthUtil.getToken: the fixed oauth2 server prefix, a server client ID
	 * and the Plus login API scope.
	 */
	String scope;
	
	/**
	 * Written on the background thread of getProfileInfo.
	 */
	private String accessToken;
	
	private UserPrefrence pref;

	/**
	 * The client connects right away, so onConnected may fire before any listener exists; getInfo
	 * then skips the fetch, and a later connect() finds the client connected and fetches instead.
	 */
	public GooglePlusConnector(FragmentActivity activity) {
		
		Log.d("GPlus", "GooglePlus connector");
		
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);

		appActivities
				.putString("request_visible_actions","http://schemas.google.com/AddActivity");
		
		mPlusClient = new GoogleApiClient.Builder(activity)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.build();
		
		mPlusClient.connect();

		scope = "oauth2:server:client_id:"
				+ "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com" + ":api_scope:"
				+ scopeString;
		
		pref = new UserPrefrence(activity);
	}

	
	/**
	 * On a sign-in result the client is reconnected; on an approved authorization the profile
	 * fetch is rerun so a token can be obtained.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// try and log in again
		if (requestCode == REQUEST_CODE_SIGN_IN) {
			// A cancelled sign-in clears the request flag so the next failure does not reopen the
			// sign-in screen.
			if (resultCode != Activity.RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			// Avoids starting a second connection while one is pending.
			if (!mPlusClient.isConnecting()) {
				mPlusClient.connect();
			}
		}
		
		// generate user token again
		if (requestCode == REQUEST_AUTHORIZATION && resultCode == Activity.RESULT_OK) {
			getProfileInfo();
		}
	}

	/**
	 * Fetches the profile information from the Google Plus social network.
	 * 
	 * Call this method by passing a ProfileRequestListener to get the profile.
	 * 
	 * @param mProfileRequestListener
	 */
	public void connect(ProfileRequestListener mProfileRequestListener) {
		
		// Kept before connecting, because the fetch only runs when a listener is present.
		this.mProfileRequestListener = mProfileRequestListener;
						
		connectGooglePlus();
	}
	
	
	private void connectGooglePlus() {
		PrintLog.debug("sharing", "connectGooglePlus ");
		
		int available = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity);

		// Without Play services the client cannot connect, so a dialog is shown and sign-in stops
		// here.
		if (available != ConnectionResult.SUCCESS) {
			Dialog error = getErrorDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
			if (error != null) {
				error.show();
			}
			return;
		}

		if (mPlusClient.isConnected()) {
			setGooglePlusConnected(true);
		} else {
			// If no failure result has arrived yet, nothing launches now; the flag makes the next
			// onConnectionFailed call back in and launch the resolution.
			mSignInClicked = true;
			
			if (mConnectionResult != null && mConnectionResult.hasResolution()) {
				try {
					mIntentInProgress = true;
					activity.startIntentSenderForResult(mConnectionResult
							.getResolution().getIntentSender(),
							REQUEST_CODE_SIGN_IN, null, 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
					// If the resolution cannot be sent, reconnecting produces a fresh failure that
					// comes back through onConnectionFailed.
					mIntentInProgress = false;
					mPlusClient.connect();
				}
			}
		}
	}


	/**
	 * The host must call this when it is destroyed to release the connection.
	 */
	public void onDestroy() {
		if (mPlusClient != null && mPlusClient.isConnected()) {
			mPlusClient.disconnect();
		}
	}

	

	/**
	 * Returns the Play services dialog for a recoverable error, a generic alert for other errors,
	 * and null when services are available or the id is unknown.
	 */
	private Dialog getErrorDialog(int id) {
		switch (id) {
		case DIALOG_GET_GOOGLE_PLAY_SERVICES:
			int available = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(activity);
			if (available != ConnectionResult.SUCCESS) {
				if (GooglePlayServicesUtil.isUserRecoverableError(available)) {
					return GooglePlayServicesUtil.getErrorDialog(available,
							activity,
							REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
				} else {
					return new AlertDialog.Builder(activity)
							.setMessage(R.string.plus_generic_error)
							.setCancelable(true).create();
				}
			}
		}
		return null;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Stored first so that connectGooglePlus, called next, launches this failure's resolution.
		mConnectionResult = result;
		PrintLog.debug("sharing", "onConnectionFailed " + mSignInClicked + mIntentInProgress);
		if (mSignInClicked) {
			connectGooglePlus();
		} else if(!mIntentInProgress) {
			setGooglePlusConnected(false);
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		PrintLog.debug("sharing", "onConnected  " + mSignInClicked);
		// Cleared so later failures, such as after a suspension, do not open the sign-in screen
		// unprompted.
		mSignInClicked = false;
		setGooglePlusConnected(true);

	}

	/**
	 * Fetches only when a caller is waiting for a profile.
	 */
	private void getInfo() {
		if(mProfileRequestListener != null) {
			getProfileInfo();
		}
	}
	

	/**
	 * For getting user profile information on Google
	 * 
	 */
	private void getProfileInfo() {

		// Shows the progress dialog on the UI thread, does the blocking account, person, token and
		// photo calls in the background, then delivers the profile only if a token was obtained.
		new AsyncTask<Void, Void, Profile>() {
			
			protected void onPreExecute() {
				if (progressDialog != null) {
					progressDialog.show();
				}
			}

			@Override
			protected Profile doInBackground(Void... params) {
				
				Profile profile = new Profile(Profile.NetworkType.GOOGLE_PLUS);
				
				String email = Plus.AccountApi.getAccountName(mPlusClient);
				Person person = Plus.PeopleApi.getCurrentPerson(mPlusClient);
				
				// Reset so a failed attempt cannot reuse the token of an earlier one.
				accessToken = null;
				try {
					accessToken = GoogleAuthUtil.getToken(activity, email,scope);
					
					profile.setgPlusToken(accessToken);
					
					PrintLog.debug("sharing", "Gplus token received");
					
				} catch(UserRecoverableAuthException e) {
				
					PrintLog.debug("sharing", "Gplus UserRecoverableAuthException ");
					e.printStackTrace();
					// Opens the consent screen; on approval onActivityResult re-runs this fetch.
					// accessToken stays null, so this attempt delivers nothing.
					activity.startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
					
				} catch (IOException e) {
					PrintLog.debug("sharing", "Gplus IOException ");
					e.printStackTrace();
					
				} catch (GoogleAuthException e) {
					PrintLog.debug("sharing", "Gplus GoogleAuthException ");
					e.printStackTrace();
				}
				
					
				// With no person, the profile carries only the token.
				if (person != null) {

					profile.setId(person.getId());
					profile.setFirstName(person.getName().getGivenName());
					profile.setLastName(person.getName().getFamilyName());
					profile.setEmail(email);
					profile.setLocation(person.getCurrentLocation());

					if (person.getOrganizations() != null) {
						// only the first organization is used
						for (Person.Organizations org : person
								.getOrganizations()) {
							String title = org.getTitle();
							String company = org.getName();
							profile.setCompany(company);
							profile.setTitle(title);

							break;
						}

					}
					
					String personPhotoUrl = person.getImage() != null ?
							person.getImage().getUrl() :
							null;

					// The size query is replaced; for example "photo.jpg?sz=50" is cut at "?" to
					// "photo.jpg" and becomes "photo.jpg?sz=150".
					if (!TextUtils.isEmpty(personPhotoUrl)) {
						// replace the size parameter to get a larger picture
						int queryStart = personPhotoUrl.indexOf("?");
						if (queryStart >= 0) {
							personPhotoUrl = personPhotoUrl
									.substring(
											0,
											queryStart);
						}

						personPhotoUrl += "?sz=150";

						File f = FileUtils.createNewTempProfileFile(activity, "gplus");
						f = FileUtils.downloadFile(f, personPhotoUrl);
						profile.setProfilePicture(f);
					}
							
					profile.setgPlusToken(accessToken);
				} 				
					

				try {
					// Removes the token from the on-device cache, so the next fetch asks for a new
					// one; the value is still set on the profile.
					GoogleAuthUtil.clearToken(activity, accessToken);
				} catch (GooglePlayServicesAvailabilityException e1) {
					e1.printStackTrace();
				} catch (GoogleAuthException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				profile.setgPlusToken(accessToken);
				PrintLog.debug("sharing", "do. in bg " + (profile.getgPlusToken() != null));
				return profile;
			}

			protected void onPostExecute(final Profile result) {
				PrintLog.debug("sharing", "google plus onPostExecute " + (result.getgPlusToken() != null));
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				// Profiles without a token are dropped; after an authorization prompt the fetch
				// reruns from onActivityResult and delivers then.
				if (result.getgPlusToken() != null) {
					PrintLog.debug("sharing", "gPlus  token !null");
					if(mProfileRequestListener != null) {
						PrintLog.debug("sharing", "mProfileRequestListener !null");
						mProfileRequestListener.onComplete(result);
						
						// Cleared so a later reconnection does not deliver the profile a second
						// time.
						mProfileRequestListener = null;
					}
				}
			}

		}.execute();
	}
	
	

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects after a suspension; onConnected will fetch again only if a listener is still
		// set.
		mPlusClient.connect();
	}
	
	/**
	 * Clears the default account and reconnects the client.
	 */
	public void clearGooglePlusTokens() {
		// Does nothing unless connected. After the reconnect, a failure with the request flag
		// clear changes nothing, so connect() must be called again to sign in.
		if (mPlusClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mPlusClient);
			mPlusClient.disconnect();
			mPlusClient.connect();
		}
	}

	private void setGooglePlusConnected(boolean isConnected) {
		// Only a true value with a connected client starts the fetch; false has no effect.
		if (isConnected && mPlusClient.isConnected()) {
			
			getInfo();
			
		}
	}
	
	
}
