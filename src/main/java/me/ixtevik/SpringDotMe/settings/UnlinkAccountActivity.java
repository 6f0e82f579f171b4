/*
 * Shows a form where the user types a new password twice before unlinking a social network account
 * from their account on the server. The network comes from the "networktype" intent extra. That
 * extra picks the screen texts and which of two unlink URLs from
 * Constants.LOGIN_PARSER.capabilities is used. Tapping the button or pressing Done on the
 * confirmation field runs the same checks and then calls UnLinkAccountTask. UnLinkAccountTask
 * posts the form and, on a reply with a body, updates the stored link flag (Facebook and Twitter
 * only) and closes the screen.
 */
package me.ixtevik.SpringDotMe.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.ValidUtils;

import java.io.UnsupportedEncodingException;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.views.KeyBoardPopUp;
import me.ixtevik.SpringDotMe.views.SSButton;
import me.ixtevik.SpringDotMe.views.SSEditText;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.json.JSONObject;

public class UnlinkAccountActivity extends Activity {
	private SSTextView txtviewName, txtTitle;
	private SSEditText txtnewPwd, txtconfirmnewPwd;
	private ImageView imgBack;
	private SSButton btnUnlinkAccount;
	private UserPrefrence userPrefrence;
	/**
	 * networkType is read once in setupDefaults and decides the texts, the URL and the posted
	 * service name, so every later step depends on it being set first.
	 */
	private String networkType, fbUnlinkurl, otherUnlinkurl;
	private ProgressBar progressBarTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_share_unlink_account);
		// init must run before setupDefaults, because setupDefaults writes texts into the views
		// that init looks up.
		init();
		setupDefaults();
		setupEvents();
	}

	private void init() {
		txtTitle = (SSTextView) findViewById(R.id.txtTitle);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		btnUnlinkAccount = (SSButton) findViewById(R.id.btnUnlinkAccount);
		txtnewPwd = (SSEditText) findViewById(R.id.txtnewPwd);
		txtconfirmnewPwd = (SSEditText) findViewById(R.id.txtconfirmnewPwd);
		txtviewName = (SSTextView) findViewById(R.id.txtviewName);
		progressBarTop = (ProgressBar) findViewById(R.id.progressBarTop);
		userPrefrence = new UserPrefrence(this);
	}

	private void setupDefaults() {
		// The caller must pass a "networktype" extra. Matching ignores case, so "Facebook" works.
		// A value other than the four below leaves the layout's own texts on screen.
		networkType = getIntent().getExtras().getString("networktype");
		fbUnlinkurl = Constants.LOGIN_PARSER.capabilities.unlink_facebook_connect;
		otherUnlinkurl = Constants.LOGIN_PARSER.capabilities.unlink_connect;
		if (networkType.equalsIgnoreCase("facebook")) {
			txtTitle.setText(getResources().getString(R.string.unlink_fb_title));
			txtviewName.setText(getResources().getString(R.string.unlink_facebook_account));
			btnUnlinkAccount.setText(getResources().getString(R.string.unlink_fb_btn));
		} else if (networkType.equalsIgnoreCase("twitter")) {
			txtTitle.setText(getResources().getString(R.string.unlink_twitter_title));
			txtviewName.setText(getResources().getString(R.string.unlink_twitter_account));
			btnUnlinkAccount.setText(getResources().getString(R.string.unlink_twitter_btn));
		} else if (networkType.equalsIgnoreCase("gplus")) {
			txtTitle.setText(getResources().getString(R.string.unlink_google_title));
			txtviewName.setText(getResources().getString(R.string.unlink_gplus_account));
			btnUnlinkAccount.setText(getResources().getString(R.string.unlink_gplus_btn));
		} else if (networkType.equalsIgnoreCase("vk")) {
			txtTitle.setText(getResources().getString(R.string.unlink_vk_title));
			txtviewName.setText(getResources().getString(R.string.unlink_vk_account));
			btnUnlinkAccount.setText(getResources().getString(R.string.unlink_vk_btn));
		}

		// Show the keyboard on the password field after a short delay
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				new KeyboardUtils().showSoftKeyboard(UnlinkAccountActivity.this, txtnewPwd);
			}
		}, 1000);
	}

	private void setupEvents() {
		// Back and title taps close the screen without calling setResult, so the caller receives
		// Android's default RESULT_CANCELED.
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoardPopUp.hideKeypad(UnlinkAccountActivity.this, txtnewPwd);
				finish();
			}
		});

		// Pressing Done on the confirmation field goes through editorAction, which repeats the
		// button's checks.
		txtconfirmnewPwd.setOnEditorActionListener(editorAction);

		txtTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoardPopUp.hideKeypad(UnlinkAccountActivity.this, txtnewPwd);
				finish();
			}
		});
		btnUnlinkAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hide keyboard

				new KeyboardUtils().hideSoftKeyboard(UnlinkAccountActivity.this, txtconfirmnewPwd);

				// Checks run in order: empty password, empty confirmation, mismatch, then
				// connectivity. The first one that fails stops the flow. An empty field is flagged
				// by turning its hint the warning colour rather than by a toast.
				String pwd = txtnewPwd.getText().toString().trim();
				if (ValidUtils.isEmpty(pwd)) {
					txtnewPwd.setHint(getResources().getString(R.string.alert_no_pwd));
					txtnewPwd.setHintTextColor(getResources().getColor(R.color.warningColor));
				} else {

					String confirmpassword = txtconfirmnewPwd.getText().toString().trim();
					if (ValidUtils.isEmpty(confirmpassword)) {
						txtconfirmnewPwd.setHint(getResources().getString(R.string.alert_no_confirmpwd));
						txtconfirmnewPwd.setHintTextColor(getResources().getColor(R.color.warningColor));
					} else {
						// Both sides are trimmed before comparing, so "abc " and "abc" count as
						// equal here. UnLinkAccountTask later sends the untrimmed text.
						if (!(txtnewPwd.getText().toString().trim()
								.equals(txtconfirmnewPwd.getText().toString()
										.trim()))) {
							Toast.makeText(UnlinkAccountActivity.this, getResources().getString(R.string.alert_no_matchpwd), Toast.LENGTH_SHORT).show();
						} else {

							if (!new NetworkUtil().isInternetConnected(UnlinkAccountActivity.this)) {
								new AlertUtils().showNetworkToast(UnlinkAccountActivity.this);
								return;
							}
							// Facebook has its own unlink URL. Every other network type shares
							// otherUnlinkurl.
							if (networkType.equalsIgnoreCase("facebook")) {
								UnLinkAccountTask(networkType, fbUnlinkurl);
							} else
								UnLinkAccountTask(networkType, otherUnlinkurl);
						}
					}
				}
			}
		});
	}

	/**
	 * Builds the form fields and posts them through SpringmeRestClient. The chosen branch's
	 * handler drives the progress bar, the stored flags and the activity result.
	 */
	private void UnLinkAccountTask(final String networkType, String url) {
		JSONObject obj = new JSONObject();

		RequestParams params = new RequestParams();
		// Maps the screen's network type to the server's service name, for example "vk" becomes
		// "vkontakte" and "gplus" becomes "googleplus". An unrecognised type adds no service
		// field.
		if (networkType.equalsIgnoreCase("facebook"))
			params.put("service", "facebook");
		else if (networkType.equalsIgnoreCase("twitter"))
			params.put("service", "twitter");
		else if (networkType.equalsIgnoreCase("vk"))
			params.put("service", "vkontakte");
		else if (networkType.equalsIgnoreCase("gplus"))
			params.put("service", "googleplus");

		// The new password is sent twice, as password and password2, along with the
		// update_password flag.
		params.put("update_password", "true");
		params.put("password", "" + txtnewPwd.getText().toString());
		params.put("password2", "" + txtconfirmnewPwd.getText().toString());

		PrintLog.debug("unlink", obj.toString());
		// Facebook goes to fbUnlinkurl and updates the Facebook flag. All other networks take the
		// else branch below.
		if (networkType.equalsIgnoreCase("facebook")) {
			SpringmeRestClient.post(UnlinkAccountActivity.this, fbUnlinkurl, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					// called before request is started
					super.onStart();
					// The bar is shown when the request starts. It is hidden again in success, in
					// failure and once more in onFinish, so it clears on whichever path ends the
					// request.
					progressBarTop.setVisibility(View.VISIBLE);
					PrintLog.debug("Unlink", "onStart");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// called when response HTTP status is "200 OK"
					progressBarTop.setVisibility(View.GONE);
					PrintLog.debug("Unlink", "onSuccess");
					// Only a non-null body leads to any action. With a null body the screen stays
					// open with the bar hidden.
					if (responseBody != null) {
						// Java guarantees UTF-8 support, so the UnsupportedEncodingException
						// branch is not expected to run.
						try {
							String str = new String(responseBody, "UTF-8");
							PrintLog.debug("Unlink", "response" + str);
							// Stores Facebook as no longer linked. It then returns RESULT_OK with
							// a "type" extra holding networkType, so the caller knows which
							// network was unlinked.
							userPrefrence.setserviceFaceBook("false");
							Intent intent = new Intent();
							intent.putExtra("type", networkType);
							setResult(RESULT_OK, intent);
							finish();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					progressBarTop.setVisibility(View.GONE);
					PrintLog.debug("Unlink", "onFailure");
					// When a failure reply has a body, the Facebook flag is set back to "true" and
					// the screen closes without a result, so the caller sees RESULT_CANCELED.
					if (responseBody != null) {
						try {
							String str = new String(responseBody, "UTF-8");
							PrintLog.debug("Unlink", "onFailure response" + str);
							userPrefrence.setserviceFaceBook("true");
							finish();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					PrintLog.debug("Unlink", "onFinish");
					progressBarTop.setVisibility(View.GONE);
				}
			});
		} else {
			// Twitter, Google+ and VK all post to otherUnlinkurl with the same fields; the service
			// name is what tells them apart.
			SpringmeRestClient.post(UnlinkAccountActivity.this, otherUnlinkurl, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					// called before request is started
					super.onStart();
					progressBarTop.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// called when response HTTP status is "200 OK"
					progressBarTop.setVisibility(View.GONE);
					if (responseBody != null) {
						try {
							String str = new String(responseBody, "UTF-8");
							PrintLog.debug("Unlink", "response" + str);
							// The result is set before finish so it reaches the caller along with
							// the "type" extra.
							Intent intent = new Intent();
							intent.putExtra("type", networkType);
							setResult(RESULT_OK, intent);
							// Only Twitter has a stored flag to update here. Google+ and VK
							// unlinks leave the preferences untouched.
							if (networkType.equalsIgnoreCase("twitter"))
								userPrefrence.setserviceTwitter("false");
							finish();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					progressBarTop.setVisibility(View.GONE);
					// As in the Facebook branch, a null failure body leaves the screen open. A
					// failure with a body resets the Twitter flag to "true" and closes the screen
					// without a result.
					if (responseBody != null) {
						try {
							String str = new String(responseBody, "UTF-8");
							if (networkType.equalsIgnoreCase("twitter"))
								userPrefrence.setserviceTwitter("true");
							finish();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					progressBarTop.setVisibility(View.GONE);
				}
			});
		}

	}

	/**
	 * Listener on the confirmation field. It mirrors the button's validation so that Done on the
	 * keyboard can submit the form.
	 */
	TextView.OnEditorActionListener editorAction = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Only the Done action triggers submission; other editor actions fall through
			// untouched.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				new KeyboardUtils().hideSoftKeyboard(UnlinkAccountActivity.this, txtnewPwd); // Hide
																				// keyboard

				String pwd = txtnewPwd.getText().toString().trim();
				if (ValidUtils.isEmpty(pwd)) {
					txtnewPwd.setHint(getResources().getString(R.string.alert_no_pwd));
					txtnewPwd.setHintTextColor(getResources().getColor(R.color.warningColor));
				} else {

					String confirmpassword = txtconfirmnewPwd.getText().toString().trim();
					if (ValidUtils.isEmpty(confirmpassword)) {
						txtconfirmnewPwd.setHint(getResources().getString(R.string.alert_no_confirmpwd));
						txtconfirmnewPwd.setHintTextColor(getResources().getColor(R.color.warningColor));
					} else {
						if (!(txtnewPwd.getText().toString().trim()
								.equals(txtconfirmnewPwd.getText().toString().trim()))) {
							Toast.makeText(UnlinkAccountActivity.this, getResources().getString(R.string.alert_no_matchpwd), Toast.LENGTH_SHORT).show();
						} else {
							if (!new NetworkUtil().isInternetConnected(UnlinkAccountActivity.this)) {
								new AlertUtils().showNetworkToast(UnlinkAccountActivity.this);
								// This early return and the final return both give false, so the
								// listener never reports the action as consumed.
								return false;
							}
							if (networkType.equalsIgnoreCase("facebook")) {
								// The bar is shown here before the request. onStart shows it
								// again, which has no further effect.
								progressBarTop.setVisibility(View.VISIBLE);
								UnLinkAccountTask(networkType, fbUnlinkurl);
							} else {
								progressBarTop.setVisibility(View.VISIBLE);
								UnLinkAccountTask(networkType, otherUnlinkurl);
							}
						}
					}
				}
			}
			return false;
		}
	};
}
