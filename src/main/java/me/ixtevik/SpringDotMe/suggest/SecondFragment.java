/*
 * Shows five icebreaker texts next to five bulb icons, filled from the argument lists. Tapping
 * bulb k requests a new suggestion and writes it into slot k of the text views, the text list and
 * the id list. The updated id list then goes to the host activity through IcebreakerListListener,
 * which onAttach casts from the activity. The lists are changed in place after being read from the
 * arguments.
 */
package me.ixtevik.SpringDotMe.suggest;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.PrintLog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.main.BaseFragment;
import me.ixtevik.SpringDotMe.postquestion.IcebreakerSuggestionParser;

import org.apache.http.Header;
import org.json.JSONObject;

public class SecondFragment extends BaseFragment {
		/**
		 * Each bulb and text pair is slot 1 to 5; slot k uses index k-1 in icelist and icelistId.
		 */
		ImageView ivbulb1,ivbulb2,ivbulb3,ivbulb4,ivbulb5;
		TextView icbreakerText1,icbreakerText2,icbreakerText3,icbreakerText4,icbreakerText5;
		ArrayList<String> icelist;
		ArrayList<String> icelistId;
		private IcebreakerListListener icebreakerListListener;
		@Override
		public void onAttach(Activity activity) {
		    super.onAttach(activity);
		    // The host activity must implement IcebreakerListListener, or this cast throws
		    // ClassCastException.
		    icebreakerListListener = (IcebreakerListListener) getActivity();
		}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 Bundle extras = getArguments();
	        icelist  =(ArrayList<String>)extras.getSerializable("LIST");
	        icelistId  =(ArrayList<String>)extras.getSerializable("LISTID");
	       
