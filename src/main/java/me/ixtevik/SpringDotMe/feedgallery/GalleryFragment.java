/*
 * Shows three photo feeds in one list and lets the user upload a photo from the camera or the
 * media picker to the shown feed; urlSuffix, one of the urlSuffixList entries, selects the feed.
 * onCreateView must run init, setupDefaults and setupEvents in that order, because the later two
 * use the views, lists and adapter that init builds. Each feed keeps its own accumulated list,
 * next-page URL and cache file; FeedAsyncTask merges each response into the list of the feed it
 * was started for and copies it into matchesList, the list the adapter displays, only while that
 * feed is still selected. Scrolling near the end calls onListScroll, which requests the next page,
 * and the same scroll listener moves the host MainActivity's bars. Uploads always read temp.jpg
 * from external storage, reload the current feed on success and delete the file afterwards.
 * Results from the comment and content-reporting screens return through onActivityResult and
 * update the stored row or reload the feed.
 */
package me.ixtevik.SpringDotMe.feedgallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser.Matches;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.FileUtils;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GalleryFragment shows the Latest, Following and Featured photo feeds
 */
@SuppressLint("NewApi")
public class GalleryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private RelativeLayout layoutBtm, dialogLayout, topdialogLayout, btmdialogLayout;
	private TextView ivBtmRight, ivBtmLeft, txtLatest, txtFollowing,
			txtFeatured, txtDialogOk, txttopDialog, txtbtmDialog,
			txtNofeedfound;
	private ListView listview;
	/**
	 * Bound once to matchesList, so matchesList is only ever cleared and refilled in place;
	 * putting a new list object in that field would leave the adapter showing the old one.
	 */
	private GalleryArrayAdapter questionAdapter;
	/**
	 * One accumulated list per feed, plus matchesList, the adapter's list; a feed list grows by
	 * one page per response and is emptied before a fresh first-page load.
	 */
	private ArrayList<Matches> featuredMatchesList, followingMatchesList,
			latestMatchesList, matchesList;
	/**
	 * translateHeaderView is the first list header and is moved by show, hide and translateY;
	 * listHeader carries the offline text; listFooter holds the paging progress bar. Both headers
	 * and the footer count in the item totals that onListScroll receives.
	 */
	private View listHeader, listFooter,translateHeaderView;
	private ProgressBar progressbarBottom;
	private TextView listHeaderTxt;
	private SwipeRefreshLayout swypeLayout;
	private LinearLayout layoutContainer;
	/**
	 * Next-page URL per feed, indexed like urlSuffixList and taken from the next field of the last
	 * response for that feed; null, the empty string or the text "null" all mean no further page.
	 */
	private String[] loadMoreUrl = { "", "", "" };
	/**
	 * Latched true when the scroll first reaches the load zone and cleared only when the scroll
	 * leaves it, so one approach to the end asks for at most one page.
	 */
	private boolean loadMoreProcessing;
	private ActivityCommunicator activityCommunicator;
	private UserPrefrence userPreference;
	// urlSuffixList[] = {Latest, Following, Featured}
	private String[] urlSuffixList = { "latest", "following", "featured" };
	/**
	 * Full first-page URLs in the same index order, each the feed_photos capability followed by
	 * its suffix; they stay empty strings when LOGIN_PARSER is null at setupDefaults.
	 */
	private String[] url = { "", "", "" };
	/**
	 * The feed currently shown; the tab handlers set it and every branch compares it with equals
	 * against urlSuffixList, whose index order also drives highLightTextColor and the MainActivity
	 * background calls.
	 */
	private String urlSuffix = urlSuffixList[0];
	private String TAG = "Latest";
	private Button btnTopDialogOk, btnBtmDialogOk;
	/**
	 * Record which of the two instruction bubbles has been confirmed; the overlay closes once both
	 * are true, and a tab switch that shows the overlay resets both.
	 */
	private boolean topDialogOk, btmDialogOk;
	private TextView txtHeaderContent, txtDialogContent;
	private Dialog postDialog;
	/**
	 * matchdata is the row whose comment screen was opened and matchesData the row being rated;
	 * onActivityResult reads them when those screens return, so each must be set before its
	 * activity starts.
	 */
	private GalleryParser.Matches matchdata, matchesData;
	private SaveDataInFile saveDataInFile;
	/**
	 * Decoded, downscaled copy of the chosen photo; the upload requests send temp.jpg from storage
	 * rather than this bitmap.
	 */
	public Bitmap bm;
	private Dialog dialog;
	private ImageView imgclose;
	TextView txtChoosePhoto;
	TextView txtTakephoto;
	/**
	 * Request codes for the capture and pick intents; onActivityResult tells the flows apart only
	 * by these and the Constants codes, so they must not coincide.
	 */
	private int REQUEST_FROM_CAMERA = 101;
	private int REQUEST_FROM_GALLERY = 102;
	private String imagePath;
	/**
	 * Message picked by the feed failure handler; it is reset to empty at the start of each feed
	 * request.
	 */
	private String alertResponse = "";
	/**
	 * Pixel height of the sliding header, taken from Constants in init; hide moves the header up
	 * by this amount.
	 */
	private int translateHeaderHeight = 0;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Casts the host to ActivityCommunicator; a host that does not implement it throws
		// ClassCastException when the fragment attaches.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	View.OnClickListener onclickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CODE_POST_PHOTO_GALLERY is only logged; the flows below do not depend on it.
		if (resultCode == Constants.RESULT_CODE_POST_PHOTO_GALLERY) {
			PrintLog.debug("gallery", "activityresult");
		}
		if (requestCode == REQUEST_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
			// The capture intent wrote to temp.jpg in the external storage root, so that root is
			// scanned for the name; if no entry matches, f keeps pointing at the root directory
			// itself.
			File f = new File(Environment.getExternalStorageDirectory().toString());
			for (File temp : f.listFiles()) {
				if (temp.getName().equals("temp.jpg")) {
					f = temp;
					break;
				}
			}
			imagePath = f.getAbsolutePath();
			// decodeFile subsamples the image by a power of two and returns null if the file
			// cannot be read.
			bm = decodeFile(new File(imagePath));

			try {
				// Reads the EXIF orientation tag, defaulting to normal, and rotates bm by 90, 180
				// or 270 degrees to match; any other value redraws it with the identity matrix.
				// Any failure, including a null bm, is caught and the upload below still starts.
				ExifInterface ei = new ExifInterface(imagePath);
				int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				Matrix matrix = new Matrix();
				switch (orientation) {
				default:
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
							bm.getHeight(), matrix, true);
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
							bm.getHeight(), matrix, true);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
							bm.getHeight(), matrix, true);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(270);
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
							bm.getHeight(), matrix, true);
					break;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// The chooser dialog is dismissed right after the upload starts, before its reply
			// arrives.
			if (!urlSuffix.equalsIgnoreCase(urlSuffixList[2])) {
				// for latest and following we will post the image to
				// photostream_upload
				PrintLog.debug("gallery", "postImageTask");
				new PostImageTask().execute();
			} else {
				// for featured we will have to post the image on
				// photofeed_upload
				PrintLog.debug("gallery", "PostFeaturedImageTask");
				PostFeaturedImageTask();
			}
			dialog.dismiss();
		} else if (requestCode == REQUEST_FROM_GALLERY && resultCode == Activity.RESULT_OK) {

			// The picked image is copied into temp.jpg, after deleting any earlier one, because
			// both uploaders read that fixed file; bm is decoded separately from the media store
			// path.
			File f = getNewPhotoFile();
			if (f == null) {
				new AlertUtils().showAlert(getActivity(),
						"External storage not available.");
				return;
			}

			if (f.exists()) {
				f.delete();
			}
			try {
				FileUtils.copyData(getActivity(), data.getData(), f);
				// Looks up the DATA column of the picked URI to get a file path for decodeFile;
				// the cursor is expected to hold at least one row.
				Uri selectedImage = data.getData();
				String[] filePath = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePath[0]);
				imagePath = cursor.getString(columnIndex);
				cursor.close();

				bm = decodeFile(new File(imagePath));

				if (!urlSuffix.equalsIgnoreCase(urlSuffixList[2])) {
					// for latest and following we will post the image to
					// photostream_upload
					PrintLog.debug("gallery", "PostImageTask");
					new PostImageTask().execute();
				} else {
					// for featured we will have to post the image on
					// photofeed_upload
					PrintLog.debug("gallery", "PostFeaturedImageTask");
					PostFeaturedImageTask();
				}
				dialog.dismiss();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// matchdata was stored by gallaryCommentListener when the comment screen opened; its count
		// grows by one, for example 4 becomes 5, and the adapter redraws the row.
		if (requestCode == Constants.POSTCOMMENTGALLERY) {
			if (resultCode == Activity.RESULT_OK) {
				data.getIntExtra("position", 0);
				matchdata.item.setCommentCount(matchdata.item.commentCount + 1);
				showPostDialog(getResources().getString(R.string.post_response));
				questionAdapter.notifyDataSetChanged();
			}
		}
		// A profile block reloads the current feed through onRefresh; any other report type
		// updates or removes the single row at the returned position. Both then show the thanks
		// dialog for that report type and user name.
		if (requestCode == Constants.CONTENT_REPORTING && data != null
				&& data.getExtras() != null) {
			if (data.getExtras().getString("report_type")
					.equals("profile_block")) {
				onRefresh();
				showThanksDialog(data.getExtras().getString("report_type"),
						data.getExtras().getString("user_name"));
			} else {
				updateListItem(data.getExtras().getString("position"), data
						.getExtras().getString("contentrate"));
				showThanksDialog(data.getExtras().getString("report_type"),
						data.getExtras().getString("user_name"));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrintLog.debug(TAG, "onCreated..");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the bars and the sliding header back into view each time the fragment resumes.
		resetTranslateAnimation();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PrintLog.debug(TAG, "onActivity Created..");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The stored language is applied to the application before the layout is inflated.
		UserPrefrence userPrefrence = new UserPrefrence(
				getActivity());
		((SMApplication) getActivity().getApplication().getApplicationContext())
				.setLanguage(userPrefrence.getLanguage());
		
		View view = inflater.inflate(R.layout.fragmentquestion, null);
		// Order matters: setupDefaults and setupEvents use the views, lists, adapter and dialogs
		// that init creates.
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	/**
	 * For initializing Views
	 */
	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);

		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		ivBtmRight = (TextView) view.findViewById(R.id.ivBtmright);
		ivBtmLeft = (TextView) view.findViewById(R.id.ivBtmleft);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		// The adapter below keeps this matchesList instance; the three feed lists start empty
		// until the cache or a response fills them.
		matchesList = new ArrayList<Matches>();
		latestMatchesList = new ArrayList<Matches>();
		followingMatchesList = new ArrayList<Matches>();
		featuredMatchesList = new ArrayList<Matches>();
		questionAdapter = new GalleryArrayAdapter(getActivity(), matchesList,
				gallaryCommentListener, smileListener, contentRateListener);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		txtLatest = (TextView) view.findViewById(R.id.txtLatest);
		txtFollowing = (TextView) view.findViewById(R.id.txtFollowing);
		txtFeatured = (TextView) view.findViewById(R.id.txtFeatured);
		layoutContainer = (LinearLayout) view
				.findViewById(R.id.layoutContainer);
		userPreference = new UserPrefrence(getActivity());

		dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) view
				.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) view
				.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);
		/* THANKS POST DIALOG */
		postDialog = new Dialog(getActivity());
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);
		txtHeaderContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogHeader);
		txtDialogContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogContent);
		StringUtils.setDim(postDialog);
		saveDataInFile = new SaveDataInFile();

		// Chooser between taking and choosing a photo, opened by the post button and closed by its
		// close icon or after a result.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_alert);
		imgclose = (ImageView) dialog.findViewById(R.id.imgClose);
		txtTakephoto = (TextView) dialog.findViewById(R.id.txt_takephoto);
		txtChoosePhoto = (TextView) dialog.findViewById(R.id.txt_choosephoto);

		
				// The sliding header is the first list header. Its inner view is
				// TRANSLATE_HEADER_HEIGHT minus 14 dp tall, for example 150 - 28 = 122 px at
				// density 2.0, and dialogLayout is padded by the full height so the overlay starts
				// below it.
				translateHeaderView = ((LayoutInflater) getActivity().getSystemService(
						Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.translate_top_layout, null, false);
				View translateView = translateHeaderView.findViewById(R.id.translate_view);
				translateHeaderHeight= Constants.TRANSLATE_HEADER_HEIGHT;
				translateView.getLayoutParams().height = translateHeaderHeight-getPixelFromDp(getActivity(),14);
				listview.addHeaderView(translateHeaderView);
				dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);
				
		// A second header holds the offline message; it starts hidden and is shown only when a
		// load finds no connection.
		listHeader = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

		// The footer's progress bar is shown while a next page loads (singleWebservices true) and
		// hidden otherwise.
		listFooter = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);

		
		// The scroll listener wraps layoutBtm and forwards translation, show and hide to
		// MainActivity, so the host must be a MainActivity; raw scroll events go to onListScroll
		// for paging. setupDefaults attaches it to the list.
		mListener = new TranslateAnimationListener(layoutBtm, new TranslateAnimationListener.OnScrollListener() {
			
			@Override
			public void onTranslateY(int translationY) {
				((MainActivity)getActivity()).translateY(translationY);
			} 
			
			@Override
			public void onShow(boolean isShow) {
				((MainActivity)getActivity()).show();
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				GalleryFragment.this.onListScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
			}

			@Override
			public void onHide(boolean isHide) {
				((MainActivity)getActivity()).hide();				
			} 
		});
		// Starts with the bars shown.
		mListener.show();

	}
	/**
	 * Below method Used to get pixel from dp 
	 * @param context
	 * @param dpUnits
	 * @return
	 */
	public  int getPixelFromDp(Context context, int dpUnits) {
		// Converts dp to pixels with the default display's metrics: applyDimension multiplies by
		// the density and the cast truncates, so 14 dp gives 28 px at density 2.0 and 21 px at
		// 1.5.
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(outMetrics);
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpUnits, outMetrics);
	} 
	@SuppressLint("NewApi")
	public void show() {
		// Animates the sliding header back to its resting offset of 0.
		translateHeaderView.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
	}

	@SuppressLint("NewApi")
	public void hide() {
		// Slides the header fully out of view by its own height, for example to -150 px when that
		// height is 150.
		translateHeaderView.animate().translationY(-(translateHeaderHeight)).setInterpolator(new AccelerateInterpolator()).start();

	}

	@SuppressLint("NewApi")
	public void translateY(int translationY) {
		// Moves the header directly, 3.5 px up per unit of input, so 10 becomes -35 px; unlike
		// show and hide there is no animation.
		translateHeaderView.setTranslationY((float) - (translationY * 3.5));
	}
	
	
	///// Here Set Default Values
	private void setupDefaults() {
		listHeader.setVisibility(View.GONE);
		ivBtmLeft.setText(getResources().getString(R.string.post_selfie));
		ivBtmLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cam_icon, 0, 0, 0);
		ivBtmRight.setVisibility(View.GONE);
		// Each feed URL is the feed_photos capability with its suffix appended, so the URLs stay
		// in urlSuffixList's index order.
		if (Constants.LOGIN_PARSER != null) {
			url[0] = Constants.LOGIN_PARSER.capabilities.feed_photos
					+ urlSuffixList[0];
			url[1] = Constants.LOGIN_PARSER.capabilities.feed_photos
					+ urlSuffixList[1]; 
			url[2] = Constants.LOGIN_PARSER.capabilities.feed_photos
					+ urlSuffixList[2];
		}
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		// The wrapped listener receives every scroll event, which drives both the bar animation
		// and paging.
		listview.setOnScrollListener(mListener);
		listview.setAdapter(questionAdapter);
		((MainActivity) getActivity()).highLightTextColor(0);
		
		/* Load cached data saved from earlier responses */
		if ((ArrayList<Matches>) saveDataInFile.readFromFile("galleryselfies", Constants.GALLERY_SELFIES) != null && !((ArrayList<Matches>) saveDataInFile.readFromFile("galleryselfies", Constants.GALLERY_SELFIES)).equals("")) {
			try {
				latestMatchesList = (ArrayList<Matches>) saveDataInFile.readFromFile("galleryselfies", Constants.GALLERY_SELFIES);
				matchesList.addAll(latestMatchesList);
				PrintLog.debug("Feed","matchesList size"+matchesList.size());
				questionAdapter.notifyDataSetChanged();
			} catch (Exception e) {	}
		}
		if ((ArrayList<Matches>) saveDataInFile.readFromFile("gallerymeme", Constants.GALLERY_MEMES) != null && !((ArrayList<Matches>) saveDataInFile.readFromFile("gallerymeme", Constants.GALLERY_MEMES)).equals("")) {
			try {
				followingMatchesList = (ArrayList<Matches>) saveDataInFile.readFromFile("gallerymeme", Constants.GALLERY_MEMES);
				PrintLog.debug("Feed","followingMatchesList size"+followingMatchesList.size());
				questionAdapter.notifyDataSetChanged();
			} catch (Exception e) {	}
		}

		if ((ArrayList<Matches>) saveDataInFile.readFromFile("galleryfeatured", Constants.GALLERY_FEATURED) != null && !((ArrayList<Matches>) saveDataInFile.readFromFile("galleryfeatured", Constants.GALLERY_FEATURED)).equals("")) {
			try {
				featuredMatchesList = (ArrayList<Matches>) saveDataInFile.readFromFile("galleryfeatured", Constants.GALLERY_FEATURED);
				PrintLog.debug("Feed","featuredMatchesList size"+featuredMatchesList.size());
				questionAdapter.notifyDataSetChanged();
			} catch (Exception e) {	}
		}
		
		/* here we will show the gallery instructions only the first time */
		if (userPreference.getGallerySelfiesFirstTime()) {
			topdialogLayout.setBackgroundResource(R.drawable.topleft);
			txttopDialog.setText(getResources().getString(R.string.gallery_selfies_top_text));
			txtbtmDialog.setText(getResources().getString(R.string.gallery_selfies_btm_text));

			dialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).setBackgroundSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			listview.setEnabled(false);
		} else {
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			listview.setEnabled(true);
		}

		// Offline, the cached rows stay and the header message appears. Online, latestMatchesList
		// is emptied before the first page is requested, so the response replaces the cached rows
		// instead of being appended; matchesList still shows them until that response arrives.
		urlSuffix = urlSuffixList[0];
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		} else {
			if (new NetworkUtil().isInternetConnected(getActivity())) {
				latestMatchesList.clear();
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			// isFirst true and singleWebservices false: a first-page load without the footer
			// spinner.
			FeedAsyncTask(true, false, urlSuffix, url[0]);
		}
	}

	/**
	 * show hide the TXT-no_feeds_found view
	 */
	private void checkNofeedFound() {
		// Runs after each successful feed response and sets the empty-feed text from the size of
		// matchesList alone; the adapter itself is refreshed 200 ms later.
		if (matchesList.size() == 0) {
			PrintLog.debug(TAG, "txtNofeedfound visible");
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else if (matchesList.size() > 0) {
			PrintLog.debug(TAG, "txtNofeedfound Gone");
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	/**
	 * for event handling
	 */
	private void setupEvents() {
		// The post button logs an analytics event and opens the chooser dialog.
		ivBtmLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-Gallery-postSelfie clickaction",
						"Feeds-Gallery-postSelfie");
				showDialog_camera();
			}
		});
		imgclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		txtTakephoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The capture is written to temp.jpg in the external storage root, the same file
				// getNewPhotoFile returns and onActivityResult looks for.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, REQUEST_FROM_CAMERA);

			}
		});
		txtChoosePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks from the external media store images; the returned URI is read back in
				// onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_FROM_GALLERY);

			}
		});

		/* Bottom layout consumes its own touches */
		layoutBtm.setOnClickListener(null);

		// Tapping the dimmed overlay closes it at once for the current feed and records that its
		// instructions were seen, whichever bubble was still open.
		dialogLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (urlSuffix.equals(urlSuffixList[0])) {
					userPreference.setGallerySelfiesFirstTime(false);
					listview.setEnabled(true);
					dialogLayout.setVisibility(View.GONE);
					((MainActivity) getActivity()).setBackgroundUnSelected(0);

				} else if (urlSuffix.equals(urlSuffixList[1])) {
					userPreference.setGalleryMemesFirstTime(false);
					listview.setEnabled(true);
					dialogLayout.setVisibility(View.GONE);
					((MainActivity) getActivity()).setBackgroundUnSelected(1);

				} else if (urlSuffix.equals(urlSuffixList[2])) {
					userPreference.setGalleryFeaturedFirstTime(false);
					listview.setEnabled(true);
					dialogLayout.setVisibility(View.GONE);
					((MainActivity) getActivity()).setBackgroundUnSelected(2);

				}
			}
		});
		// The top bubble's OK marks the current feed's instructions as seen and hides that bubble;
		// the overlay closes only if the bottom bubble was already confirmed, and otherwise stays
		// with the list disabled. The three branches differ only in the preference and the tab
		// index they use.
		btnTopDialogOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				topDialogOk = true;
				topdialogLayout.setVisibility(View.GONE);
				if (urlSuffix.equals(urlSuffixList[0])) {
					userPreference.setGallerySelfiesFirstTime(false);
					if (btmDialogOk) {
						btmdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity()).setBackgroundUnSelected(0);
						listview.setEnabled(true);
					} else if (!btmDialogOk) {
						btmdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(0);
						listview.setEnabled(false);
					}
				} else if (urlSuffix.equals(urlSuffixList[1])) {
					userPreference.setGalleryMemesFirstTime(false);
					if (btmDialogOk) {
						btmdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity()).setBackgroundUnSelected(1);
						listview.setEnabled(true);
					} else if (!btmDialogOk) {
						btmdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(1);
						listview.setEnabled(false);
					}
				} else if (urlSuffix.equals(urlSuffixList[2])) {
					userPreference.setGalleryFeaturedFirstTime(false);
					if (btmDialogOk) {
						btmdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity()).setBackgroundUnSelected(2);
						listview.setEnabled(true);
					} else if (!btmDialogOk) {
						btmdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(2);
						listview.setEnabled(false);
					}
				}
			}
		});
		// Mirror of the top handler for the bottom bubble, checking topDialogOk instead.
		btnBtmDialogOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btmDialogOk = true;

				if (urlSuffix.equals(urlSuffixList[0])) {
					userPreference.setGallerySelfiesFirstTime(false);
					if (topDialogOk) {
						topdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity()).setBackgroundUnSelected(0);
						listview.setEnabled(true);
					} else if (!topDialogOk) {
						topdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(0);
						listview.setEnabled(false);
					}
				} else if (urlSuffix.equals(urlSuffixList[1])) {
					userPreference.setGalleryMemesFirstTime(false);
					if (topDialogOk) {
						topdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity()).setBackgroundUnSelected(1);
						listview.setEnabled(true);
					} else if (!topDialogOk) {
						topdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(1);
						listview.setEnabled(false);
					}
				} else if (urlSuffix.equals(urlSuffixList[2])) {
					userPreference.setGalleryFeaturedFirstTime(false);
					if (topDialogOk) {
						topdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity()).setBackgroundUnSelected(2);
						listview.setEnabled(true);
					} else if (!topDialogOk) {
						topdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(2);
						listview.setEnabled(false);
					}
				}
				// The bottom bubble is hidden after any branch, including when urlSuffix matched
				// none.
				btmdialogLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Index 0, 1 or 2 follows urlSuffixList; the chosen label gets the first color and the other
	 * two the second, and any other index leaves all three unchanged.
	 */
	protected void highLightTextColor(int index) {
		if (index == 0) {
			txtLatest.setTextColor(Color.parseColor("#35aadb"));
			txtFollowing.setTextColor(Color.parseColor("#465f67"));
			txtFeatured.setTextColor(Color.parseColor("#465f67"));
		} else if (index == 1) {
			txtLatest.setTextColor(Color.parseColor("#465f67"));
			txtFollowing.setTextColor(Color.parseColor("#35aadb"));
			txtFeatured.setTextColor(Color.parseColor("#465f67"));
		} else if (index == 2) {
			txtLatest.setTextColor(Color.parseColor("#465f67"));
			txtFollowing.setTextColor(Color.parseColor("#465f67"));
			txtFeatured.setTextColor(Color.parseColor("#35aadb"));
		}
	}

	@SuppressWarnings("deprecation")
	private void FeedAsyncTask(final boolean isFirst,
			final boolean singleWebservices, final String urlSuffixString,
			String url) {
		RequestParams requestParams = new RequestParams();
		SpringmeRestClient.post(getActivity(), url, requestParams, new AsyncHttpResponseHandler() {

			// Holds only this response's matches; onStart recreates it so each request starts
			// empty.
			private ArrayList<Matches> tempMatchesList = new ArrayList<Matches>();

			@Override
			public void onStart() {
				super.onStart();
				((MainActivity) getActivity()).setRefreshing(true);
				// Any message left by an earlier failure is cleared.
				alertResponse = "";
				tempMatchesList = new ArrayList<Matches>();
				if (isFirst) {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(false);
				} else {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(true);
				}
				if (!singleWebservices) {
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
				} else {
					listFooter.setVisibility(View.VISIBLE);
					progressbarBottom.setVisibility(View.VISIBLE);
				}
				PrintLog.debug("FeedAsyncTask", "onStart");
			}

			@SuppressLint("ShowToast")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				PrintLog.debug("FeedAsyncTask", "onSuccess");
				if (!singleWebservices) {
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
				} else {
					listFooter.setVisibility(View.VISIBLE);
					progressbarBottom.setVisibility(View.VISIBLE);
				}
				if (isFirst) {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(false);
				} else {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(true);
				}
				// A null body leaves every list untouched.
				if (responseBody != null) {
					String str = "";
					try {
						str = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						Gson gson = new Gson();
						// The next field becomes that feed's next-page URL and the page's matches
						// are collected. A null matches array makes addAll throw, which the catch
						// below swallows, so nothing is stored.
						GalleryParser feedParser = gson.fromJson(str,GalleryParser.class);
						PrintLog.debug("FeedAsyncTask", "Response " + str);

						if (feedParser != null) {
							if (urlSuffixString.equals(urlSuffixList[0])) {
								loadMoreUrl[0] = feedParser.next;
								tempMatchesList.addAll(feedParser.matches);
								
							} else if (urlSuffixString
									.equals(urlSuffixList[1])) {
								loadMoreUrl[1] = feedParser.next;
								tempMatchesList.addAll(feedParser.matches);

							} else if (urlSuffixString
									.equals(urlSuffixList[2])) {
								loadMoreUrl[2] = feedParser.next;

								tempMatchesList.addAll(feedParser.matches);

							}
						}
						
	 					// The tab list accumulates pages and matchesList is rebuilt from it only
	 					// while that tab is still the current urlSuffix, so the adapter always
	 					// mirrors the shown tab. The whole accumulated tab list is written to the
	 					// cache file.
	 					if (urlSuffixString.equals(urlSuffixList[0])) {
							// Example: a refresh emptied latestMatchesList and the first page
							// brings 10 matches, so it holds 10; a next page with 10 more makes it
							// 20, matchesList is rebuilt with those 20 and the cache file stores
							// all 20.
							latestMatchesList.addAll(tempMatchesList);
							if (urlSuffixString.equals(urlSuffix)) {
								matchesList.clear();
								matchesList.addAll(latestMatchesList);
							}
							saveDataInFile.storeOnFile("galleryselfies", Constants.GALLERY_SELFIES,latestMatchesList);
						} else if (urlSuffixString.equals(urlSuffixList[1])) {
							followingMatchesList.addAll(tempMatchesList);
							if (urlSuffixString.equals(urlSuffix)) {
								matchesList.clear();
								matchesList.addAll(followingMatchesList);
							}
							saveDataInFile.storeOnFile("gallerymeme", Constants.GALLERY_MEMES,followingMatchesList);
						} else if (urlSuffixString.equals(urlSuffixList[2])) {
							featuredMatchesList.addAll(tempMatchesList);
							if (urlSuffixString.equals(urlSuffix)) {
								matchesList.clear();
								matchesList.addAll(featuredMatchesList);
							}
							saveDataInFile.storeOnFile("galleryfeatured",Constants.GALLERY_FEATURED,featuredMatchesList);
						}

						PrintLog.debug("FeedAsyncTask", "urlSuffixString"+ urlSuffixString);
						PrintLog.debug("FeedAsyncTask", "List Size"+ matchesList.size());
						PrintLog.debug("FeedAsyncTask", "tempMatchesList Size"
								+ tempMatchesList.size());

						// The adapter is notified 200 ms later rather than at once; matchesList
						// has already changed by then.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								questionAdapter.notifyDataSetChanged();
								listview.invalidateViews();
							}
						}, 200);
						checkNofeedFound();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@SuppressLint("ShowToast")
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				PrintLog.debug("FeedAsyncTask", "onFailure");
				activityCommunicator.passDataToActivity(true);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
				if (responseBody != null) {
					String str = "";
					try {
						str = new String(responseBody, "UTF-8");
						PrintLog.debug("FeeAsyn", str);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					try {
						JSONObject jsonObject = new JSONObject(str);
						if (jsonObject.getString("status").equals("error")) {
							if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error")
											.startsWith("401")) {
								alertResponse = getResources().getString(
										R.string.account_disable_dialog);
							} else if (jsonObject.getString("status").equals(
									"error")
									&& jsonObject.getString("error").contains(
											"suspended")
									|| jsonObject.getString("error").contains(
											"disabled")) {
								alertResponse = getResources().getString(
										R.string.account_disable_dialog);
							} else {
								alertResponse = jsonObject.getString("error");
							}

							if (!alertResponse.equalsIgnoreCase("")
									&& alertResponse
											.equalsIgnoreCase(getResources()
													.getString(
															R.string.account_disable_dialog))) {
								new UserPrefrence(getActivity())
										.setUserLoggedIn(false);
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										try {
											Toast.makeText(
													getActivity(),
													""
															+ getResources()
																	.getString(
																			R.string.account_disable_dialog),
													Toast.LENGTH_LONG).show();
											getActivity().finish();
											startActivity(new Intent(
													getActivity(),
													WelcomeActivity.class));
										} catch (Exception e) {
										}

									}
								}, 1000);

							}
						}
					} catch (Exception e) {
					}

				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (getActivity() != null) {
					((MainActivity) getActivity()).setRefreshing(false);
				}
				PrintLog.debug("FeedAsyncTask", "onFinish");
				activityCommunicator.passDataToActivity(true);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
		});
		
	}

	@Override
	public void onRefresh() {

		try {
			swypeLayout.setRefreshing(false);
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				listHeader.setVisibility(View.VISIBLE);
				listHeaderTxt.setVisibility(View.VISIBLE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
				activityCommunicator.passDataToActivity(true);
				return;
			} else if (new NetworkUtil().isInternetConnected(getActivity())) {
				// latestMatchesList is emptied on every online refresh, whichever feed is current;
				// the current feed's own list is then emptied so the first page replaces its rows.
				latestMatchesList.clear();
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			if (urlSuffix.equals(urlSuffixList[0])) {
				latestMatchesList.clear();
				// isFirst false, so activityCommunicator gets true at start and on success.
				FeedAsyncTask(false, false, urlSuffixList[0], url[0]);
			} else if (urlSuffix.equals(urlSuffixList[1])) {
				followingMatchesList.clear();
				FeedAsyncTask(false, false, urlSuffixList[1], url[1]);
			} else if (urlSuffix.equals(urlSuffixList[2])) {
				featuredMatchesList.clear();
				FeedAsyncTask(false, false, urlSuffixList[2], url[2]);
			}

		} catch (Exception e) {
		}
		resetTranslateAnimation();
	}

	/**
	 * Remembers the row whose comment screen opens, so the POSTCOMMENTGALLERY result can raise its
	 * comment count.
	 */
	private GallaryCommentListener gallaryCommentListener = new GallaryCommentListener() {
		@Override
		public void CommentClicked(Intent intent, Matches matches,
				boolean isRespond) {
			matchdata = matches;
			startActivityForResult(intent, Constants.POSTCOMMENTGALLERY);

		}
	};

	/**
	 * Remembers the row being rated; its position comes back as a string extra in the
	 * CONTENT_REPORTING result.
	 */
	ContentRateListener contentRateListener = new ContentRateListener() {
		@Override
		public void contentListener(Matches matches, int position,
				Intent intent) {
			
			matchesData = matches;
			startActivityForResult(intent, Constants.CONTENT_REPORTING);
		}
	};

	 /**
	  * Offline taps only show a toast; online ones run SmileTask with the smile type and the
	  * object id.
	  */
	 SmileListener smileListener = new SmileListener() {

		@Override
		public void smileClicked(String type, String id) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new SmileTask().execute(type, id);
			}
		}
	};

	private class SmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String result;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("object_id", params[1]));

			if (params[0].equals(Constants.SMILE_ADD)) {
				if (Constants.LOGIN_PARSER != null) {
					result = HttpPostConnection.postRequest(
							Constants.LOGIN_PARSER.capabilities.question_smile_add
									+ params[1], valuePairs);
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.getString("status").equals("error")) {
							return result;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (params[0].equals(Constants.SMILE_REMOVE)) {

				result = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.question_smile_remove
								+ params[1], valuePairs);

				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("status").equals("error")) {
						return result;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	// UPDATE CONTENT RATE LAYOUT
	public void updateListItem(String position, String contentrate) {
		// position arrives as a string extra and is parsed, so a non-numeric value throws
		// NumberFormatException; it indexes matchesList directly.
		int pos = Integer.valueOf(position);

		// Black removes the row without storing the rating; any other rating is written onto
		// matchesData, the row captured when reporting began. Example: the rating red in the green
		// group stores red and then removes the row at pos.
		if (!contentrate.equalsIgnoreCase("black")) {
			matchesData.item.rating = contentrate;
		}
		PrintLog.debug("rate", "contentrate" + contentrate);
		if (contentrate.equalsIgnoreCase("black")) {
			removeReportedRow(matchesList.remove(pos));
		}
		// Users in the "green" content group also have the reported row removed, whatever rating
		// was chosen (once, not again after a black rating).
		else if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
			PrintLog.debug("rate", "userPreference.getContentGroup() position" + pos);
			removeReportedRow(matchesList.remove(pos));
		}
		questionAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes the item from the first feed list that holds it (ArrayList.remove matches by equals)
	 * and rewrites only that feed's cache file; if no list holds it, no cache file changes.
	 */
	private void removeReportedRow(Matches item) {
		if (latestMatchesList.remove(item)) {
			saveDataInFile.storeOnFile("galleryselfies", Constants.GALLERY_SELFIES, latestMatchesList);
		} else if (followingMatchesList.remove(item)) {
			saveDataInFile.storeOnFile("gallerymeme", Constants.GALLERY_MEMES, followingMatchesList);
		} else if (featuredMatchesList.remove(item)) {
			saveDataInFile.storeOnFile("galleryfeatured", Constants.GALLERY_FEATURED, featuredMatchesList);
		}
	}

	/**
	 * Only the post_response type sets the body, naming the row's user or the anonymous label when
	 * there is none; the header keeps whatever an earlier dialog set. The dialog closes itself
	 * after 5000 ms unless dismissed first.
	 */
	private void showPostDialog(String type) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		if (type.equalsIgnoreCase(getResources().getString(
				R.string.post_response))) {
			if (matchdata.item.user != null){
				txtDialogContent.setText(getResources().getString(R.string.thanks_dialog_body_post_response,matchdata.item.user.username));
			}else{	
				txtDialogContent.setText(getResources().getString(R.string.thanks_dialog_body_post_response,getResources().getString(R.string.anonymous)));
			}
		}
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				postDialog.dismiss();

			}
		}, 5000);
	}

	private void showDialog_camera() {

		// A transparent window background, so only the chooser layout is drawn.
		dialog.getWindow().setBackgroundDrawable(null);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private File getNewPhotoFile() {

		// The single path shared by the capture, the gallery copy, both uploads and the delete
		// after each upload; it never returns null.
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	/**
	 * Reads the file twice: first only its dimensions, then the pixels at a power-of-two sample
	 * size. Any IOException, such as a missing file, returns null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(f);
			BitmapFactory.decodeStream(boundsStream, null, o);
			boundsStream.close();

			// Halve the sample size while both sides stay at least 100px
			int scale;
			// scale doubles while both sides, halved once more, stay at least 100 px. Example:
			// 1600x1200 goes 1, 2, 4, 8; at 8 the height test gives 1200/8/2 = 75, so scale stays
			// 8 and the bitmap is about 200x150. A 150x150 image keeps scale 1.
			for (scale = 1; o.outWidth / scale / 2 >= 100 && o.outHeight / scale / 2 >= 100; scale *= 2) {
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream decodeStream = new FileInputStream(f);
			b = BitmapFactory.decodeStream(decodeStream, null, o2);
			decodeStream.close();
		} catch (IOException e) {
		}
		return b;
	}

	/*
	 * Post featured image
	 */
	private void PostFeaturedImageTask() {
		RequestParams params = new RequestParams();
		try {
			params.put("photo", getNewPhotoFile());
			params.put("competition", "1");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		SpringmeRestClient.post(getActivity(),
				Constants.LOGIN_PARSER.capabilities.photofeed_upload, params,
				new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onStart() {
						super.onStart();
						activityCommunicator.passDataToActivity(false);
						PrintLog.debug("FeedGallery", "PostFeaturedImageTask");
					}

					@SuppressLint("ShowToast")
					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						PrintLog.debug(TAG, "PhotoTask onSuccess");
						if (responseBody != null) {
							String str = "";
							try {
								str = new String(responseBody, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							activityCommunicator.passDataToActivity(true);
							if (str != null) {
								try {
									Gson gson = new Gson();
									GalleryPostParser galleryPostParser = gson
											.fromJson(str,
													GalleryPostParser.class);
									// An error field shows as a styled toast; without an error,
									// Featured is reloaded only if it is still the selected feed,
									// after emptying its list and showing the thanks dialog.
									if (galleryPostParser.error != null) {
										activityCommunicator
												.passDataToActivity(true);
										Toast toast = Toast.makeText(
												getActivity(),
												galleryPostParser.error,
												Toast.LENGTH_LONG);
										View view = toast.getView();
										view.setBackgroundResource(R.drawable.poll_button_normal);
										TextView text = (TextView) view
												.findViewById(android.R.id.message);
										text.setTextColor(getResources()
												.getColor(R.color.black));
										toast.show();

									} else if (galleryPostParser.error == null) {
										if (urlSuffix
												.equals(urlSuffixList[2])) {
											featuredMatchesList.clear();
											showPhotoPostThanksDialog("featured");
											
											FeedAsyncTask(true, false,
													urlSuffixList[2],
													url[2]);
										}
									}

									// temp.jpg is deleted after a parsed reply, with or without an
									// error; a null reply or a parse exception skips the delete.
									File f = getNewPhotoFile();
									if (f.exists()) {
										f.delete();
									}

								} catch (Exception e) {
								}

							}

						}

					}

					@SuppressLint("ShowToast")
					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						PrintLog.debug(TAG, "PhotoTask onFailure");
						// A transport failure only restores the activity flag and shows the
						// network toast; temp.jpg is kept.
						activityCommunicator.passDataToActivity(true);
						new AlertUtils().showNetworkToast(getActivity());
					}

					@Override
					public void onFinish() {
						super.onFinish();
						PrintLog.debug(TAG, "PhotoTask onFinish");
					}

				});
	}

	/**
	 * Show the "Thanks dialog" after content reporting or profile blocking
	 * 
	 * @param type
	 */
	private void showThanksDialog(String type, String userID) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		if (type.equalsIgnoreCase("content_reporting")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.report_dialog_body));
		} else if (type.equalsIgnoreCase("report_offensive")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.offensive_dialog_body));
		} else if (type.equalsIgnoreCase("profile_block")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			// Here userID is passed as username
			txtDialogContent.setText(getResources().getString(
					R.string.prflblock_dialog_body, userID));
		}
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				postDialog.dismiss();

			}
		}, 5000);
	}

	private class PostImageTask extends AsyncTask<String, Void, String> {

		public PostImageTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
			PrintLog.debug("FeedGallery", "PostImageTAsk");

		}

		@Override
		protected String doInBackground(String... params) {
			MultipartEntity mpe = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			mpe.addPart("photo", new FileBody(getNewPhotoFile()));
			String response = HttpPostConnection.postMultipartRequest(Constants.LOGIN_PARSER.capabilities.photostream_upload, mpe);
			if (response == null) {
				response = "";
			}
			return response;
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			try {
				PrintLog.debug("Phototask", "onPost Exe " + result);
				Gson gson = new Gson();
				// Gson returns null for an empty string, so a missing reply ends in the network
				// toast.
				GalleryPostParser galleryPostParser = gson.fromJson(result,
						GalleryPostParser.class);
				if (galleryPostParser == null) {
					new AlertUtils().showNetworkToast(getActivity());
				} else if (galleryPostParser.error != null) {
					activityCommunicator.passDataToActivity(true);
					Toast toast = Toast.makeText(getActivity(),
							galleryPostParser.error, Toast.LENGTH_LONG);
					View view = toast.getView();
					view.setBackgroundResource(R.drawable.poll_button_normal);
					TextView text = (TextView) view
							.findViewById(android.R.id.message);
					text.setTextColor(getResources().getColor(R.color.black));
					toast.show();

				} else if (galleryPostParser.error == null) {
					// Success empties the selected feed's list, shows its thanks message and
					// reloads its first page.
					if (urlSuffix.equals(urlSuffixList[0])) {
						latestMatchesList.clear();
						showPhotoPostThanksDialog("latest");
						PrintLog.debug("gallery", "latest");
						FeedAsyncTask(true, false, urlSuffixList[0], url[0]);
					} else if (urlSuffix.equals(urlSuffixList[1])) {
						followingMatchesList.clear();
						showPhotoPostThanksDialog("following");
						PrintLog.debug("gallery", "following");
						FeedAsyncTask(true, false, urlSuffixList[1], url[1]);
					} else if (urlSuffix.equals(urlSuffixList[2])) {
						featuredMatchesList.clear();
						showPhotoPostThanksDialog("featured");
						PrintLog.debug("gallery", "featured");
						FeedAsyncTask(true, false, urlSuffixList[2], url[2]);
					}
				}
				// temp.jpg is removed after any parsed reply; an exception before this point
				// leaves it on disk.
				File f = getNewPhotoFile();
				if (f.exists()) {
					f.delete();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Picks the body text for latest, following or featured; the header is left as an earlier
	 * dialog set it.
	 */
	private void showPhotoPostThanksDialog(String type) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		if (type.equalsIgnoreCase("latest")) {
			txtDialogContent.setText(getResources().getString(
					R.string.post_photo_latest_dialog));

		} else if (type.equalsIgnoreCase("following")) {
			txtDialogContent.setText(getResources().getString(
					R.string.post_photo_follower_dialog));
		} else if (type.equalsIgnoreCase("featured")) {
			txtDialogContent.setText(getResources().getString(
					R.string.post_photo_featured_dialog));
		}

		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				postDialog.dismiss();

			}
		}, 5000);
	}

	private void onListScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads the next page once the last visible item is within two items of the end. Counts
		// include both headers and the footer: with 20 rows the total is 23, loadThreshold is 21,
		// and firstVisibleItem 15 with 6 visible (end 21) triggers the request.
		int threshold = 2;
		int loadThreshold = totalItemCount - threshold;
		int end_of_list_visible_item = firstVisibleItem + visibleItemCount;

		/////// load the next page when the end of the list comes near
		try {
			
		
		if (loadThreshold <= end_of_list_visible_item) {
			if (!loadMoreProcessing) {
				// The latch is set even when no request follows (empty list, offline or no next
				// URL), so another attempt needs the scroll to leave the zone first.
				loadMoreProcessing = true;

				if (matchesList.size() > 0) {
					if (!new NetworkUtil().isInternetConnected(getActivity())) {
						listHeader.setVisibility(View.VISIBLE);
						listHeaderTxt.setVisibility(View.VISIBLE);
						listFooter.setVisibility(View.GONE);
						progressbarBottom.setVisibility(View.GONE);
						activityCommunicator.passDataToActivity(true);
					} else {
						if (new NetworkUtil()
								.isInternetConnected(getActivity())) {
							listHeaderTxt.setVisibility(View.GONE);
							listHeader.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						}

						if (urlSuffix.equals(urlSuffixList[0])) {
							// A next URL that is null, empty or the text "null" means this feed
							// has no more pages.
							if (loadMoreUrl[0] != null
									&& !loadMoreUrl[0].equals("")
									&& !loadMoreUrl[0].equals("null")) {
								// singleWebservices true shows the footer spinner, and because the
								// feed list was not emptied the page is appended.
								FeedAsyncTask(false, true, urlSuffix, loadMoreUrl[0]);
							}
						} else if (urlSuffix.equals(urlSuffixList[1])) {
							if (loadMoreUrl[1] != null
									&& !loadMoreUrl[1].equals("")
									&& !loadMoreUrl[1].equals("null")) {
								FeedAsyncTask(false, true, urlSuffix, loadMoreUrl[1]);
							}
						} else if (urlSuffix.equals(urlSuffixList[2])) {
							if (loadMoreUrl[2] != null
									&& !loadMoreUrl[2].equals("")
									&& !loadMoreUrl[2].equals("null")) {
								FeedAsyncTask(false, true, urlSuffix, loadMoreUrl[2]);
							}
						}
					}
				}
			}
		} else {
			loadMoreProcessing = false;
		}
		} catch (Exception e) {
		}

	}

	 /**
	  * Created in init and null until then, which resetTranslateAnimation checks.
	  */
	 private TranslateAnimationListener mListener;

	public void onLatestClicked() {
		// Selects Latest: updates the button text and labels, empties latestMatchesList and
		// requests the first page, which replaces matchesList when it arrives. Offline, no request
		// is made and matchesList keeps the previous feed's rows.
		activityCommunicator.passDataToActivity(false);
		GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
				"Feeds-Gallery-Latest clickaction", "Feeds-Gallery-Latest");
		ivBtmLeft.setText(getResources().getString(R.string.post_selfie));
		highLightTextColor(0);
		urlSuffix = urlSuffixList[0];
		latestMatchesList.clear();
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			FeedAsyncTask(true, false, urlSuffixList[0], url[0]);
		}
		listview.setSelection(0);
		// The first-time overlay for Latest resets both bubble flags and disables the list;
		// otherwise the overlay is hidden and the list enabled.
		if (userPreference.getGallerySelfiesFirstTime()) {
			topDialogOk = false;
			btmDialogOk = false;
			topdialogLayout.setBackgroundResource(R.drawable.topleft);
			((MainActivity) getActivity()).setBackgroundSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			txttopDialog.setText(getResources().getString(
					R.string.gallery_selfies_top_text));
			txtbtmDialog.setText(getResources().getString(
					R.string.gallery_selfies_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);
		} else {
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);

		}
	}

	public void onFollowingClicked() {
		// Same flow for Following; latestMatchesList and followingMatchesList are both emptied
		// before the request, and the top bubble uses the middle background.
		activityCommunicator.passDataToActivity(false);
		GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
				"Feeds-Gallery-Following clickaction", "Feeds-Gallery-Following");
		ivBtmLeft.setText(getResources().getString(
				R.string.post_photo_followers));
		highLightTextColor(1);
		urlSuffix = urlSuffixList[1];
		latestMatchesList.clear();
		followingMatchesList.clear();
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			FeedAsyncTask(true, false, urlSuffixList[1], url[1]);
		}
		listview.setSelection(0);
		if (userPreference.getGalleryMemesFirstTime()) {
			topDialogOk = false;
			btmDialogOk = false;
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			topdialogLayout.setBackgroundResource(R.drawable.topmiddle);
			txttopDialog.setText(getResources().getString(
					R.string.gallery_meme_top_text));
			txtbtmDialog.setText(getResources().getString(
					R.string.gallery_meme_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);
		} else {
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);

		}

	}

	public void onFeaturedClicked() {
		// Same flow for Featured, emptying latestMatchesList and featuredMatchesList, with the
		// right-hand top bubble; the post button now leads to the featured upload path.
		activityCommunicator.passDataToActivity(false);
		GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
				"Feeds-Gallery-Featured clickaction", "Feeds-Gallery-Featured");
		ivBtmLeft.setText(getResources().getString(
				R.string.submit_photo_featured));
		highLightTextColor(2);
		urlSuffix = urlSuffixList[2];
		latestMatchesList.clear();
		featuredMatchesList.clear();
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			FeedAsyncTask(true, false, urlSuffixList[2], url[2]);
		}
		listview.setSelection(0);
		if (userPreference.getGalleryFeaturedFirstTime()) {
			topDialogOk = false;
			btmDialogOk = false;
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundSelected(2);
			topdialogLayout.setBackgroundResource(R.drawable.topright);
			txttopDialog.setText(getResources().getString(
					R.string.gallery_featured_top_text));
			txtbtmDialog.setText(getResources().getString(
					R.string.gallery_featured_btm_text));

			dialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);
		} else {
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);

		}
	}

	/*
	 * Show the bars again through the translate animation listener
	 */

	public void resetTranslateAnimation() {
		// Shows the bars again; called from onResume and at the end of onRefresh.
		if (mListener != null) {
			mListener.show();
		}
	}
	
}
