/*
 * Shows another user's profile details inside a list whose spacer header and footer leave room for
 * a moving bottom bar. onCreateView wires the views in init, starts the profile request in
 * setupDefaults and hooks the ask-question button in setupEvents. GetUserInformation fetches the
 * profile off the UI thread, parses it with Gson and fills the text views, telling the host
 * through ActivityCommunicator when loading starts and ends. The host must be a MeOtherActivity
 * that also implements ActivityCommunicator, since both casts are made on it.
 */
package me.ixtevik.SpringDotMe.meotherAbout;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.http.Get_HttpClient;
import com.google.gson.Gson;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.MeTranslateAnimationListener;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class MeotherAboutFragment extends Fragment {

	private ActivityCommunicator activityCommunicator;

	private SSTextView txtName, txtUserName, txtLocation, txtAge, txtGender, txtBio;
	private OtherUserInfromationParser otherInformationParser;
	private String url;
	private ListView mListView;

	private RelativeLayout layoutBtm;
	private TextView ivBtmleft;

	private View translateHeaderView;

	private int translateHeaderHeight = 0;
	
	/**
	 * Held per instance. setUserName must run before onCreateView, because
	 * setupDefaults builds the request URL from it.
	 */
	private String userName;

	private MeTranslateAnimationListener mListener;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_meother_about_basic_details, null);
		init(view);
		setupDefaults();
		setupEvents();

		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ActivityCommunicator.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();

		resetTranslateAnimation();
	}

	private void init(View view) {
		mListView = (ListView) view.findViewById(R.id.list_view);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		translateHeaderView = inflater.inflate(R.layout.translate_top_layout,
				null, false);
		View translate_view = translateHeaderView
				.findViewById(R.id.translate_view);
		// Example: if the header height constant were 200 pixels and 4dp were 8 pixels, the spacer
		// gets 192 pixels.
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
		translate_view.getLayoutParams().height = translateHeaderHeight
				- DimensionUtils.getPixelFromDp(getActivity(), 4);
		// Headers and the footer are added before setAdapter, which older ListView versions
		// require.
		mListView.addHeaderView(translateHeaderView);
		View dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.about_me_other_fragment_content, null, false);
		// The profile details sit in a second header, so they scroll with the list below the
		// spacer.
		mListView.addHeaderView(dialogView);
		
		View footerView = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.translate_top_layout, null, false);
		View footer_layout = footerView
				.findViewById(R.id.translate_view);
		// The footer reuses the spacer layout at a fixed 50dp height, giving blank room after the
		// details.
		footer_layout.getLayoutParams().height = DimensionUtils
				.getPixelFromDp(getActivity(), 50);
		mListView.addFooterView(footerView);

		txtName 	= (SSTextView) dialogView.findViewById(R.id.txtviewName);
		txtUserName = (SSTextView) dialogView.findViewById(R.id.txtviewUserName);
		txtAge 		= (SSTextView) dialogView.findViewById(R.id.txtviewAge);
		txtGender 	= (SSTextView) dialogView.findViewById(R.id.txtviewGender);
		txtLocation = (SSTextView) dialogView.findViewById(R.id.txtviewLocation);
		txtBio 		= (SSTextView) dialogView.findViewById(R.id.edt_create_bio);

		mListView.setAdapter(null);

		// Scrolling the list drives the listener, which moves layoutBtm and forwards the
		// translation and show events to MeOtherActivity.
		mListener = new MeTranslateAnimationListener(layoutBtm,
				new MeTranslateAnimationListener.OnScrollListener() {

					@Override
					public void onTranslateY(int translationY) {
						((MeOtherActivity) getActivity())
								.translateY(translationY);
					}

					@Override
					public void onShow(boolean isShow) {
						((MeOtherActivity) getActivity()).show();
					}
				});
		mListener.show();
		mListView.setOnScrollListener(mListener);

		((MeOtherActivity) getActivity()).setRefreshing(false);
	}

	private void setupDefaults() {
		NetworkUtil networkUtil = new NetworkUtil();
		AlertUtils alertUtils 	= new AlertUtils();
		// Without a connection only a toast appears, no request is made and the fields stay empty.
		if (!networkUtil.isInternetConnected(getActivity())) {
			alertUtils.showNetworkToast(getActivity());
		}
		else{
			// The URL is the get_user_info base held in Constants.LOGIN_PARSER with the user name
			// appended.
			url = Constants.LOGIN_PARSER.capabilities.get_user_info + userName;
			new GetUserInformation().execute(url);
		}

	}

	private void setupEvents() {
		
		ivBtmleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PostOthersQuestionActivity.class);
				intent.putExtra("username",userName);
				// Started through the activity, so the result arrives in the activity's
				// onActivityResult under POST_ASKME_QUESTION, not in this fragment.
				getActivity().startActivityForResult(intent, Constants.POST_ASKME_QUESTION);
			}
		});
		
		
	}
	public void setUserName(String txtuserName){
		userName = txtuserName;
	}
	
	public void resetTranslateAnimation() {
		if (mListener != null)
			mListener.show();
	}

	/**
	 * Returns the raw response or a made-up error JSON; onPostExecute uses its status field to
	 * choose between a toast and filling the views.
	 */
	private class GetUserInformation extends AsyncTask<String, Void, String> {

		@Override                                                                             
		protected void onPreExecute() {
			super.onPreExecute();
			// Tells the host loading has started; onPostExecute sends true when it ends, before
			// any error check.
			activityCommunicator.passDataToActivity(false);
		}

		protected String doInBackground(String... urls) {

			String strr = Get_HttpClient.getRequest(urls[0]);
			Log.d("tag", "User Information response:--" + strr);

			// A null response is replaced by an error JSON so onPostExecute shows a message.
			if (strr == null) {
				strr = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";

			} else {
				try {

					JSONObject jsonObj = new JSONObject(strr.toString());
					// A server error is returned unchanged so its message reaches the toast; a
					// response without a status key throws JSONException and still goes on to
					// Gson.
					if (jsonObj.getString("status").equals("error")) {
						return strr;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					Gson gson = new Gson();
					// Written here on the background thread and read in onPostExecute, which
					// AsyncTask runs on the UI thread after this method returns.
					otherInformationParser = gson.fromJson(strr,OtherUserInfromationParser.class);

				} catch (Exception e) {
					Log.d("tag", "Me other parser exception:--" + e);
					strr = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
				}
			}
			return strr;
		}

		@Override
		protected void onPostExecute(String result) { 

			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			if (result != null) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					if (jsonObj.getString("status").equals("error")) {

						try {
							Toast.makeText(getActivity(), jsonObj.getString("error") + "", Toast.LENGTH_LONG).show();
						} catch (Exception ex) {
						}

						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each field gets its own try, so if otherInformationParser is null the
				// NullPointerException blanks that view and the next field is still tried.
				try {
					txtName.setText(otherInformationParser.name+"");
				} catch (Exception e) {
					txtName.setText("");
				}
				try {
					txtUserName.setText(otherInformationParser.username+"");
				} catch (Exception e) {
					txtUserName.setText("");
				}
				try {
					txtLocation.setText(otherInformationParser.location+"");
				} catch (Exception e) {
					txtLocation.setText("");
				}
				try {
					txtGender.setText(otherInformationParser.gender+"");
				} catch (Exception e) {
					txtGender.setText("");
				}
				try {
					
					if (!(String.valueOf(otherInformationParser.age).equals(null))) {
						// Age is a float cut to whole years: 23.9 shows as "23".
						txtAge.setText((int)otherInformationParser.age+"");
					}
				} catch (Exception e) {
					txtAge.setText("");
				}
				
				
				try {
					
					// A bio that is null, the literal text "null" or empty blanks the view.
					if ((otherInformationParser.bio) != null
							&& !"null".equals(otherInformationParser.bio) && !"".equals(otherInformationParser.bio)) {
						
						int LIMIT = 100;
						// Bios of 100 or more characters get match-parent width and wrap-content
						// height before the text is set.
						if(otherInformationParser.bio.length() >= LIMIT){
							txtBio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							txtBio.setText(otherInformationParser.bio + "");
						}
						else{
							txtBio.setText(otherInformationParser.bio + "");
						}

						txtBio.setText(otherInformationParser.bio + "");
					} else {
						
						txtBio.setText("");
					}
				} catch (Exception e) {
					txtBio.setText("");
				}
			}
		}
	}
}
