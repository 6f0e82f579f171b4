/*
 * Shows a two-page pager of suggested users and icebreaker questions after login, then posts the
 * chosen follows and icebreakers before opening the main screen. onCreate binds views, then
 * setupDefaults parses the login JSON into Constants.LOGIN_PARSER, whose capability URLs every
 * request here reads, and starts Execute. Execute loads popular users into ulist, then
 * getIcebreakers loads five icebreakers, and only then is the adapter built from ulist, ice_list,
 * ice_list_id and allusers. The two communicator callbacks let callers replace allusers and
 * ice_list_id. The continue button moves from page 0 to page 1, and on page 1 runs FollowTask,
 * which chains to IceBreakerTask, whose success opens MainActivity.
 */
package me.ixtevik.SpringDotMe.suggest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.PrintLog;
import com.common.finish.FinishCallback;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.LoginParser;
import me.ixtevik.SpringDotMe.loginandregister.circlepage.BaseActivity;
import me.ixtevik.SpringDotMe.loginandregister.circlepage.TutorialItem;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postquestion.IcebreakerSuggestionParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestActivity extends BaseActivity implements FinishCallback,
		AdapterView.OnItemClickListener, UserListCommunicator, IcebreakerListListener {

	/**
	 * Used as the PrintLog tag and as the prefix of Crashlytics messages.
	 */
	private static String TAG = "suggest";
	CirclePageIndicatorSuggest pagerIndicator;
	ViewPager viewPager;
	PagerAdapterSuggest adapter;
	LinearLayout mainlayout;
	TextView welcome_content;
	RelativeLayout rootlayout;
	TutorialItem item;
	/**
	 * Suggested users from the popular_people request, passed to the pager adapter and read again
	 * to fill allusers.
	 */
	ArrayList<SuggestUserParser.Match> ulist;
	/**
	 * Usernames that FollowTask posts; filled with every suggested username once icebreakers load,
	 * or swapped wholesale by passUserListToActivity.
	 */
	ArrayList<String> allusers;
	ProgressBar progressBar;
	/**
	 * True while the pager is being dragged or settling, false once the scroll state returns to
	 * idle.
	 */
	private boolean mPageScolling = false;
	/**
	 * Index of the last selected page, set by onPageSelected; starts at 0, so the first tap on
	 * continue only advances the pager.
	 */
	private int pageCount;
	/**
	 * Raw login JSON from the launching intent, parsed into LOGIN_PARSER and forwarded unchanged
	 * to MainActivity.
	 */
	private String response;
	private JSONArray jsonTags;
	/**
	 * Parallel lists: the icebreaker text and its id sit at the same index; only the ids are
	 * posted.
	 */
	private ArrayList<String> ice_list, ice_list_id;
	private SSTextView txtContinue;
	private UserPrefrence userPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_activity);
		// init must run first because setupDefaults uses userPreference and Execute fills the
		// lists and views created there.
		init();
		setupDefaults();
		setupEvents();
	}

	private void setupEvents() {
		txtContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrintLog.debug(TAG, "txtContinue " + "");
				// On page 0 the button just animates to page 1 instead of submitting anything.
				if (pageCount == 0) {

					viewPager.setCurrentItem(1, true);
				} else {
					// The completed flag is stored before any request is sent, so it stays set
					// whatever the network outcome.
					userPreference.setIsSuggestCompleted(true);
					// With no usernames to follow the follow request is skipped and icebreakers
					// are posted directly.
					if (allusers.size() > 0) {
						PrintLog.debug(TAG, "FollowTask");
						FollowTask();
					} else {
						PrintLog.debug(TAG, "IceBreakerTask");
						IceBreakerTask();
					}

				}
			}
		});
	}

	private void setupDefaults() {
		try {
			// getStringExtra yields null when the extra is absent; the try only swallows
			// exceptions thrown while reading the intent.
			response = getIntent().getStringExtra("response");
		} catch (Exception e) {
		}

		// The login string is persisted only on a fresh login; an already logged-in user keeps the
		// stored value.
		if (userPreference.getUserLoggedIn()) {
			PrintLog.debug(TAG, "SetupDefaults: user already logged in");
			Crashlytics.log(TAG
					+ "SetupDefaults: user already logged in");
		} else {
			PrintLog.debug(TAG, "SetupDefaults: user logged in now.");
			Crashlytics.log(TAG
					+ "SetupDefaults: user logged in now.");
			userPreference
					.setLoinParserString(getIntent().getStringExtra("response"));
		}

		Gson gson = new Gson();
		// Must happen before Execute, since every request in this class reads its endpoint from
		// LOGIN_PARSER.capabilities.
		Constants.LOGIN_PARSER = gson.fromJson(response.toString(),
				LoginParser.class);
		Execute();
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pagerIndicator = (CirclePageIndicatorSuggest) findViewById(R.id.pager_indicator);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		welcome_content = (TextView) findViewById(R.id.welcome_content);
		ulist = new ArrayList<SuggestUserParser.Match>();
		ice_list = new ArrayList<String>();
		ice_list_id = new ArrayList<String>();
		txtContinue = (SSTextView) findViewById(R.id.txtContinue);
		mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
		rootlayout = (RelativeLayout) findViewById(R.id.rootlayout);
		allusers = new ArrayList<String>();
		userPreference = new UserPrefrence(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Attached only after the adapter exists in getIcebreakers; tracks the current page and swaps
	 * the welcome text.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Page 0 shows welcome_content_one; every other page shows welcome_content_two.
			pageCount = position;
			if (position == 0) {
				welcome_content.setText(getResources().getString(
						R.string.welcome_content_one));
			} else {
				welcome_content.setText(getResources().getString(
						R.string.welcome_content_two));
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				mPageScolling = false;
			} else {
				mPageScolling = true;
			}

		}
	};

	@Override
	public void forceFinish() {

	}

	/*
	 * Follow all the suggested User
	 */
	private void FollowTask() {
		// Builds {"autofollow-usernames": [...]} from allusers, e.g. ["a","b"] gives
		// {"autofollow-usernames":["a","b"]}, and POSTs it as JSON to set_autofollowings; a
		// successful reply chains to IceBreakerTask.
		JSONObject obj = new JSONObject();
		try {
			jsonTags = new JSONArray();
			if (allusers.size() > 0) {
				for (int i = 0; i < allusers.size(); i++) {
					jsonTags.put(allusers.get(i));
				}
			}
			obj.put("autofollow-usernames", jsonTags);
		} catch (Exception e) {
		}

		PrintLog.debug(TAG, obj.toString());
		StringEntity entity = null;
		try {
			// If the encoding throws, entity stays null and is still passed to the request below.
			entity = new StringEntity(obj.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// When no login parser is set, nothing is sent and the screen stays as it is.
		if (Constants.LOGIN_PARSER != null) {
			SpringmeRestClient
					.rawQueryBased(
							"post",
							SuggestActivity.this,
							Constants.LOGIN_PARSER.capabilities.set_autofollowings,
							entity, "application/json",
							new AsyncHttpResponseHandler() {

								@Override
								public void onStart() {
									// called before request is started
									super.onStart();
									progressBar.setVisibility(View.VISIBLE);
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									// Icebreakers are posted only when the success reply carries a
									// body; an empty reply ends the flow here.
									if (responseBody != null) {
										try {
											String str = new String(
													responseBody, "UTF-8");
											PrintLog.debug(TAG,
													"onSuccess Follow response"
															+ str);

											IceBreakerTask();

										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									// A failed follow does not chain onward, so the user stays on
									// this screen and can tap continue again.
									progressBar.setVisibility(View.GONE);
									if (responseBody != null) {
										try {
											String str = new String(
													responseBody, "UTF-8");
											PrintLog.debug(TAG,
													"onFailure  follow response"
															+ str);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onFinish() {
									// called when response
									// completed
									super.onFinish();
									progressBar.setVisibility(View.GONE);
								}

							});
		}
	}

	/*
	 * Loads the suggested (popular) users, then the icebreakers
	 */
	private void Execute() {
		// GETs popular_people; on success parses matches into ulist, then requests five
		// icebreakers; on failure still requests them so the pager can be built without users.
		RequestParams params = new RequestParams();
		SpringmeRestClient.get(SuggestActivity.this,
				Constants.LOGIN_PARSER.capabilities.popular_people, params,
				new AsyncHttpResponseHandler() {
					// Holds the server's "error" text when status is "error"; shown as a toast if
					// matches cannot be added, otherwise an empty toast text.
					String error = "";

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String str = null;
						try {
							str = new String(responseBody, "utf-8");
						} catch (Exception e) {
							Log.d("ws", "Excption" + e);
						}
						try {
							JSONObject jsonObject = new JSONObject(str);
							if (jsonObject.getString("status").equalsIgnoreCase(
									"error")) {
								error = jsonObject.getString("error");
							}
						} catch (Exception e) {

						}
						Gson gson = new Gson();

						SuggestUserParser suggestUserParser = gson.fromJson(
								str, SuggestUserParser.class);
						try {
							// Throws when the parse produced no object or no matches, such as an
							// error reply, which triggers the toast.
							ulist.addAll(suggestUserParser.matches);
						} catch (Exception e) {
							Toast.makeText(SuggestActivity.this, error + "", Toast.LENGTH_SHORT)
									.show();
						}
						try {
							// Icebreakers are requested only after users arrive, so the adapter
							// built there sees both lists.
							getIcebreakers(5);
						} catch (Exception e) {
							Toast.makeText(SuggestActivity.this, error + "", Toast.LENGTH_SHORT)
									.show();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						progressBar.setVisibility(View.GONE);
						// Icebreakers are still loaded so the pager gets its adapter without
						// suggested users.
						getIcebreakers(5);
						if (responseBody == null) {
							return;
						}
						String is;
						try {
							is = new String(responseBody, "utf-8");
							Log.e("Response", "Failure:" + is);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/*
	 * response of all icebreakers
	 */

	private void getIcebreakers(int count) {
		// The count is appended straight to the icebreaker_suggestion URL, e.g. count 5 gives that
		// URL followed by "5".
		RequestParams params = new RequestParams();

		SpringmeRestClient.get(SuggestActivity.this,
				Constants.LOGIN_PARSER.capabilities.icebreaker_suggestion
						+ count, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						progressBar.setVisibility(View.GONE);
						String str = null;
						try {
							str = new String(responseBody, "utf-8");
						} catch (Exception e) {
							Log.d("ws", "Excption" + e);
						}
						Log.e("Response", "Success:-- " + str);

						Gson gson = new Gson();
						try {
							IcebreakerSuggestionParser questionParser = gson
									.fromJson(str,
											IcebreakerSuggestionParser.class);
							// Each match adds its text and id together, keeping ice_list and
							// ice_list_id index-aligned.
							for (int i = 0; i < questionParser.matches.size(); i++) {
								ice_list.add(questionParser.matches.get(i).item.text);
								ice_list_id.add(questionParser.matches.get(i).item.id);

							}
						} catch (Exception e) {
							Log.d("ws", "ice breaker Excption" + e);
						}
						// Every suggested user is added by default, so all of them are followed
						// unless a caller replaces allusers.
						for (int i = 0; i < ulist.size(); i++) {

							allusers.add(ulist.get(i).item.username);
						}

						// Built only after both requests return, so a failed icebreaker request
						// leaves the pager without an adapter.
						adapter = new PagerAdapterSuggest(
								getSupportFragmentManager(), ulist, ice_list,
								ice_list_id, allusers);
						viewPager.setAdapter(adapter);
						pagerIndicator.setViewPager(viewPager);
						pagerIndicator
								.setOnPageChangeListener(onPageChangeListener);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						progressBar.setVisibility(View.GONE);
						if (responseBody == null) {
							return;
						}
						String is;
						try {
							is = new String(responseBody, "utf-8");
							Log.e("Response", "Failure:" + is);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void IceBreakerTask() {

		// Builds {"icebreaker-ids": [...]} from ice_list_id and POSTs it as JSON to
		// ask_icebreakers; a success with a body opens MainActivity.
		JSONObject obj = new JSONObject();
		try {
			jsonTags = new JSONArray();
			if (ice_list_id.size() > 0) {
				for (int i = 0; i < ice_list_id.size(); i++) {
					jsonTags.put(ice_list_id.get(i));
				}

			}
			obj.put("icebreaker-ids", jsonTags);

		} catch (Exception e) {
		}
		PrintLog.debug(TAG, obj.toString());
		StringEntity entity = null;
		try {
			entity = new StringEntity(obj.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		SpringmeRestClient.rawQueryBased("post", SuggestActivity.this,
				Constants.LOGIN_PARSER.capabilities.ask_icebreakers, entity,
				"application/json", new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						// called before request is started
						super.onStart();
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						progressBar.setVisibility(View.GONE);
						if (responseBody != null) {
							try {
								String str = new String(responseBody, "UTF-8");
								Intent intent = new Intent(
										SuggestActivity.this,
										MainActivity.class);
								// Concatenating "" turns a null response into the text "null"
								// rather than a missing extra.
								intent.putExtra("response", response + "");
								startActivity(intent);
								// Finishing removes this screen so back from MainActivity does not
								// return here.
								finish();
								PrintLog.debug(TAG, "icebreaker success response"
										+ str);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure the user stays here; the follow request, if any, has already
						// been sent.
						progressBar.setVisibility(View.GONE);
						if (responseBody != null) {
							try {
								String str = new String(responseBody, "UTF-8");
								PrintLog.debug(TAG,
										"icebreaker onFailure response" + str);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						// called when response
						// completed
						super.onFinish();
						progressBar.setVisibility(View.GONE);

					}

				});

	}

	@Override
	public void passUserListToActivity(ArrayList<String> list) {
		// Stores the caller's list reference itself, so later changes the caller makes to it show
		// up in FollowTask.
		allusers = list;

	}

	@Override
	public void passIceBreakerListToActivity(ArrayList<String> ice_list_id) {
		// Same as above for icebreaker ids; ice_list is left untouched, so text and ids may no
		// longer line up.
		this.ice_list_id = ice_list_id;

	}

}
