/*
 * Shows the signed-in user's own photo stream as a paged list, and lets the user add, delete, rate
 * and comment on those photos. setupDefaults first fills matchesList from a cached file and then
 * starts a FeedTask. FeedTask downloads a page, parses it with Gson, and either replaces the list
 * or appends to it; it then saves the whole list back to the cache and tells the adapter to
 * redraw. The adapter reports user actions through the listener fields, which start tasks or child
 * activities whose results come back through onActivityResult. New photos always pass through one
 * temp.jpg file in external storage: the camera writes it or a gallery pick is copied into it,
 * PostImageTask uploads it and then deletes it, and a fresh first-page fetch follows.
 */
package me.ixtevik.SpringDotMe.meuserGallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.NotificationQuestions.RemoveNotQuestionListener;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedgallery.GallaryCommentListener;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;
import me.ixtevik.SpringDotMe.feedgallery.GalleryPostParser;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.FileUtils;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the swipe layout's refresh listener, so a pull-to-refresh runs onRefresh, which reloads
 * the first page of the stream.
 */
@SuppressLint("NewApi")
public class MeuserGalleryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Bitmap of the last picked photo, decoded at reduced size by decodeFile; for camera shots it
	 * is also turned upright from the EXIF orientation tag.
	 */
	public Bitmap bm;
	/**
	 * Path of the last picked photo: the temp.jpg file for camera shots, or the media store path
	 * for gallery picks.
	 */
	private String imagePath;
	/** widgets **/
	private ListView listview;
	private TextView txtNofeedfound;
	private SwipeRefreshLayout swypeLayout;
	private RelativeLayout layoutBtm;
	private TextView ivBtmleft;
	private TextView ivAddPhoto;
	private TextView ivGroupQuestion;
	private TextView ivBtmright;
	private RelativeLayout dialogLayout;
	private RelativeLayout topdialogLayout;
	private RelativeLayout btmdialogLayout;
	private Button btnTopDialogOk;
	private Button btnBtmDialogOk;
	private TextView txttopDialog;
	private TextView txtbtmDialog;

	/** variables **/
	private GalleryParser.Matches matchesData;
	private String url;
	private MeuserGalleryArrayAdaper meuserGalleryArrayAdaper;
	/**
	 * The same list object the adapter was built with, so every change here must be followed by
	 * notifyDataSetChanged on the main thread.
	 */
	private ArrayList<GalleryParser.Matches> matchesList;
	/**
	 * Makes one arrival near the bottom of the list ask for at most one page; onListScroll clears
	 * it once the scroll leaves that zone.
	 */
	private boolean loadMoreProcessing;
	/**
	 * The "next" link from the last parsed page; it is written in FeedTask.doInBackground and read
	 * in onListScroll.
	 */
	private String loadMoreUrl;
	/**
	 * Latest fetch; executeFeedTask cancels it if it is still running before it starts a new one.
	 */
	private FeedTask feedTask;

	private ActivityCommunicator activityCommunicator;
	private UserPrefrence userPreference;
	/**
	 * Records which first-run hint the user has confirmed; the hint overlay closes only after both
	 * are true.
	 */
	private boolean topDialogOk;
	private boolean btmDialogOk;
	private TranslateAnimationListener mListener;
	private View translateHeaderView;
	/**
	 * Height of the blank header that sits above the rows; it is also used as the top padding of
	 * the hint overlay.
	 */
	private int translateHeaderHeight = 0;
	private SaveDataInFile saveDataInFile;
	private View listFooter;
	private View listHeader;
	private ProgressBar progressbarBottom;
	private TextView listHeaderTxt;
	/**
	 * Item whose comment screen, or report screen opened from the comment listener, is open; the
	 * comment result raises this item's count.
	 */
	private GalleryParser.Matches matchdata;

	private TextView txtHeaderContent;
	private TextView txtDialogContent;
	private TextView txtDialogContent_wo_share;
	private Dialog postDialog;

	private Dialog postDialog_wo_share;
	private Dialog dialog;
	TextView txtChoosePhoto,txtTakephoto;
	private ImageView imgclose;
	private TextView imgShare;
	/**
	 * Request codes that tell camera results and gallery results apart in onActivityResult.
	 */
	private int REQUEST_FROM_CAMERA = 101;
	private int REQUEST_FROM_GALLERY = 102;
	/**
	 * Called by the adapter with a photo id and its index in matchesList; the delete request is
	 * sent only when the device is online.
	 */
	RemoveNotQuestionListener removeQuestionListener = new RemoveNotQuestionListener() {
		@Override
		public void removeQuestion(String id, int position) {
			NetworkUtil networkUtil = new NetworkUtil();
			if(!networkUtil.isInternetConnected(getActivity())){
				AlertUtils alertUtils=new AlertUtils();
				alertUtils.showNetworkToast(getActivity());
			}else{
			new RemovePhotoTask(id, position).execute();
			}
		}
	};
	/**
	 * Remembers the item before it opens the report screen, because updateListItem later changes
	 * that item's rating.
	 */
	ContentRatingListener contentRatingListener = new ContentRatingListener() {

		@Override
		public void ratingClicked(Intent intent,GalleryParser.Matches items) {
			matchesData = items;
			startActivityForResult(intent, Constants.CONTENT_REPORTING);
		}
	};
	/**
	 * Passes the smile action and the question id to SmileTask in that order; nothing is sent
	 * while offline.
	 */
	SmileListener smileListener = new SmileListener() {

		@Override
		public void smileClicked(String smile, String questionId) {
			NetworkUtil networkUtil = new NetworkUtil();
			
			if(!networkUtil.isInternetConnected(getActivity())){
				AlertUtils alertUtils=new AlertUtils();
				alertUtils.showNetworkToast(getActivity());
			}else{
			new SmileTask().execute(new String[] { smile, questionId });
			}
		}
	};
	/**
	 * The checks below are separate ifs, so one result can take more than one branch. The first
	 * two test only the result code, whatever the request code was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Constants.ADD_PHOTO){
			Log.d("ss","add photo");
			executeFeedTask(true, false, url);
		}
		// Both branches make the same call; report_type decides the text inside showThanksDialog.
		if (resultCode == Constants.RESPONSE_CONTENT_RATING) {
			if (data.getExtras().getString("report_type")
					.equals("profile_block")) {

				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));

			} else {
				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));
			}
		}
		// The camera was told to write to temp.jpg in external storage, so the file is looked up by
		// that name.
		if (requestCode == REQUEST_FROM_CAMERA&& resultCode == Activity.RESULT_OK) {
			// Looks in the external storage root for temp.jpg, the file the camera intent was told
			// to write. If that file is missing, f stays the directory itself.
			File f = new File(Environment.getExternalStorageDirectory()
					.toString());
			for (File temp : f.listFiles()) {
				if (temp.getName().equals("temp.jpg")) {
					f = temp;
					break;
				}
			}
			imagePath = f.getAbsolutePath();
			bm = decodeFile(new File(imagePath));
			try {
				// Rotates by 90, 180 or 270 degrees when EXIF asks for it; the default case copies
				// the bitmap with an identity matrix. Any failure is only printed, so the upload
				// still goes ahead.
				ExifInterface ei = new ExifInterface(imagePath);
				int orientation = ei.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				Matrix matrix = new Matrix();
				switch (orientation) {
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
				default:
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
							bm.getHeight(), matrix, true);
					break;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// The upload reads temp.jpg from getNewPhotoFile, the same file the camera wrote.
			new PostImageTask().execute();
			dialog.dismiss();
		} else if (requestCode == REQUEST_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
			// A gallery pick is copied into temp.jpg, so PostImageTask can upload from the same
			// fixed path as in the camera flow.
			File f = getNewPhotoFile();
			if (f == null) {
				new AlertUtils().showAlert(getActivity(), "External storage not available.");
				return;
			}
			if (f.exists()) {
				f.delete();
			}
			try {
				FileUtils.copyData(getActivity(), data.getData(), f);
				Uri selectedImage = data.getData();
				String[] filePath = { MediaStore.Images.Media.DATA };
				// Looks up the picked image's file path in the media store's DATA column; that
				// path is used only to decode bm.
				Cursor cursor = getActivity().getContentResolver().query(
						selectedImage, filePath, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePath[0]);
				imagePath = cursor.getString(columnIndex);
				cursor.close();
				bm=decodeFile(new File(imagePath));
				new PostImageTask().execute();
				dialog.dismiss();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reloads the first page even when the copy above threw.
			executeFeedTask(true, false, url);
		}
		// For a profile block the row is left in place; other reports first update or drop the
		// row, then show the thanks dialog.
		if (requestCode == Constants.CONTENT_REPORTING && resultCode == Activity.RESULT_OK) {
			Log.d("tag", "change data");
			if (data.getExtras().getString("report_type")
					.equals("profile_block")) {
				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));
			} else {

				updateListItem(data.getExtras().getString("position"),
						data.getExtras().getString("contentrate"));

				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));
			}

		}

		// matchdata is the same object held in matchesList, so raising its count in place and
		// calling notify redraws that row.
		if (requestCode == Constants.POSTMEUSERGALLERYCOMMENT
				&& resultCode == Activity.RESULT_OK) {
			data.getIntExtra("position", 0);
			matchdata.item.setCommentCount(matchdata.item.commentCount+1);
			showPostDialog(getResources().getString(R.string.post_response));

			meuserGalleryArrayAdaper.notifyDataSetChanged();

		}

	}

	/**
	 * getComment picks the request code, which decides whether the result is treated as a new
	 * comment or as a content report.
	 */
	private GallaryCommentListener gallaryCommentListener = new GallaryCommentListener() {

		@Override
		public void CommentClicked(Intent intent, GalleryParser.Matches matches, boolean getComment) {
			matchdata = matches;
			if (getComment) {
				startActivityForResult(intent,
					Constants.POSTMEUSERGALLERYCOMMENT);	
			} else {
				startActivityForResult(intent,
					Constants.CONTENT_REPORTING);	
			}
			

		}

	};

	/**
	 * The order matters: init creates the views, dialogs and adapter, setupDefaults binds the
	 * adapter and may start a fetch, and setupEvents attaches listeners to views made in init.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_meuser_questions, null);
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity has to implement ActivityCommunicator, or this cast throws
		// ClassCastException.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the translating header back into view each time the fragment becomes visible
		// again.
		resetTranslateAnimation();
	}

	/**
	 * Finds the views, builds the three dialogs and adds the list's headers and footer.
	 */
	private void init(View view) {

		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swypeLayout);
		// The list is created before the adapter so that both share one instance.
		matchesList = new ArrayList<GalleryParser.Matches>();
		userPreference = new UserPrefrence(getActivity());
		meuserGalleryArrayAdaper = new MeuserGalleryArrayAdaper(getActivity(),
				matchesList, removeQuestionListener, contentRatingListener,
				gallaryCommentListener, smileListener);
		dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) view
				.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) view
				.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);


		// One thanks dialog is shared by showDialog, showThanksDialog and showPostDialog, so each
		// of them rewrites its text before calling show.
		postDialog = new Dialog(getActivity());
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);

		txtHeaderContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogHeader);
		txtDialogContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogContent);

		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		ivGroupQuestion = (TextView) view.findViewById(R.id.ivGroupQuestion);
		ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
		ivAddPhoto = (TextView) view.findViewById(R.id.ivAddPhoto);
		ivBtmleft.setVisibility(View.GONE);
		ivGroupQuestion.setVisibility(View.GONE);
		ivBtmright.setVisibility(View.GONE);
		ivAddPhoto.setVisibility(View.VISIBLE);
		
		postDialog_wo_share = new Dialog(getActivity());
		postDialog_wo_share.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog_wo_share.setContentView(R.layout.thanksdialog2);

		txtDialogContent_wo_share = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogContent);

		StringUtils.setDim(postDialog_wo_share);
		
		
		// Chooser with take-photo and choose-photo options; onActivityResult dismisses it once a
		// picture has been handed to the upload.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_alert);
		imgclose=(ImageView)dialog.findViewById(R.id.imgClose);
		txtTakephoto=(TextView)dialog.findViewById(R.id.txt_takephoto);
		txtChoosePhoto=(TextView)dialog.findViewById(R.id.txt_choosephoto);
		
		saveDataInFile = new SaveDataInFile();
		// A blank spacer header. Its height is ME_TRANSLATE_HEADER_HEIGHT minus 14 dp; for example
		// 150 px minus 28 px (14 dp at density 2) gives a 122 px spacer.
		translateHeaderView = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView
				.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
		translateView.getLayoutParams().height = translateHeaderHeight
				- DimensionUtils.getPixelFromDp(getActivity(), 14);
		// The list gets two headers and one footer, so totalItemCount in scroll callbacks equals
		// matchesList.size() plus 3.
		listview.addHeaderView(translateHeaderView);
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);

		listHeader = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader
				.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

		listFooter = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);

		// Forwards scroll events to onListScroll, and show, hide and offset changes to the host.
		// Those calls cast getActivity() to MeUserActivity.
		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {
					@Override
					public void onShow(boolean isShow) {
						((MeUserActivity) getActivity()).show();
					}

					@Override
					public void onScroll(AbsListView listView,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						onListScroll(listView, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}

					@Override
					public void onHide(boolean isHide) {
						((MeUserActivity) getActivity()).hide();
					}

					@Override
					public void onTranslateY(int translationY) {
						((MeUserActivity) getActivity())
								.translateY(translationY);
					}
				});
		// The header height must be set before show() so the listener knows how far the header
		// travels.
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();

	}

	/**
	 * Binds the adapter, shows cached items, sets up the first-run hints and starts the first
	 * fetch when online.
	 */
	private void setupDefaults() {
		txtNofeedfound.setText(getResources().getString(R.string.resuts_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1,R.color.swype_2,R.color.swype_3,R.color.swype_4);
		// The stream URL is the profile photo-stream base followed by the logged-in username.
		url = Constants.LOGIN_PARSER.capabilities.photo_stream_profile+ Constants.LOGIN_PARSER.user_info.username;
		listview.setOnScrollListener(mListener);
		listview.setAdapter(meuserGalleryArrayAdaper);

		// Reads the cache up to three times. A failed cast or read is only logged, and the list
		// keeps whatever it already holds.
		if (saveDataInFile
				.readFromFile("meGallery", Constants.ME_GALLERY) != null
				&& !saveDataInFile.readFromFile("meGallery",
						Constants.ME_GALLERY).equals("")) {

			try {
				matchesList
						.addAll((ArrayList<GalleryParser.Matches>) saveDataInFile
								.readFromFile("meGallery", Constants.ME_GALLERY));
				meuserGalleryArrayAdaper.notifyDataSetChanged();
				PrintLog.debug("meuser",
						"Following Qus size from Db:--" + matchesList.size());
			} catch (Exception e) {
				Log.d("meuser", "exception-----" + e);
			}
		} else {
			PrintLog.debug("meuser", "Db Following Questions null");
		}
		
		StringUtils.setDim(postDialog);
		
		// On first use the list is disabled until the hint overlay is dismissed.
		if (userPreference.getMeuserGalleryFirstTime()) {
			topdialogLayout.setBackgroundResource(R.drawable.topmiddle);
			txttopDialog.setText(getResources()
					.getString(R.string.meuser_gallery_top_hint));
			txtbtmDialog.setText(getResources().getString(
					R.string.meuser_gallery_btm_hint));
			dialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);
		} else {
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);
		}
		
		// When offline, the header shows the offline banner and no request is made; otherwise the
		// banner is hidden and the first page is fetched with isFirst set.
		NetworkUtil networkUtil = new NetworkUtil();
		if (!networkUtil.isInternetConnected(getActivity())) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		} else {
			if (networkUtil.isInternetConnected(getActivity())) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
				
			}
			executeFeedTask(true, false, url);
		}
	}

	private void setupEvents() {
		ivAddPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(),"","Me-Gallery-addPhoto clickaction","Me-Gallery-addPhoto");
				showDialog_camera();
			}
		});
		imgclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
			}
		});
		// The camera is told to write to the same temp.jpg that getNewPhotoFile and the upload
		// use.
		txtTakephoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, REQUEST_FROM_CAMERA);
				
			}
		});
		txtChoosePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent gintent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				gintent.setType("image/*");
				startActivityForResult(gintent, REQUEST_FROM_GALLERY);
				
			}
		});
		// Tapping the overlay background closes the whole overlay at once and clears the first-run
		// flag.
		dialogLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				listview.setEnabled(true);
				userPreference.setMeuserGalleryFirstTime(false);
						dialogLayout.setVisibility(View.GONE);
			}
		});

		// Each OK hides its own hint and clears the first-run flag. The overlay and the list's
		// disabled state stay until the other OK has also been pressed.
		btnTopDialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				topDialogOk = true;
				topdialogLayout.setVisibility(View.GONE);
				userPreference.setMeuserGalleryFirstTime(false);
				if (btmDialogOk) {
					btmdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				} else if (!btmDialogOk) {
					btmdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				}
			}
		});

		btnBtmDialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btmDialogOk = true;
				btmdialogLayout.setVisibility(View.GONE);
				userPreference.setMeuserGalleryFirstTime(false);
				if (topDialogOk) {
					topdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				} else if (!topDialogOk) {
					topdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				}

			}
		});
	}

	/**
	 * Shows the "no results" text only when the list is empty after a fetch.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops the swipe spinner at once; progress is shown instead through
	 * MeUserActivity.setRefreshing while FeedTask runs. isFirst is false here.
	 */
	@Override
	public void onRefresh() {
		swypeLayout.setRefreshing(false);

		NetworkUtil networkUtil = new NetworkUtil();
		if (!networkUtil.isInternetConnected(getActivity())) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		} else {
			if (networkUtil.isInternetConnected(getActivity())) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			
			}
			resetTranslateAnimation();
			executeFeedTask(false, false, url);
		}
	}

	/**
	 * Confirms a deletion; the Handler closes the shared dialog after 5000 ms.
	 */
	private void showDialog() {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		txtDialogContent.setText(getResources().getString(R.string.photo_deleted_from_gallery));
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				postDialog.dismiss();

			}
		}, 5000L);
	}

	/**
	 * report_type must not be null. A type other than the three handled here keeps the text from
	 * the last time the dialog was used. The username "Anonymous", in any letter case, picks the
	 * anonymous-block text.
	 */
	private void showThanksDialog(String report_type, String username) {

		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		if (report_type.equalsIgnoreCase("content_reporting")) {

			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.report_dialog_body));

		}

		else if (report_type.equalsIgnoreCase("report_offensive")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.offensive_dialog_body));

		} else if (report_type.equalsIgnoreCase("profile_block")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));

			if (!username.equalsIgnoreCase("Anonymous"))
				txtDialogContent.setText(getResources().getString(
						R.string.prflblock_dialog_body, username));
			else
				txtDialogContent.setText(getResources().getString(
						R.string.anonymousblock_dialog_body, username));

		}
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();

		new Handler().postDelayed(new Runnable() {
			public void run() {

				postDialog.dismiss();

			}
		}, 5000L);
	}

	/**
	 * The text is set only when response matches post_response. It reads matchdata, so it has to
	 * follow CommentClicked.
	 */
	private void showPostDialog(String response) {

		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		if (response.equalsIgnoreCase(getResources().getString(
				R.string.post_response))) {

			txtDialogContent.setText(getResources().getString(
					R.string.thanks_dialog_body_post_comment,
					matchdata.item.user.username));
		}

		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();

		new Handler().postDelayed(new Runnable() {
			public void run() {

				postDialog.dismiss();

			}
		}, 5000L);

	}

	/**
	 * position arrives as a string, and Integer.valueOf throws on non-numeric text. A "black"
	 * rating removes the row instead of storing the rating. When the content group is "green", the
	 * row at pos is removed too, unless it was already removed.
	 */
	public void updateListItem(String position, String contentrate) {

		// pos must be a valid index into matchesList, or remove throws IndexOutOfBoundsException.
		int pos = Integer.valueOf(position);
		if (!contentrate.equalsIgnoreCase("black"))
			matchesData.item.rating = contentrate;
		PrintLog.debug("rate", "contentrate" + contentrate);
		if (contentrate.equalsIgnoreCase("black"))
			matchesList.remove(pos);

		PrintLog.debug("rate", "userPreference.getContentGroup()"+UserPrefrence.getContentGroup());
		// Example: a rating of "yellow" while the content group is "green" stores "yellow" on
		// matchesData and then removes row pos.
		if (!contentrate.equalsIgnoreCase("black") && UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
			PrintLog.debug("rate", "userPreference.getContentGroup() position"+pos);
			matchesList.remove(pos);
		}
		meuserGalleryArrayAdaper.notifyDataSetChanged();

	}
	 /**
	  * Opens the photo source chooser on a transparent background; tapping outside it closes it.
	  */
	 private void showDialog_camera( )
	 {
		
		 dialog.getWindow().setBackgroundDrawable(null);
		 dialog.getWindow().setBackgroundDrawableResource(
		 android.R.color.transparent);
		 dialog.setCancelable(true); 
		 dialog.setCanceledOnTouchOutside(true);
		 dialog.show();
		
	}
	 /**
	  * One fixed file is shared by the camera, the gallery copy and the upload, so only one photo
	  * can be in progress at a time.
	  */
	 private File getNewPhotoFile() {
			return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		}
	 /**
	  * Decodes in two passes: first only the image bounds, then the pixels with a power-of-two
	  * sample size. An IOException makes it return null.
	  */
	 private Bitmap decodeFile(File f) {
	     Bitmap b = null;
	     try {
	 
	         BitmapFactory.Options o = new BitmapFactory.Options();
	         o.inJustDecodeBounds = true;
	         FileInputStream in = new FileInputStream(f);
	         BitmapFactory.decodeStream(in, null, o);
	         in.close();
	 
	         // halve the size while both sides stay at least 100 px
	         int scale = 1;
	         // Example: 1600x1200 doubles the scale from 1 to 8; at 8, 1200/8/2 is 75, which is
	         // below 100, so the decoded bitmap is about 200x150.
	         while (o.outWidth / scale / 2 >= 100 && o.outHeight / scale / 2 >= 100) {
	             scale *= 2;
	         }
	 
	         //Decode with inSampleSize
	         BitmapFactory.Options o2 = new BitmapFactory.Options();
	         o2.inSampleSize = scale;
	         FileInputStream in2 = new FileInputStream(f);
	         b = BitmapFactory.decodeStream(in2, null, o2);
	         in2.close();
	     } catch (IOException e) {
	     }
	     return b;
	 }
	 /**
	  * Fetches one page of the stream. On the main thread it replaces matchesList or appends to
	  * it, then saves the list and handles account-disabled errors.
	  */
	 private class FeedTask extends AsyncTask<String, Void, ArrayList<GalleryParser.Matches>> {
			String alertResponseCode;
			ArrayList<GalleryParser.Matches> tempArrayList;
			/**
			 * isLoadMore chooses append or replace and shows the footer spinner; isFirst decides
			 * what passDataToActivity receives before the fetch.
			 */
			boolean isLoadMore, isFirst;

			public FeedTask(boolean isFirst, boolean isLoadMore) {
				this.isLoadMore = isLoadMore;
				this.isFirst = isFirst;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				((MeUserActivity) getActivity()).setRefreshing(true);

				if (isFirst) {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(false);
				} else {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(true);
				}
				if (!isLoadMore) {
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
				} else {
					listFooter.setVisibility(View.VISIBLE);
					progressbarBottom.setVisibility(View.VISIBLE);
				}
				alertResponseCode = "";
				tempArrayList = new ArrayList<GalleryParser.Matches>();
			}

			@Override
			protected ArrayList<GalleryParser.Matches> doInBackground(String... params) {
				// The two branches do the same error handling; they differ in how a failed Gson
				// parse is treated.
				if (!isLoadMore) {
					String response = Get_HttpClient.getRequest(params[0]);
					Log.d("tag", "Me user Answer response:--" + response);
						if (response == null) {
							alertResponseCode = "An error occurred. Please try again later.";
						} else {
							try {
								JSONObject jsonObject = new JSONObject(response);

								// An error starting with "401", or containing "suspended" or
								// "disabled", becomes the account-disabled string, which
								// onPostExecute treats as a forced logout. A body with no "status"
								// key throws JSONException and goes on to the Gson parse.
								if (jsonObject.getString("status").equals("error")) {
									if (jsonObject.getString("status").equals("error"))

										if ((jsonObject.getString("error").startsWith("401"))) {
											alertResponseCode = getResources().getString(R.string.account_disable_dialog);
											return null;
										}
									if (jsonObject.getString("status").equals("error"))

										if ((jsonObject.getString("error").contains("suspended"))
												|| (jsonObject.getString("error").contains("disabled"))) {
											alertResponseCode = getResources().getString(R.string.account_disable_dialog);
											return null;
										}

									alertResponseCode = jsonObject.getString("error");
									return null;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// This is reached when the status is not "error" or the body is not
							// JSON. If Gson fails, the generic error is given and the displayed
							// items are kept.
							try {
								Gson gson = new Gson();
								GalleryParser meuserAnswerParser = gson.fromJson(response,GalleryParser.class);
								if (meuserAnswerParser != null) {
									tempArrayList.addAll(meuserAnswerParser.matches);
									// Written on the background thread; onListScroll reads it on
									// the main thread.
									loadMoreUrl = meuserAnswerParser.next;
									return tempArrayList;
								}
							} catch (Exception e) {
								alertResponseCode = "An error occurred. Please try again later.";
								return null;
							}
							// When Gson yields no parser object, an empty list is returned, and a
							// refresh then clears the displayed items.
							return tempArrayList;
						}
				} else {
					// Here a Gson failure is swallowed and the items added so far are returned, so
					// a bad page adds nothing instead of showing an error.
					String response = Get_HttpClient.getRequest(params[0]);
						if (response == null) {
							alertResponseCode = "An error occurred. Please try again later.";
						} else {

							try {
								JSONObject jsonObject = new JSONObject(response);

								if (jsonObject.getString("status").equals("error")) {
									if (jsonObject.getString("status").equals("error"))

										if ((jsonObject.getString("error").startsWith("401"))) {
											alertResponseCode = getResources().getString(R.string.account_disable_dialog);
											return null;
										}
									if (jsonObject.getString("status").equals("error"))

										if ((jsonObject.getString("error").contains("suspended"))
												|| (jsonObject.getString("error").contains("disabled"))) {
											alertResponseCode = getResources().getString(R.string.account_disable_dialog);
											return null;
										}

									alertResponseCode = jsonObject.getString("error");
									return null;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								Gson gson = new Gson();
								GalleryParser meuserAnswerParser = gson.fromJson(response,GalleryParser.class);
								if (meuserAnswerParser != null) {
									tempArrayList.addAll(meuserAnswerParser.matches);
									loadMoreUrl = meuserAnswerParser.next;
								}
							} catch (Exception e) {
							}
							return tempArrayList;
					}
				}
				// Reached only when the request returned null; a null result leaves matchesList as
				// it is.
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<GalleryParser.Matches> result) {
				super.onPostExecute(result);
				activityCommunicator.passDataToActivity(true);

				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
				if (result != null) {
					if (!isLoadMore) {
						matchesList.clear();
						matchesList.addAll(result);
					} else {
						matchesList.addAll(result);
					}
					// The whole merged list is saved, so the next start shows every loaded page
					// from the cache.
					saveDataInFile.storeOnFile("meGallery",Constants.ME_GALLERY, matchesList);
					meuserGalleryArrayAdaper.notifyDataSetChanged();

					swypeLayout.setRefreshing(false);
					checkNofeedFound();
				}

				else {
					try {
					// Only the account-disabled message leads to action: the user is marked logged
					// out, and after one second a toast is shown, this and the main activity
					// close, and WelcomeActivity opens. Other error texts are not displayed here.
					if (!alertResponseCode.equalsIgnoreCase("")) {
						if (alertResponseCode.equalsIgnoreCase(getResources().getString(R.string.account_disable_dialog))) {
							UserPrefrence preference = new UserPrefrence(MeuserGalleryFragment.this.getActivity());
							preference.setUserLoggedIn(false);

							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
								
								try {
									
									Toast.makeText(getActivity(), ""+ getResources().getString(R.string.account_disable_dialog), Toast.LENGTH_LONG).show();
									MeuserGalleryFragment.this.getActivity().finish();
									Constants.mainActivity.finish();
									startActivity(new Intent(MeuserGalleryFragment.this.getActivity(), WelcomeActivity.class));
									} catch (Exception ex) {
									}
								}
							}, 1000);
						} 
					}
				} catch (Exception e) {
				}
					checkNofeedFound();
				}
				// The fragment may have been detached while the request ran.
				if (null != getActivity()) {
					((MeUserActivity) getActivity()).setRefreshing(false);
				}

			}
		}

	 /**
	  * cancel(true) interrupts the running fetch, and AsyncTask then skips its onPostExecute, so
	  * only the newest task updates the list. On Honeycomb and later the task runs on the thread
	  * pool.
	  */
	 private void executeFeedTask(boolean isFirst, boolean isLoadMore, String url) {
			if(feedTask != null && feedTask.getStatus()==AsyncTask.Status.RUNNING){
				feedTask.cancel(true);
			}
			feedTask = new FeedTask(isFirst, isLoadMore);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			else
				feedTask.execute(url);
		}

	/**
	 * Example: with 10 items, totalItemCount is 13, so the next page is requested once
	 * firstVisibleItem plus visibleItemCount reaches 11, such as 5 plus 6. Nothing is requested
	 * while the list is empty.
	 */
	private void onListScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if ((totalItemCount - 2) <= firstVisibleItem + visibleItemCount) {
				if (!loadMoreProcessing) {
					loadMoreProcessing = true;
					if (matchesList.size() > 0) {
						NetworkUtil networkUtil = new NetworkUtil();
						if (!networkUtil.isInternetConnected(getActivity())) {
							listHeader.setVisibility(View.VISIBLE);
							listHeaderTxt.setVisibility(View.VISIBLE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
							activityCommunicator.passDataToActivity(true);
						} else {
							if (networkUtil.isInternetConnected(getActivity())) {
								listHeaderTxt.setVisibility(View.GONE);
								listHeader.setVisibility(View.GONE);
								listFooter.setVisibility(View.GONE);
								progressbarBottom.setVisibility(View.GONE);
							}
							// An empty link, a null link or the literal text "null" all mean there
							// is no further page.
							if (loadMoreUrl != null && !loadMoreUrl.equals("")	&& !loadMoreUrl.equals("null")) {
								executeFeedTask(false, true, loadMoreUrl);
							} else {
								progressbarBottom.setVisibility(View.GONE);
								listFooter.setVisibility(View.GONE);
							}
						}
					}
				}
			} else {
				// Leaving the bottom zone allows the next approach to request a page again.
				loadMoreProcessing = false;
			}

		}

		/**
		 * Called from onResume and onRefresh; mListener is null until init has run.
		 */
		public void resetTranslateAnimation() {
			if (mListener != null) {
				mListener.show();
			}
		}
	/**
	 * Uploads the temp.jpg file as the multipart part "photo", then reloads the stream or shows
	 * the server's error.
	 */
	private class PostImageTask extends AsyncTask<String, Void,String>{
		public PostImageTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {

				MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				FileBody fileBody = new FileBody(getNewPhotoFile());
				multipartEntity.addPart("photo", fileBody);
				// Sent without a text part; the photo file is the only part.
				return HttpPostConnection.postMultipartRequest(Constants.LOGIN_PARSER.capabilities.photostream_upload,multipartEntity);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				Gson gson=new Gson();
				// A null or non-JSON response fails here or at the next line and goes to the
				// catch, which shows a generic alert.
				GalleryPostParser galleryPostParser=gson.fromJson(result, GalleryPostParser.class);
				// An error shows a toast with a custom background and black text. On success, the
				// first page is reloaded if the device is online.
				if(galleryPostParser.error!=null){
					activityCommunicator
					.passDataToActivity(true);
					Toast toast =	Toast.makeText(getActivity(), galleryPostParser.error, Toast.LENGTH_LONG);
					View view = toast.getView();
			        view.setBackgroundResource(R.drawable.poll_button_normal);
			        TextView text = (TextView) view.findViewById(android.R.id.message);
			        text.setTextColor(getResources().getColor(R.color.black));
					toast.show();
				}else if(galleryPostParser.error ==null){
					NetworkUtil networkUtil = new NetworkUtil();
					if (networkUtil.isInternetConnected(getActivity())) {
						executeFeedTask(true, false, url);
					}
				}
				// temp.jpg is deleted after either outcome, so the next photo starts from an empty
				// slot.
				File f = getNewPhotoFile();
				if (f.exists()) {
					f.delete();
				}
			}catch(Exception ex){
				activityCommunicator.passDataToActivity(true);
				File f = getNewPhotoFile();
				if (f.exists()) {
					f.delete();
				}
				if (null != getActivity()) {
					new AlertUtils().showAlert(getActivity(), "An error occurred. Please try again later.");
				}
			}
		}
	}
	
	/**
	 * Deletes one photo by its photostream_id. position is the row's index in matchesList at the
	 * time of the tap, and the row is removed only after the server accepts.
	 */
	private class RemovePhotoTask extends AsyncTask<String, Void, String> {

		String photoId;
		private int position;
		public RemovePhotoTask(String photoId, int position) {
			this.photoId = photoId;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("photostream_id", photoId));
			return HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.photo_remove, list);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			// Only a null response or a JSON status of "error" counts as failure; a body that is
			// not JSON is treated as success.
			boolean failed = result == null;
			try {
				if (!failed && new JSONObject(result).optString("status").equals("error"))
					failed = true;
			} catch (JSONException e) {
			}
			if (failed) {
				if (null != getActivity()) {
					new AlertUtils().showAlert(getActivity(), "An error occurred. Please try again later.");
				}
				return;
			}
			matchesList.remove(position);
			meuserGalleryArrayAdaper.notifyDataSetChanged();
			showDialog();
		}

	}

/**
 * params[0] is the smile action and params[1] the object id. The id goes both on the end of the
 * URL and in the object_id field. An action that is neither SMILE_ADD nor SMILE_REMOVE sends
 * nothing, and the result is ignored.
 */
private class SmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("object_id", params[1]));
			if (params[0].equals(Constants.SMILE_ADD)) {
				String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.question_smile_add+ params[1], list);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("error"))
						return response;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.question_smile_remove + params[1],list);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("error"))
						return response;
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
}
