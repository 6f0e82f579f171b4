/*
 * Lets the user pick one of four interface languages (en, ru, pt, da) and saves the choice to a
 * server. onCreate applies the stored language to the default locale and to the resource
 * configuration before the layout is inflated. Then init binds the views, setupDefaults paints the
 * on/off labels for the stored language, and setupEvents wires the listeners. Tapping an "on"
 * label or checking a toggle updates the labels, checks connectivity, shows the top progress bar
 * and calls LanguageTask, which posts the code and, on success, stores the language the server
 * returns and retitles the screen. The visible progress bar serves as the busy flag: new requests
 * and the back image are ignored while it shows, and both response callbacks hide it.
 */
package me.ixtevik.SpringDotMe.popupmenu.change_language;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.http.AsyncHttpClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;

public class ChangeLanguageActivity extends Activity {

	/**
	 * Four toggles, one per language, all sharing checkedchangeListener; the checked one is
	 * disabled so it can only be cleared by checking another.
	 */
	private ToggleButton toggleEnglishBtn, toggleRusianBtn, togglePortuguesBtn,
			toggleDanskBtn;
	ImageView imgBack;
	SSTextView txtcommentTitle;
	private ProgressBar progressBarTop;
	UserPrefrence userPrefrence;
	/**
	 * Code of the last toggle that was checked; only the checked branches of checkedchangeListener
	 * assign it, and the unchecked branches read it.
	 */
	String nowchecked;
	LanguageInterface languageInterface;
	/**
	 * Each language has an "on" and an "off" label; setLang leaves text only in the chosen
	 * language's "on" label and the other three "off" labels, so the empty ones show nothing.
	 */
	TextView txt_en_on, txt_en_off, txt_pt_on, txt_pt_off, txt_da_on,
			txt_da_off, txt_ru_on, txt_ru_off;
	/**
	 * Containers whose background setLang swaps between the on and off drawables to mark the
	 * current language.
	 */
	FrameLayout toggleEnglish, toggleRusian, togglePortugues, toggleDansk;
	Locale locale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preference object must exist first because both the application language and the
		// locale below come from the stored value.
		userPrefrence = new UserPrefrence(this);

