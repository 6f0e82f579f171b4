/*
 * Shows the signed-in user's profile header: cover image, profile photo, username and a combined
 * age, gender and location line. When the view is created, it fills the text from the login JSON
 * stored in UserPrefrence, which is parsed into the shared Constants.LOGIN_PARSER. If online, it
 * then fetches fresh user data from a URL built from that parser and renders it through setValues.
 * Tapping the cover or photo opens an editing activity for a result, and a matching result
 * triggers the same fetch. If a failure response marks the account disabled, the user is logged
 * out; after a second the screens close and WelcomeActivity opens.
 */
package me.ixtevik.SpringDotMe.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.androidquery.AQuery;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.AjaxStatus;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.BitmapAjaxCallback;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.LoginParser;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.meuser.UserInformationParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.settingsProfile.ChangeCoverPhotoActivity;
import me.ixtevik.SpringDotMe.settingsProfile.ChangeProfilePhotoActivity;
import me.ixtevik.SpringDotMe.views.RoundCorneredImageView;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

	private RoundCorneredImageView imgCover;
	private ImageView imgUserphoto;
	private SSTextView txtUserName, txtLocation;

	private ProgressBar pbarCover, pbarUser;

	/**
	 * Bound to the host activity in init. It is checked for an already cached cover bitmap before
	 * a new one is loaded.
	 */
	private AQuery aQuery;

	/**
	 * Host activity, cast in onAttach. It receives false when a user-info request starts, and true
	 * when the request succeeds, fails or finishes.
	 */
	private ActivityCommunicator activityCommunicator;

	/**
	 * Log tag, also prefixed to the Crashlytics breadcrumbs written in setupDefaults.
	 */
	private String TAG = "Profilesettings";

	/**
	 * Last parsed user-info response. The request callback writes it and then hands it to
	 * setValues.
	 */
	private UserInformationParser userInformationParser;

	/**
	 * Error text chosen from a failure response. It is cleared at each request start, so an error
	 * from an earlier request cannot trigger the logout path.
	 */
	private String alertResponse = "";
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The host must implement ActivityCommunicator; otherwise this cast throws
		// ClassCastException during attach.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Refreshes only when the request code and its matching result code agree. A cancelled or
		// different result leaves the header as shown.
		if (requestCode == Constants.REQUEST_CHANGE_COVER
				&& resultCode == Constants.RESULT_CHANGE_COVER) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				
				activityCommunicator.passDataToActivity(false);
				/** get user Information. */
				GetUserInformation();
			}

		} else if (requestCode == Constants.REQUEST_CHANGE_PROFILE
				&& resultCode == Constants.RESULT_CHANGE_PROFILE) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				
				activityCommunicator.passDataToActivity(false);
				/** get user Information. */
				GetUserInformation();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// init must run before setupDefaults, because setupDefaults writes into the views that
		// init looks up. setupDefaults also starts the first network fetch.
		View view = inflater.inflate(R.layout.fragment_profile, null);
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	private void init(View view) {

		aQuery = new AQuery(getActivity());

		imgCover = (RoundCorneredImageView) view
				.findViewById(R.id.img_background_cover);
		pbarCover = (ProgressBar) view
				.findViewById(R.id.background_cover_progress_bar);

		imgUserphoto = (ImageView) view.findViewById(R.id.img_user_photo);
		pbarUser = (ProgressBar) view
				.findViewById(R.id.user_photo_progress_bar);

		txtUserName = (SSTextView) view.findViewById(R.id.txtusername);
		txtLocation = (SSTextView) view.findViewById(R.id.txtlocation);
	}

	private void setupDefaults() {
		UserPrefrence userPrefrence = new UserPrefrence(getActivity());
		try {
			// parser login data
			Gson gson = new Gson();
			// Replaces the shared login parser with the saved JSON. If parsing fails, the
			// exception is only logged and the previous static value stays in place.
			Constants.LOGIN_PARSER = gson.fromJson(userPrefrence
					.getLoginParserString().toString(), LoginParser.class);
			PrintLog.debug(TAG, "Parser success");
			Crashlytics.log(TAG + "Parser success");
		} catch (Exception e) {
			PrintLog.debug(TAG, "Parser failed: " + e);
			Crashlytics.log(TAG + "Parser failed: " + e);
		}

		try {
			// Shows the cached values straight away. The location line is rebuilt below, and these
			// texts are overwritten once the fetch succeeds.
			txtUserName.setText(Constants.LOGIN_PARSER.user_info.username);
			txtLocation.setText(Constants.LOGIN_PARSER.user_info.location);

		} catch (Exception e) {

		}

		// Builds the prefix for the location line: the age as a whole number plus a space, then M
		// or F when gender matches the localized male or female string, ignoring case. For age
		// 25.7 and gender "Male" this gives "25 M". An age of 0 adds nothing, and any other gender
		// adds no letter.
		String loc = "";

		if (!String.valueOf(Constants.LOGIN_PARSER.user_info.age).equals(null)) {

			loc = loc
					+ (Constants.LOGIN_PARSER.user_info.age == 0.0f ? ""
							: String
									.valueOf((int) Constants.LOGIN_PARSER.user_info.age)
									+ " ");

		}

		if (Constants.LOGIN_PARSER.user_info.gender != null
				&& !"null".equals(Constants.LOGIN_PARSER.user_info.gender.toString())
				&& !"".equals(Constants.LOGIN_PARSER.user_info.gender.toString())) {

			if (Constants.LOGIN_PARSER.user_info.gender
					.equalsIgnoreCase(getResources().getString(R.string.male))) {

				loc = loc + "M";
			} else if (Constants.LOGIN_PARSER.user_info.gender
					.equalsIgnoreCase(getResources().getString(R.string.female))) {

				loc = loc + "F";
			}

		}
		// location and gender
		try {
			// Joins prefix and location with a comma, so "25 M" and "Oslo" give "25 M, Oslo". A
			// null, empty or literal "null" location shows only the prefix, which may itself be
			// empty.
			if (Constants.LOGIN_PARSER.user_info.location != null
					&& !"null".equals(Constants.LOGIN_PARSER.user_info.location)
					&& !"".equals(Constants.LOGIN_PARSER.user_info.location)) {

				if (loc.equals("")) {
					txtLocation.setText("" + Constants.LOGIN_PARSER.user_info.location);
				} else {
					txtLocation.setText(loc + ", "
							+ Constants.LOGIN_PARSER.user_info.location);
				}

			} else {
				txtLocation.setText(loc);
			}
		} catch (Exception e) {
			txtLocation.setText(loc);

		}
		
		// Offline, this only shows a toast and keeps the cached values. Online, it signals the
		// host and fetches fresh data.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {	
			activityCommunicator.passDataToActivity(false);
			/** get user Information. */
			GetUserInformation();
		}

	}

	private void setupEvents() {

		// Both photo screens are started for a result, so that onActivityResult can refresh the
		// header when they report a change.
		imgCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("cc","Background image clicked");
				Intent intent = new Intent(getActivity(),
						ChangeCoverPhotoActivity.class);
				startActivityForResult(intent, Constants.REQUEST_CHANGE_COVER);
			}
		});

		imgUserphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ChangeProfilePhotoActivity.class);
				startActivityForResult(intent, Constants.REQUEST_CHANGE_PROFILE);
			}
		});
		
		txtUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), MeUserActivity.class);
				intent.putExtra("where", "main");
				startActivity(intent);
			}
		});
	}

	/** asynch call for user information. */
	private class GetUserInformation extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);

		}

		@Override
		protected String doInBackground(String... params) {

			String response = Get_HttpClient
					.getRequest(Constants.LOGIN_PARSER.capabilities.get_user_info
							+ Constants.LOGIN_PARSER.user_info.username);

			Log.d("tag", "User Information response:--" + response);

			if (response == null) {

				response = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
			} else {
				try {
					JSONObject jsonObject = new JSONObject(response);

					if (jsonObject.getString("status").equals("error")) {
						Log.d("tag", "Error:--" + response);

						return response;
					}
				} catch (JSONException e) {

					e.printStackTrace();

				}

				try {
					Gson gson = new Gson();

					userInformationParser = gson.fromJson(response,
							UserInformationParser.class);

					Log.d("tag",
							"getUserName:--" + userInformationParser.username);

					Log.d("tag", "getUser gender:--" + userInformationParser.gender);

				} catch (Exception e) {
					Log.d("tag", "parser exception:--" + e);
				}
				response = null;
			}

			return response;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			
			try {
				txtUserName.setText(userInformationParser.username);
				txtLocation.setText(userInformationParser.location);

			} catch (Exception e) {

			}

			try {
				pbarUser.setVisibility(View.VISIBLE);
				Picasso.with(getActivity())
						.load(userInformationParser.photos.medium)
						.error(R.drawable.default_userphoto)
						.into(imgUserphoto, new com.squareup.picasso.Callback() {

							@Override
							public void onSuccess() {

								pbarUser.setVisibility(View.GONE);

							}

							@Override
							public void onError() {

								pbarUser.setVisibility(View.GONE);
							}
						});

			} catch (Exception e) {

				pbarUser.setVisibility(View.GONE);
				imgUserphoto.setImageResource(R.drawable.default_userphoto);
			}

			try {

				if (!userInformationParser.cover.medium.equals("")) {

					if (aQuery.getCachedImage(userInformationParser.cover.medium) != null) {

						pbarCover.setVisibility(View.GONE);
						imgCover.setImageBitmap(aQuery
								.getCachedImage(userInformationParser.cover.medium));

					} else {

						aQuery.id(imgCover)
						.image(userInformationParser.cover.medium, true, true, 0, 0,
								new BitmapAjaxCallback() {
									@Override
									public void callback(String url,
											ImageView iv, Bitmap bm,
											AjaxStatus status) {
										pbarCover.setVisibility(View.GONE);
										imgCover.setImageBitmap(bm);
									}
								});

					}
				} else {

					pbarCover.setVisibility(View.GONE);
					imgCover.setImageResource(R.drawable.default_cover_image_background);

				}

			} catch (Exception e) {

				pbarCover.setVisibility(View.GONE);

				imgCover.setImageResource(R.drawable.default_cover_image_background);
			}

			String loc = "";

			try {
				if (!String.valueOf(userInformationParser.age).equals(
						null)) {
					loc = loc
							+ (userInformationParser.age == 0.0f ? ""
									: String
											.valueOf((int) userInformationParser.age)
											+ " ");
	
				}
			} catch (Exception e) {

			}

			try {
				if (userInformationParser.gender != null
						&& !"null".equals(userInformationParser.gender.toString())
						&& !"".equals(userInformationParser.gender.toString())) {

					if (userInformationParser.gender
							.equalsIgnoreCase(getResources().getString(
									R.string.male))) {

						loc = loc + "M";
					} else if (userInformationParser.gender
							.equalsIgnoreCase(getResources().getString(
									R.string.female))) {

						loc = loc + "F";
					}

				}

			} catch (Exception e) {
			}

			try {
				if (userInformationParser.location != null
						&& !"null".equals(userInformationParser.location)
						&& !"".equals(userInformationParser.location)) {

					if (loc.equals("")) {
						txtLocation.setText("" + userInformationParser.location);
					} else {
						txtLocation.setText(loc + ", "
								+ userInformationParser.location);
					}

				} else {
					txtLocation.setText(loc);
				}
			} catch (Exception e) {

				txtLocation.setText(loc);
			}

		}

	}

	/**
	 * Fetches user info via SpringmeRestClient from the get_user_info capability URL with the
	 * username appended, passing empty request params. The callbacks parse the body, update the
	 * views and report the request state to the host.
	 */
	private void GetUserInformation() {
		RequestParams params = new RequestParams();

		SpringmeRestClient.get(getActivity(),
				Constants.LOGIN_PARSER.capabilities.get_user_info
						+ Constants.LOGIN_PARSER.user_info.username, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Clears any error from an earlier request before this one can set a new
						// one.
						alertResponse = "";
						activityCommunicator.passDataToActivity(false);

					}

					// Success
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

						activityCommunicator.passDataToActivity(true);

						String str;
						try {
							// Decodes the body as UTF-8. A parse failure is logged and leaves the
							// views unchanged. A null body throws into the outer catch and is
							// ignored.
							str = new String(responseBody, "utf-8");

							PrintLog.debug("profile response", "str" + str);

							if (str != null) {
								/* parse json response */
								try {
									Gson gson = new Gson();

									userInformationParser = gson.fromJson(str,
											UserInformationParser.class);

									setValues(userInformationParser);

								} catch (Exception e) {
									Log.d("tag", "parser exception:--" + e);
								}
							}

						} catch (Exception e) {

						}

					}

					// Failure
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {

						activityCommunicator.passDataToActivity(true);
						// str stays null if the body can't be decoded, for example when it is
						// null. In that case nothing further happens.
						String str = null;
						try {
							str = new String(responseBody, "utf-8");
						} catch (Exception e) {

						}
						if (str != null) {

							String responseString = "";
							try {

								responseString = new String(responseBody, "UTF-8");
								PrintLog.debug("FeeAsyn", responseString);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							try {
								// Only a JSON body whose status is "error" is examined. An error
								// starting with "401" or containing "suspended" or "disabled" maps
								// to the account-disabled message; any other error text is kept as
								// it is. A body that isn't JSON, or lacks these keys, throws into
								// the silent catch.
								JSONObject jsonObject = new JSONObject(
										responseString);
								if (jsonObject.getString("status").equals("error")) {
									if (jsonObject.getString("status").equals(
											"error")
											&& jsonObject.getString("error")
													.startsWith("401")) {
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else if (jsonObject.getString("status")
											.equals("error")
											&& jsonObject.getString("error")
													.contains("suspended")
											|| jsonObject.getString("error")
													.contains("disabled")) {
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else {
										alertResponse = jsonObject
												.getString("error");
									}

									// Only the account-disabled message logs the user out. Other
									// errors are stored in alertResponse but not shown here.
									if (!alertResponse.equalsIgnoreCase("")
											&& alertResponse
													.equalsIgnoreCase(getResources()
															.getString(
																	R.string.account_disable_dialog))) {

										UserPrefrence userPrefrence = new UserPrefrence(
												getActivity());
										// Marks the stored session as logged out immediately,
										// before the delayed toast and navigation run.
										userPrefrence.setUserLoggedIn(false);

										Handler handler = new Handler();
										// After 1000 ms, shows the message, finishes the host and
										// the activity held in Constants.mainActivity, and starts
										// WelcomeActivity. Any exception here, such as when the
										// fragment is already detached, is swallowed.
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												try {
													Toast.makeText(
															getActivity(),
															""
																	+ getResources()
																			.getString(
																					R.string.account_disable_dialog),
															Toast.LENGTH_LONG)
															.show();
													getActivity().finish();
													Constants.mainActivity
															.finish();
													startActivity(new Intent(
															getActivity(),
															WelcomeActivity.class));
													return;
												} catch (Exception e) {

												}

											}
										}, 1000);

									}
								}

							} catch (Exception ee) {

							}

						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Reports true again at the end of the request, matching the false sent
						// from onStart.
						activityCommunicator.passDataToActivity(true);

					}

				});
	}

	/**
	 * Renders a parsed user in order: name and raw location first, then the profile photo, the
	 * cover image, and finally the rebuilt age, gender and location line. Each block has its own
	 * catch, so a missing field such as a null photos or cover object affects only that block.
	 */
	private void setValues(UserInformationParser userInformationParser2) {
		try {
			txtUserName.setText(userInformationParser2.username);
			txtLocation.setText(userInformationParser2.location);

		} catch (Exception e) {

		}

		try {
			// The spinner is shown before loading and hidden in both Picasso callbacks, and the
			// error drawable replaces a failed load. If setting up the request throws, for example
			// because photos is null, the default photo is set directly.
			pbarUser.setVisibility(View.VISIBLE);
			Picasso.with(getActivity())
					.load(userInformationParser2.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(imgUserphoto, new com.squareup.picasso.Callback() {

						@Override
						public void onSuccess() {

							pbarUser.setVisibility(View.GONE);

						}

						@Override
						public void onError() {

							pbarUser.setVisibility(View.GONE);
						}
					});

		} catch (Exception e) {

			pbarUser.setVisibility(View.GONE);
			imgUserphoto.setImageResource(R.drawable.default_userphoto);
		}

		try {

			// An empty cover URL shows the default background. A bitmap already in AQuery's cache
			// is set at once; otherwise AQuery loads it, and the callback hides the spinner and
			// sets the result. A null cover or URL throws and ends up on the same default.
			if (!userInformationParser2.cover.medium.equals("")) {

				if (aQuery.getCachedImage(userInformationParser2.cover.medium) != null) {

					pbarCover.setVisibility(View.GONE);
					imgCover.setImageBitmap(aQuery
							.getCachedImage(userInformationParser2.cover.medium));

				} else {

					aQuery.id(imgCover)
					.image(userInformationParser2.cover.medium, true, true, 0, 0,
							new BitmapAjaxCallback() {
								@Override
								public void callback(String url,
										ImageView iv, Bitmap bm,
										AjaxStatus status) {
									pbarCover.setVisibility(View.GONE);
									imgCover.setImageBitmap(bm);
								}
							});

				}
			} else {

				pbarCover.setVisibility(View.GONE);
				imgCover.setImageResource(R.drawable.default_cover_image_background);

			}

		} catch (Exception e) {

			pbarCover.setVisibility(View.GONE);

			imgCover.setImageResource(R.drawable.default_cover_image_background);
		}

		// Uses the same prefix rules as setupDefaults: the whole-number age and a space unless the
		// age is 0, then M or F. For example, age 31 and "female" give "31 F".
		String loc = "";

		try {
			if (!String.valueOf(userInformationParser2.age).equals(
					null)) {
				loc = loc
						+ (userInformationParser2.age == 0.0f ? ""
								: String
										.valueOf((int) userInformationParser2.age)
										+ " ");

			}
		} catch (Exception e) {

		}

		try {
			if (userInformationParser2.gender != null
					&& !"null".equals(userInformationParser2.gender.toString())
					&& !"".equals(userInformationParser2.gender.toString())) {

				if (userInformationParser2.gender
						.equalsIgnoreCase(getResources().getString(
								R.string.male))) {

					loc = loc + "M";
				} else if (userInformationParser2.gender
						.equalsIgnoreCase(getResources().getString(
								R.string.female))) {

					loc = loc + "F";
				}

			}

		} catch (Exception e) {
		}

		try {
			// Overwrites the raw location set at the top with the combined line. If location is
			// null, empty or "null", only the bare prefix is shown.
			if (userInformationParser2.location != null
					&& !"null".equals(userInformationParser2.location)
					&& !"".equals(userInformationParser2.location)) {

				if (loc.equals("")) {
					txtLocation.setText("" + userInformationParser2.location);
				} else {
					txtLocation.setText(loc + ", "
							+ userInformationParser2.location);
				}

			} else {
				txtLocation.setText(loc);
			}
		} catch (Exception e) {

			txtLocation.setText(loc);
		}
	
	
	}
}
