/*
 * Runs a three-tab search screen for people, questions and answers, with a user-name suggestion
 * list under the search field. Each tab click, IME search action or search-icon tap swaps a fresh
 * fragment into R.id.SearchcontentFragment and hands it the field's text. The static
 * Constants.SEARCH_TYPE records the active tab and decides both where search() goes and whether
 * suggestions show. Typing filters the shared Constants.userList into a new UserListAdapter, and
 * tapping a suggestion writes that name back into the field. On start a background task loads
 * mentionable users, and passDataToActivity lets the ActivityCommunicator caller toggle the
 * progress bar.
 */
package me.ixtevik.SpringDotMe.search;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListAdapter;
import me.ixtevik.SpringDotMe.postquestion.UserListParser;
import me.ixtevik.SpringDotMe.searchAnswer.SearchAnswerFragment;
import me.ixtevik.SpringDotMe.searchPeople.SearchPeopleFragment;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.KeyBoardPopUp;
import me.ixtevik.SpringDotMe.views.SSEditText;
import me.ixtevik.SpringDotMe.views.SSTextView;

public class SearchActivity extends FragmentActivity implements
		ActivityCommunicator {

	/**
	 * Filled from R.array.searcharray in init, and its first entry becomes currentSelectedMenu, so
	 * the array must not be empty.
	 */
	public String currentSelectedMenu;
	public String[] menuList;

	LinearLayout mLayoutHScontainer;
	private ImageView imgBack;
	private TextView txtsearch;
	private SSEditText eTxtSearch;
	private ImageView searchIcon;
	private String searchText;
	private String searchType;
	private SSTextView txtPeople, txtQuestions, txtAnswers;
	private UserListAdapter adapter;
	Gson gson;
	private ArrayList<String> list;
	private ArrayList<UserBean> ulist;
	ProgressBar progressbar;

	private SearchPeopleFragment searchPeopleFragment;
	private SearchQuestionFragment searchQuestionFragment;
	private SearchAnswerFragment searchAnswerFragment;
	ListView userListView;
	/**
	 * Rebuilt by every filterf call; onItemClick reads it by position, so it must stay in step
	 * with the adapter currently on userListView.
	 */
	private ArrayList<UserBean> filterlist;

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalyticsHelper.startTrackActivity(this,
				"SearchActivity ScreenView");
		setContentView(R.layout.search_screen);
		init();
		setupDefaults();
		setupEvents();
	}

	private void init() {
		menuList = getResources().getStringArray(R.array.searcharray);
		currentSelectedMenu = menuList[0];
		mLayoutHScontainer = (LinearLayout) findViewById(R.id.mLayoutHScontainer);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		txtsearch = (TextView) findViewById(R.id.txtsearch);
		txtPeople = (SSTextView) findViewById(R.id.txtPeople);
		txtQuestions = (SSTextView) findViewById(R.id.txtQuestions);
		txtAnswers = (SSTextView) findViewById(R.id.txtAnswers);
		eTxtSearch = (SSEditText) findViewById(R.id.eTxtSearch);
		searchIcon = (ImageView) findViewById(R.id.searchIcon);
		handler = new Handler();
		userListView = (ListView) findViewById(R.id.userlistview);
		progressbar = (ProgressBar) findViewById(R.id.progressBarTop);
		gson = new Gson();
		list = new ArrayList<String>();
		ulist = new ArrayList<UserBean>();

		searchQuestionFragment = new SearchQuestionFragment();
		searchAnswerFragment = new SearchAnswerFragment();
		searchPeopleFragment = new SearchPeopleFragment();

	}

	private void setupDefaults() {
		// Sets the custom IME action to IME_ACTION_SEARCH with a "Search" label, which is the id
		// both editor listeners test for.
		eTxtSearch.setImeActionLabel("Search", EditorInfo.IME_ACTION_SEARCH);
		userListView.setVisibility(View.GONE);
		userListView.setOnItemClickListener(onItemClickListener);

		// The launch intent must carry extras with a searchType, or this line throws; a value
		// matching none of the three constants leaves the container empty and
		// Constants.SEARCH_TYPE as it was.
		searchType = getIntent().getExtras().getString("searchType");
		// Only the people branch copies searchText from the intent into the field; the question
		// and answer branches pass whatever the field holds at that point.
		if (searchType.equalsIgnoreCase(Constants.SEARCH_PEOPLE)) {
			progressbar.setVisibility(View.VISIBLE);
			searchText = getIntent().getExtras().getString("searchText");
			eTxtSearch.setText(searchText);
			// A restored fragment may already be in the container, so replace is used here as in
			// every later switch so only one fragment is shown.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.SearchcontentFragment, searchPeopleFragment = new SearchPeopleFragment())
					.commit();
			// commit only schedules the transaction, so this text reaches the new fragment before
			// it is attached to the activity.
			searchPeopleFragment.setSearchText(eTxtSearch.getText().toString());

			// Constants.SEARCH_TYPE is static and shared, so it outlives this activity, and it is
			// what search() and the text watcher read later.
			Constants.SEARCH_TYPE = Constants.SEARCH_PEOPLE;

			// The selected tab gets the highlight color and the other two get the muted one; every
			// branch and every tab listener keeps this pairing.
			txtPeople.setTextColor(Color.parseColor("#35AADB"));
			txtQuestions.setTextColor(Color.parseColor("#465f67"));
			txtAnswers.setTextColor(Color.parseColor("#465f67"));
		} else if (searchType.equalsIgnoreCase(Constants.SEARCH_QUESTIONS)) {
			progressbar.setVisibility(View.VISIBLE);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.SearchcontentFragment,
							searchQuestionFragment = new SearchQuestionFragment()).commit();
			searchQuestionFragment.setSearchText(eTxtSearch.getText()
					.toString());

			Constants.SEARCH_TYPE = Constants.SEARCH_QUESTIONS;
			txtQuestions.setTextColor(Color.parseColor("#35AADB"));
			txtPeople.setTextColor(Color.parseColor("#465f67"));
			txtAnswers.setTextColor(Color.parseColor("#465f67"));
		} else if (searchType.equalsIgnoreCase(Constants.SEARCH_ANSWERS)) {
			progressbar.setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.SearchcontentFragment, searchAnswerFragment = new SearchAnswerFragment())
					.commit();
			searchAnswerFragment.setSearchText(eTxtSearch.getText().toString());

			Constants.SEARCH_TYPE = Constants.SEARCH_ANSWERS;
			txtAnswers.setTextColor(Color.parseColor("#35AADB"));
			txtQuestions.setTextColor(Color.parseColor("#465f67"));
			txtPeople.setTextColor(Color.parseColor("#465f67"));
		}
		// When offline only a toast is shown and the mention list is never loaded, so ulist stays
		// empty.
		if (!new NetworkUtil().isInternetConnected(this)) {
			new AlertUtils().showNetworkToast(this);
		} else {
			new IcebreakerSuggestionTask().execute();
		}
	}

	private void setupEvents() {

		// The back arrow and the search label both close the screen.
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txtsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Installed once here, this listener consumes the action by returning true; the text
		// watcher below replaces it on the first edit.
		eTxtSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							search();
						}
						return true;
					}
				});

		searchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});

		// Each tab listener shows the progress bar, recolors the tabs, sets SEARCH_TYPE, hides the
		// keypad and swaps in a new fragment for the current text, so switching tabs also reruns
		// the search.
		txtPeople.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressbar.setVisibility(View.VISIBLE);
				txtPeople.setTextColor(Color.parseColor("#35AADB"));
				txtQuestions.setTextColor(Color.parseColor("#465f67"));
				txtAnswers.setTextColor(Color.parseColor("#465f67"));

				Constants.SEARCH_TYPE = Constants.SEARCH_PEOPLE;
				KeyBoardPopUp.hideKeypad(SearchActivity.this, eTxtSearch);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.SearchcontentFragment,
								searchPeopleFragment = new SearchPeopleFragment()).commit();
				searchPeopleFragment.setSearchText(eTxtSearch.getText()
						.toString());
			}
		});

		txtQuestions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressbar.setVisibility(View.VISIBLE);
				txtQuestions.setTextColor(Color.parseColor("#35AADB"));
				txtAnswers.setTextColor(Color.parseColor("#465f67"));
				txtPeople.setTextColor(Color.parseColor("#465f67"));
				Constants.SEARCH_TYPE = Constants.SEARCH_QUESTIONS;
				KeyBoardPopUp.hideKeypad(SearchActivity.this, eTxtSearch);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.SearchcontentFragment,
								searchQuestionFragment = new SearchQuestionFragment()).commit();
				searchQuestionFragment.setSearchText(eTxtSearch.getText()
						.toString());
			}
		});

		txtAnswers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressbar.setVisibility(View.VISIBLE);
				txtAnswers.setTextColor(Color.parseColor("#35AADB"));
				txtPeople.setTextColor(Color.parseColor("#465f67"));
				txtQuestions.setTextColor(Color.parseColor("#465f67"));
				KeyBoardPopUp.hideKeypad(SearchActivity.this, eTxtSearch);
				Constants.SEARCH_TYPE = Constants.SEARCH_ANSWERS;
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.SearchcontentFragment,
								searchAnswerFragment = new SearchAnswerFragment()).commit();
				searchAnswerFragment.setSearchText(eTxtSearch.getText()
						.toString());

			}
		});

		eTxtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke, so the keypad is reopened after each change.
				KeyBoardPopUp.popupKeypad(SearchActivity.this, eTxtSearch);
				// An empty field hides the suggestion list without filtering.
				if (eTxtSearch.getText().toString() != null
						&& !eTxtSearch.getText().toString().equals("")) {
					filterf(eTxtSearch.getText().toString());
					// filterf has just set adapter, so it is non-null here; the list shows only
					// when there are matches and the people tab is active.
					if (adapter.isEmpty()) {
						userListView.setVisibility(View.GONE);
					} else {
						if (Constants.SEARCH_TYPE == Constants.SEARCH_PEOPLE) {
							userListView.setVisibility(View.VISIBLE);
						} else
							userListView.setVisibility(View.GONE);
					}

				} else {
					userListView.setVisibility(View.GONE);
				}
				// A new listener is installed on each text change and replaces the earlier one;
				// this one returns false, so after typing begins the action is not reported as
				// consumed.
				eTxtSearch
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								if (actionId == EditorInfo.IME_ACTION_SEARCH) {
									search();
								}
								return false;
							}
						});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Replaces the content with a fresh fragment for the tab stored in Constants.SEARCH_TYPE and
	 * passes it the current field text; a SEARCH_TYPE matching none of the three leaves the
	 * content as it is.
	 */
	private void search() {
		userListView.setVisibility(View.GONE);
		KeyBoardPopUp.hideKeypad(SearchActivity.this, eTxtSearch);
		if (Constants.SEARCH_TYPE.equalsIgnoreCase(Constants.SEARCH_PEOPLE)) {
			progressbar.setVisibility(View.VISIBLE);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.SearchcontentFragment,
							searchPeopleFragment = new SearchPeopleFragment()).commit();
			searchPeopleFragment.setSearchText(eTxtSearch.getText().toString());
		} else if (Constants.SEARCH_TYPE
				.equalsIgnoreCase(Constants.SEARCH_QUESTIONS)) {
			progressbar.setVisibility(View.VISIBLE);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.SearchcontentFragment,
							searchQuestionFragment = new SearchQuestionFragment()).commit();
			searchQuestionFragment.setSearchText(eTxtSearch.getText()
					.toString());
		} else if (Constants.SEARCH_TYPE
				.equalsIgnoreCase(Constants.SEARCH_ANSWERS)) {
			progressbar.setVisibility(View.VISIBLE);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.SearchcontentFragment,
							searchAnswerFragment = new SearchAnswerFragment()).commit();
			searchAnswerFragment.setSearchText(eTxtSearch.getText().toString());
		}
	}

	/**
	 * Rebuilds filterlist from Constants.userList and installs a new adapter that also receives
	 * the typed text; an empty userList yields an empty adapter, which hides the list in the
	 * watcher.
	 */
	private void filterf(String text) {
		// new array list that will hold the filtered data
		filterlist = new ArrayList<UserBean>();
		filterlist.clear();
		for (int i = 0; i < Constants.userList.size(); i++) {
			// keep every user whose name contains the typed text, ignoring case
			UserBean p = Constants.userList.get(i);
			// The lower-case test makes the match case-insensitive: typing "an" keeps "Anna"
			// because "anna" contains "an".
			if (p.getName().toLowerCase(Locale.getDefault())
					.contains(text.toLowerCase(Locale.getDefault()))
					|| p.getName().toUpperCase(Locale.getDefault())
					.contains(text)) {
				filterlist.add(p);
			}
		}

		adapter = new UserListAdapter(SearchActivity.this, filterlist, text);
		userListView.setAdapter(adapter);
	}

	/**
	 * Handles a tap on a suggestion by marking it selected, rewriting the field with the chosen
	 * name and hiding the list.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			adapter.setSelectedPosition(position);

			// The whole field text serves both as the string searched and as the pattern, so the
			// count and the replacement act on the field's full contents before the name is
			// appended.
			String repeatingString = eTxtSearch.getText().toString();
			int ntimes = StringUtils.countMatches(eTxtSearch.getText()
					.toString(), repeatingString);

			String str = StringUtils.replaceNthOcurrence(eTxtSearch.getText()
					.toString(), repeatingString, "", ntimes);
			// Indexes filterlist by position, which lines up with the adapter built from that same
			// list in filterf.
			eTxtSearch
					.setText(str
							+ filterlist.get(position).getName());
			// Moves the cursor to the end, after the inserted name.
			eTxtSearch.setSelection(eTxtSearch.getText().length());
			userListView.setVisibility(View.GONE);
		}
	};

	/**
	 * Fetches the mentionable-user list from the URL in Constants.LOGIN_PARSER.capabilities,
	 * parses it with Gson and appends each match's profile and username to ulist as a UserBean;
	 * the progress bar shows while it runs.
	 */
	private class IcebreakerSuggestionTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			String response;

			response = Get_HttpClient
					.getRequest(Constants.LOGIN_PARSER.capabilities.get_users_to_mention);
			// A null response becomes "", so onPostExecute never receives null from this task.
			if (response == null) {
				response = "";

			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressbar.setVisibility(View.GONE);
			try {
				if (result != null) {
					PrintLog.debug("test", result.toString());
					// Gson returns null for an empty string, so the loop throws and the catch
					// leaves ulist unchanged; each run appends to ulist without clearing it first.
					UserListParser userListParser = gson.fromJson(result,
							UserListParser.class);

					// Collect the users that can be mentioned
					for (int i = 0; i < userListParser.matches.size(); i++) {

						PrintLog.debug("xyz",
								userListParser.matches.get(i).profile);
						ulist.add(new UserBean(
								userListParser.matches.get(i).profile,
								userListParser.matches.get(i).username));

					}

					userListView.setAdapter(adapter);

				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * ActivityCommunicator callback: true hides the progress bar, false shows it.
	 */
	@Override
	public void passDataToActivity(boolean state) {

		PrintLog.debug("main", "progress state" + state);
		if (state) {
			progressbar.setVisibility(View.GONE);
		} else {
			progressbar.setVisibility(View.VISIBLE);

		}

	}

}