		((SMApplication) getApplicationContext())
				.setLanguage(userPrefrence.getLanguage());
		String languageToLoad = userPrefrence.getLanguage(); // your language
		locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext()
				.getResources()
				.updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.menu_change_language);

		// Order matters: setupDefaults and setupEvents dereference the views that init looks up.
		init();

		setupDefaults();

		setupEvents();
	}

	private void init() {
		toggleEnglishBtn = (ToggleButton) findViewById(R.id.englishtogglebtn);
		toggleRusianBtn = (ToggleButton) findViewById(R.id.russiantogglebtn);
		togglePortuguesBtn = (ToggleButton) findViewById(R.id.portuguesetogglebtn);
		toggleDanskBtn = (ToggleButton) findViewById(R.id.danishtogglebtn);
		// Replaces the preference instance created in onCreate with a new one for the same
		// context.
		userPrefrence = new UserPrefrence(this);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		progressBarTop = (ProgressBar) findViewById(R.id.progressBar);
		txtcommentTitle = (SSTextView) findViewById(R.id.txtcommentTitle);
		// Second assignment to progressBarTop; the R.id.progressBarTop view is the one every busy
		// check uses.
		progressBarTop = (ProgressBar) findViewById(R.id.progressBarTop);
		toggleEnglish = (FrameLayout) findViewById(R.id.englishtoggle);
		toggleRusian = (FrameLayout) findViewById(R.id.russiantoggle);
		togglePortugues = (FrameLayout) findViewById(R.id.portuguesetoggle);
		toggleDansk = (FrameLayout) findViewById(R.id.danishtoggle);
		txt_en_on = (TextView) findViewById(R.id.txt_en_on);
		txt_en_off = (TextView) findViewById(R.id.txt_en_off);
		txt_ru_on = (TextView) findViewById(R.id.txt_ru_on);
		txt_ru_off = (TextView) findViewById(R.id.txt_ru_off);
		txt_da_on = (TextView) findViewById(R.id.txt_da_on);
		txt_da_off = (TextView) findViewById(R.id.txt_da_off);
		txt_pt_on = (TextView) findViewById(R.id.txt_pt_on);
		txt_pt_off = (TextView) findViewById(R.id.txt_pt_off);
	}

	private void setupDefaults() {
		setLang(userPrefrence.getLanguage());

	}

	/**
	 * Codes are compared case-insensitively, and an unknown code changes nothing, not even the
	 * labels. Example: setLang("RU") blanks all eight labels, writes the Russian texts into ru_on
	 * and the three other "off" labels, and gives only the Russian container the on background.
	 */
	private void setLang(String lang) {

		if (lang.equalsIgnoreCase("en")) {
			clearall();
			txt_en_on.setText("On");
			txt_ru_off.setText("Off");
			txt_pt_off.setText("Off");
			txt_da_off.setText("Off");

			toggleEnglish.setBackgroundResource(R.drawable.on);
			toggleRusian.setBackgroundResource(R.drawable.off);
			togglePortugues.setBackgroundResource(R.drawable.off);
			toggleDansk.setBackgroundResource(R.drawable.off);

		} else if (lang.equalsIgnoreCase("ru")) {
			clearall();
			txt_en_off.setText("HET");
			txt_ru_on.setText("ДА");
			txt_pt_off.setText("HET");
			txt_da_off.setText("HET");

			toggleEnglish.setBackgroundResource(R.drawable.off);
			toggleRusian.setBackgroundResource(R.drawable.on);
			togglePortugues.setBackgroundResource(R.drawable.off);
			toggleDansk.setBackgroundResource(R.drawable.off);

		} else if (lang.equalsIgnoreCase("pt")) {
			clearall();
			txt_en_off.setText("Desl");
			txt_ru_off.setText("Desl");
			txt_pt_on.setText("Lig");
			txt_da_off.setText("Desl");

			toggleEnglish.setBackgroundResource(R.drawable.off);
			toggleRusian.setBackgroundResource(R.drawable.off);
			togglePortugues.setBackgroundResource(R.drawable.on);
			toggleDansk.setBackgroundResource(R.drawable.off);

		} else if (lang.equalsIgnoreCase("da")) {
			clearall();
			txt_en_off.setText("Slået fra");
			txt_ru_off.setText("Slået fra");
			txt_pt_off.setText("Slået fra");
			txt_da_on.setText("Slået til");

			toggleEnglish.setBackgroundResource(R.drawable.off);
			toggleRusian.setBackgroundResource(R.drawable.off);
			togglePortugues.setBackgroundResource(R.drawable.off);
			toggleDansk.setBackgroundResource(R.drawable.on);

		}

	}

	/**
	 * Blanks all eight labels so that setLang only has to fill the four that should be visible.
	 */
	private void clearall() {
		txt_en_on.setText("");
		txt_en_off.setText("");
		txt_ru_on.setText("");
		txt_ru_off.setText("");
		txt_pt_on.setText("");
		txt_pt_off.setText("");
		txt_da_on.setText("");
		txt_da_off.setText("");

	}

	private void setupEvents() {

		// All eight labels share one listener, but the "off" branches in it are empty, so only
		// taps on an "on" label do anything.
		txt_en_on.setOnClickListener(click);
		txt_en_off.setOnClickListener(click);
		txt_ru_on.setOnClickListener(click);
		txt_ru_off.setOnClickListener(click);
		txt_pt_on.setOnClickListener(click);
		txt_pt_off.setOnClickListener(click);
		txt_da_on.setOnClickListener(click);
		txt_da_off.setOnClickListener(click);
		// Tapping the title closes the screen with RESULT_OK even while a save request is still
		// running.
		txtcommentTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back image is ignored while the progress bar shows, so the screen cannot
				// close mid-request this way.
				if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});

		toggleEnglishBtn.setOnCheckedChangeListener(checkedchangeListener);
		toggleRusianBtn.setOnCheckedChangeListener(checkedchangeListener);
		togglePortuguesBtn.setOnCheckedChangeListener(checkedchangeListener);
		toggleDanskBtn.setOnCheckedChangeListener(checkedchangeListener);

	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The labels change through setLang before the connectivity check, so an offline tap
			// still moves the "on" marker even though nothing is sent.
			if (v.getId() == R.id.txt_en_on) {
				if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
					setLang("en");

					// API call for saving language
					if (!new NetworkUtil().isInternetConnected(ChangeLanguageActivity.this)) {
						new AlertUtils().showNetworkToast(ChangeLanguageActivity.this);
					}else if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
						progressBarTop.setVisibility( ProgressBar.VISIBLE);
						LanguageTask("en");
					}
				}
			} else if (v.getId() == R.id.txt_en_off) {

			} else if (v.getId() == R.id.txt_ru_on) {
				if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
					setLang("ru");
					if (!new NetworkUtil().isInternetConnected(ChangeLanguageActivity.this)) {
						new AlertUtils().showNetworkToast(ChangeLanguageActivity.this);
					}else if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
						progressBarTop.setVisibility( ProgressBar.VISIBLE);
						LanguageTask("ru");
					}
				}
			} else if (v.getId() == R.id.txt_ru_off) {

			} else if (v.getId() == R.id.txt_pt_on) {
				if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
					setLang("pt");
					// API call for saving language
					if (!new NetworkUtil().isInternetConnected(ChangeLanguageActivity.this)) {
						new AlertUtils().showNetworkToast(ChangeLanguageActivity.this);
					}else if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
						progressBarTop.setVisibility( ProgressBar.VISIBLE);
						LanguageTask("pt");
					}
				}
			} else if (v.getId() == R.id.txt_pt_off) {

			} else if (v.getId() == R.id.txt_da_on) {
				if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
					setLang("da");
					if (!new NetworkUtil().isInternetConnected(ChangeLanguageActivity.this)) {
						new AlertUtils().showNetworkToast(ChangeLanguageActivity.this);
					}else if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
						progressBarTop.setVisibility( ProgressBar.VISIBLE);
						LanguageTask("da");
					}
				}
			} else if (v.getId() == R.id.txt_da_off) {

			}
		}

	};

	// Rest APIs
	private void LanguageTask(String locale) {

		// Sends the language code as the form field pref_lang to the save URL held in the login
		// capabilities. The result arrives asynchronously through the handler below.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("pref_lang", locale);

		client.post(
				Constants.LOGIN_PARSER.capabilities.account_save_page_lang,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The bar is hidden before parsing, so the screen unlocks even if the body
						// cannot be read.
						progressBarTop.setVisibility(ProgressBar.GONE);
						try {
	
							String str = new String(responseBody, "utf-8");
							Log.e("Response", "Success: " + str);
							Gson gson = new Gson();

							// The JSON is mapped onto LanguageParser; only status and
							// user.language are read.
							LanguageParser languageParser = gson.fromJson(str,
									LanguageParser.class);
							Log.d("ws", languageParser.status + "");

							// The stored language is the one the server returns, not the one
							// requested, so the server's answer wins if the two differ.
							userPrefrence.setLanguage(languageParser.user.language);

							Log.d("ws", userPrefrence.getLanguage() + "");

							// Retitles the screen from the stored value; a code other than the
							// four known ones leaves the title unchanged.
							if (userPrefrence.getLanguage().equalsIgnoreCase("en") ){
								txtcommentTitle.setText("Change language");
							}else if (userPrefrence.getLanguage().equalsIgnoreCase("ru")){
								txtcommentTitle.setText("изменение зык");
							} else if (userPrefrence.getLanguage().equalsIgnoreCase("pt")){
								txtcommentTitle.setText("Alterar idioma");
							} else if (userPrefrence.getLanguage().equalsIgnoreCase("da")){
								txtcommentTitle.setText("Skift sprog");
							} 

						} catch (Exception e) {
							Log.d("ws", "Excption" + e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// The bar is hidden before anything else so a failed request also unlocks
						// the screen.
						progressBarTop.setVisibility(ProgressBar.GONE);
						// a failed request may come without a body
						if (responseBody == null) {
							return;
						}
						try {
							String str = new String(responseBody, "utf-8");
							Log.e("Response", "Failure:" + str);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * One listener serves all four toggles. Checking a toggle records its code, clears the other
	 * three and disables itself. Each setChecked(false) on a toggle that was checked fires this
	 * listener again with that toggle unchecked. Example: with English checked, checking Russian
	 * sets nowchecked to "ru", then clearing English runs English's unchecked branch, which calls
	 * setalllang("ru") and re-enables English. Clearing a toggle that is already unchecked fires
	 * no callback.
	 */
	private CompoundButton.OnCheckedChangeListener checkedchangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (buttonView.getId() == R.id.englishtogglebtn) {
				StringUtils.AlignToggle(buttonView);

				if (buttonView.isChecked()) {
					nowchecked = "en";
					Log.d("check", "English Checked " + nowchecked);

					toggleRusianBtn.setChecked(false);
					togglePortuguesBtn.setChecked(false);
					toggleDanskBtn.setChecked(false);
					// Disabling the checked toggle stops the user from unchecking it directly.
					toggleEnglishBtn.setEnabled(false);

					// API call for changing English Language
					if (!new NetworkUtil().isInternetConnected(ChangeLanguageActivity.this)) {
						new AlertUtils().showNetworkToast(ChangeLanguageActivity.this);
					} else if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
						progressBarTop.setVisibility( ProgressBar.VISIBLE);
						LanguageTask("en");
					}

				} else {
					Log.d("check", "English unChecked " + nowchecked);
					// For the four known codes, these branches amount to setalllang(nowchecked);
					// any other value skips the text update but the toggle is still re-enabled.
					if (nowchecked.equals("en")) {
						setalllang("en");
					} else if (nowchecked.equals("ru")) {
						setalllang("ru");
					} else if (nowchecked.equals("da")) {
						setalllang("da");
					} else if (nowchecked.equals("pt")) {
						setalllang("pt");
					}
					toggleEnglishBtn.setEnabled(true);
				}
			} else if (buttonView.getId() == R.id.russiantogglebtn) {
				StringUtils.AlignToggle(buttonView);
				if (buttonView.isChecked()) {
					
					nowchecked = "ru";
					Log.d("check", "russian Checked " + nowchecked);

					toggleEnglishBtn.setChecked(false);
					togglePortuguesBtn.setChecked(false);
					toggleDanskBtn.setChecked(false);
					toggleRusianBtn.setEnabled(false);

					// API call for changing Russian Language
					if (!new NetworkUtil().isInternetConnected(ChangeLanguageActivity.this)) {
						new AlertUtils().showNetworkToast(ChangeLanguageActivity.this);
					} else if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
						progressBarTop.setVisibility( ProgressBar.VISIBLE);
						LanguageTask("ru");
					}

				} else {
					// Same handling as the English unchecked branch, keyed on the code recorded by
					// the most recently checked toggle.
					if (nowchecked.equals("en")) {
						setalllang("en");
					} else if (nowchecked.equals("ru")) {
						setalllang("ru");
					} else if (nowchecked.equals("da")) {
						setalllang("da");
					} else if (nowchecked.equals("pt")) {
						setalllang("pt");
					}
					Log.d("check", "russian unChecked " + nowchecked);
					toggleRusianBtn.setEnabled(true);
				}
			} else if (buttonView.getId() == R.id.portuguesetogglebtn) {
				StringUtils.AlignToggle(buttonView);
				if (buttonView.isChecked()) {
					nowchecked = "pt";
					Log.d("check", "poruguese Checked " + nowchecked);

					toggleRusianBtn.setChecked(false);
					toggleEnglishBtn.setChecked(false);
					toggleDanskBtn.setChecked(false);
					togglePortuguesBtn.setEnabled(false);
					
					// API call for changing portuguese Language
					if (!new NetworkUtil().isInternetConnected(ChangeLanguageActivity.this)) {
						new AlertUtils().showNetworkToast(ChangeLanguageActivity.this);
					} else if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
						progressBarTop.setVisibility( ProgressBar.VISIBLE);
						LanguageTask("pt");
					}

				} else {
					// Same handling as the English unchecked branch, keyed on the code recorded by
					// the most recently checked toggle.
					if (nowchecked.equals("en")) {
						setalllang("en");
					} else if (nowchecked.equals("ru")) {
						setalllang("ru");
					} else if (nowchecked.equals("da")) {
						setalllang("da");
					} else if (nowchecked.equals("pt")) {
						setalllang("pt");
					}
					Log.d("check", "portuguse unChecked " + nowchecked);
					togglePortuguesBtn.setEnabled(true);
				}
			} else if (buttonView.getId() == R.id.danishtogglebtn) {
				StringUtils.AlignToggle(buttonView);

				if (buttonView.isChecked()) {
					nowchecked = "da";
					Log.d("check", "danish Checked " + nowchecked);

					toggleRusianBtn.setChecked(false);
					togglePortuguesBtn.setChecked(false);
					toggleEnglishBtn.setChecked(false);
					toggleDanskBtn.setEnabled(false);
					
					// API call for changing danish Language
					if (!new NetworkUtil().isInternetConnected(ChangeLanguageActivity.this)) {
						new AlertUtils().showNetworkToast(ChangeLanguageActivity.this);
					} else if (progressBarTop.getVisibility() != ProgressBar.VISIBLE) {
						progressBarTop.setVisibility( ProgressBar.VISIBLE);
						LanguageTask("da");
					}
				} else {
					// Same handling as the English unchecked branch, keyed on the code recorded by
					// the most recently checked toggle.
					if (nowchecked.equals("en")) {
						setalllang("en");
					} else if (nowchecked.equals("ru")) {
						setalllang("ru");
					} else if (nowchecked.equals("da")) {
						setalllang("da");
					} else if (nowchecked.equals("pt")) {
						setalllang("pt");
					}
					Log.d("check", "danish unChecked " + nowchecked);
					toggleDanskBtn.setEnabled(true);
				}
			}
		}
	};

	/**
	 * Sets the text of all four toggles. Each toggle gets two setText calls in a row, and the
	 * second one decides what is shown. For "en" that is the literal "Off"; for the other codes it
	 * is R.string.off, resolved in the locale applied in onCreate.
	 */
	public void setalllang(String lang) {
		if (lang.equalsIgnoreCase("en")) {

			toggleEnglishBtn.setText("On");
			toggleEnglishBtn.setText("Off");

			toggleRusianBtn.setText("On");
			toggleRusianBtn.setText("Off");

			togglePortuguesBtn.setText("On");
			togglePortuguesBtn.setText("Off");

			toggleDanskBtn.setText("On");
			toggleDanskBtn.setText("Off");

		} else if (lang.equalsIgnoreCase("ru")) {
			Log.d("Jordan", "ru");
			Log.d("jjj",
					"" + getResources().getString(R.string.on) + " "
							+ getResources().getString(R.string.off));

			toggleEnglishBtn.setText(getResources().getString(R.string.on));
			toggleEnglishBtn.setText(getResources().getString(R.string.off));

			toggleRusianBtn.setText(getResources().getString(R.string.on));
			toggleRusianBtn.setText(getResources().getString(R.string.off));

			togglePortuguesBtn.setText(getResources().getString(R.string.on));
			togglePortuguesBtn.setText(getResources().getString(R.string.off));

			toggleDanskBtn.setText(getResources().getString(R.string.on));
			toggleDanskBtn.setText(getResources().getString(R.string.off));

		} else if (lang.equalsIgnoreCase("pt")) {
			Log.d("Jordan", "pt");
			Log.d("jjj",
					"" + getResources().getString(R.string.on) + " "
							+ getResources().getString(R.string.off));

			toggleEnglishBtn.setText(getResources().getString(R.string.on));
			toggleEnglishBtn.setText(getResources().getString(R.string.off));

			toggleRusianBtn.setText(getResources().getString(R.string.on));
			toggleRusianBtn.setText(getResources().getString(R.string.off));

			togglePortuguesBtn.setText(getResources().getString(R.string.on));
			togglePortuguesBtn.setText(getResources().getString(R.string.off));

			toggleDanskBtn.setText(getResources().getString(R.string.on));
			toggleDanskBtn.setText(getResources().getString(R.string.off));

		} else if (lang.equalsIgnoreCase("da")) {

			Log.d("Jordan", "da");
			Log.d("jjj",
					"getResources().getString(R.string.on) "
							+ getResources().getString(R.string.off));

			toggleEnglishBtn.setText(getResources().getString(R.string.on));
			toggleEnglishBtn.setText(getResources().getString(R.string.off));

			toggleRusianBtn.setText("getResources().getString(R.string.on)");
			toggleRusianBtn.setText(getResources().getString(R.string.off));

			togglePortuguesBtn.setText("getResources().getString(R.string.on)");
			togglePortuguesBtn.setText(getResources().getString(R.string.off));
			
			
			toggleDanskBtn.setText(getResources().getString(R.string.on));
			toggleDanskBtn.setText(getResources().getString(R.string.off));

		}
	}

	/**
	 * Uses the default back handling, so the system back key closes the screen even while a
	 * request is running, unlike the back image.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}
}