		View v=inflater.inflate(R.layout.second_frag, container,false);
		init(v);
		setupdefaults();
		setupevents();
		return v;
	}

	 /**
	  * Maps each bulb id to its slot number; the first argument, always 1 here, is appended to the
	  * suggestion URL.
	  */
	 View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.bulbIcon1) {
				
				getIcebreakers(1, 1);
				
			} else if(v.getId()==R.id.bulbIcon2){
				getIcebreakers(1, 2);
				
			}else if(v.getId()==R.id.bulbIcon3){
				getIcebreakers(1, 3);
				
			}else if(v.getId()==R.id.bulbIcon4){
				getIcebreakers(1, 4);
				
			}else if(v.getId()==R.id.bulbIcon5){
				getIcebreakers(1, 5);
				
			}
			
			
		}
	};
	
	private void setupevents() {
		ivbulb1.setOnClickListener(onClickListener);
		ivbulb2.setOnClickListener(onClickListener);
		ivbulb3.setOnClickListener(onClickListener);
		ivbulb4.setOnClickListener(onClickListener);
		ivbulb5.setOnClickListener(onClickListener);
	}

	private void init(View v) {
	
	icbreakerText1=(TextView) v.findViewById(R.id.icebreaker_text1);
	icbreakerText2=(TextView) v.findViewById(R.id.icebreaker_text2);
	icbreakerText3=(TextView) v.findViewById(R.id.icebreaker_text3);
	icbreakerText4=(TextView) v.findViewById(R.id.icebreaker_text4);
	icbreakerText5=(TextView) v.findViewById(R.id.icebreaker_text5);
	ivbulb1=(ImageView) v.findViewById(R.id.bulbIcon1);
	ivbulb2=(ImageView) v.findViewById(R.id.bulbIcon2);
	ivbulb3=(ImageView) v.findViewById(R.id.bulbIcon3);
	ivbulb4=(ImageView) v.findViewById(R.id.bulbIcon4);
	ivbulb5=(ImageView) v.findViewById(R.id.bulbIcon5);
	
	}
	private void setupdefaults() {
		// A non-empty list is read at indexes 0 through 4, so it needs at least five entries.
		if(icelist.size()>0){
			icbreakerText1.setText(icelist.get(0));
			icbreakerText2.setText(icelist.get(1));
			icbreakerText3.setText(icelist.get(2));
			icbreakerText4.setText(icelist.get(3));
			icbreakerText5.setText(icelist.get(4));			
		}
	}
	
	
	public static SecondFragment newInstance(ArrayList<String> iceList,ArrayList<String> iceListId) {

        SecondFragment f = new SecondFragment();

        Bundle bdl = new Bundle();
        bdl.putSerializable("LIST",iceList);
        bdl.putSerializable("LISTID",iceListId);
        f.setArguments(bdl);


        return f;
    }
	
	/**
	 * Appends n to the icebreaker_suggestion URL from the login capabilities and sends a GET
	 * request. The success handler notes any error message, parses the body with Gson and updates
	 * slot position. An exception during parsing shows the noted error message as a toast.
	 */
	private void getIcebreakers(int n,final int position) {

		RequestParams requestParams = new RequestParams();	
		SpringmeRestClient.get(getActivity(), Constants.LOGIN_PARSER.capabilities.icebreaker_suggestion+n, requestParams, new AsyncHttpResponseHandler() {
			String str = null;
			// Stays empty unless the response has status "error", so the toast can show an empty
			// text.
			String err="";
		
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					str = new String(responseBody, "utf-8");
				} catch (Exception e) {
					Log.d("ws", "Excption" + e);
				}
				Log.e("Response", "Success:-- "+str);
				// Any failure while reading status, such as a missing key or a non-JSON body, is
				// swallowed here so that Gson parsing is still tried.
				try {
					JSONObject jsonObject=new JSONObject(str);			
					String status=jsonObject.getString("status");
					if (status.equalsIgnoreCase("error")) {
						err=jsonObject.getString("error");
					}
				} catch (Exception e) {
				
				}
				Gson gson = new Gson();
				try {
					IcebreakerSuggestionParser questionParser=gson.fromJson(str, IcebreakerSuggestionParser.class);

					// Each match overwrites the same slot, so the last one wins. Example: position
					// 3 with two matches leaves index 2 holding the second match's text and id.
					for (int i = 0; i < questionParser.matches.size(); i++) {
						PrintLog.debug("suggest", questionParser.matches.get(i).item.id+"");
						PrintLog.debug("suggest", questionParser.matches.get(i).item.text+"");
						icelist.set(position - 1, questionParser.matches.get(i).item.text);
						if (position==1) {
							icbreakerText1.setText(questionParser.matches.get(i).item.text);
							icelistId.set(0, questionParser.matches.get(i).item.id);
						}else if(position==2){
							icbreakerText2.setText(questionParser.matches.get(i).item.text);
							icelistId.set(1, questionParser.matches.get(i).item.id);

						}else if(position==3){
							icbreakerText3.setText(questionParser.matches.get(i).item.text);
							icelistId.set(2, questionParser.matches.get(i).item.id);
							
						}else if(position==4){
							icbreakerText4.setText(questionParser.matches.get(i).item.text);
							icelistId.set(3, questionParser.matches.get(i).item.id);
							
						}else if(position==5){
							icbreakerText5.setText(questionParser.matches.get(i).item.text);
							icelistId.set(4, questionParser.matches.get(i).item.id);
							
						}
					}
					// The whole id list is sent, not just the changed slot.
					icebreakerListListener.passIceBreakerListToActivity(icelistId);	
					
				} catch (Exception e) {
					Log.d("ws", "ice breaker Excption" + e);
					
					// getActivity is null when the fragment was detached before the response
					// arrived.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), ""+err, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request only logs the body, if there is one; the slot keeps its old
				// text.
				try {
					if (responseBody != null) {
						String str = new String(responseBody, "utf-8");
						Log.e("Response", "Failure:"+ str);
					}
				} catch (UnsupportedEncodingException e) {
					
					e.printStackTrace();
				}

			}
		});
	}
	 
}
