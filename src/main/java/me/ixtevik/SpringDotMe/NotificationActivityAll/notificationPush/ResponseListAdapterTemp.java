/*
 * Binds a list of ResponsesIndexParser matches to question_response_item rows, showing each
 * response's author, text, smile and comment counts, and an optional attached image or GIF.
 * getView inflates a row or reuses a recycled one, keeps its child views in a ViewHolder stored as
 * the row's tag, then fills them from the Match at that position. Click handlers open the full
 * image, the logged-in user's own profile or another user's profile, and toggle smiles. A smile
 * toggle changes the Match in place, reports the change to the SmileListener and calls
 * notifyDataSetChanged so rows are redrawn from the updated model. The constructor's list is held
 * by reference, so getCount and getItem reflect its current contents.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notificationPush;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusResEmptyParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActCmntResponseParser;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.helpers.imagequery.SpringmeImageQuery;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;

public class ResponseListAdapterTemp extends BaseAdapter {
	Context context;
	private SmileListener smileListener;
	/**
	 * Backing list, held by reference. getCount, getItem and the click handlers read it, and smile
	 * clicks change its elements' smile state and count in place.
	 */
	ArrayList<ResponsesIndexParser.Match> matchlist;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	ViewHolder vh = null;
	private ArrayList<IndexBean> indexes;
	private ArrayList<NotActAllQusResEmptyParser.Match> matchlistEmpty;
	private ArrayList<NotActCmntResponseParser.Match> commentMatchList;
	private ArrayList<NotActCmntResponseParser.Match> tempCommentMatchList;
	/**
	 * Scratch copy of the tapped response's hasSmiled value, used only to choose between adding
	 * and removing a smile.
	 */
	boolean hasSmiled;
	boolean isFirst;
	String lastaction = "follow";
	private NotiCommentListenerTemp commentListener2;

	public ResponseListAdapterTemp(Context context,
			ArrayList<ResponsesIndexParser.Match> matchlist,
			NotiCommentListenerTemp commentListener2,SmileListener smileListener) {
		this.context = context;
		this.matchlist = matchlist;
		this.commentListener2=commentListener2;
		this.smileListener = smileListener;
	}

	/**
	 * Rows are recycled, so every branch below sets each view's visibility and content explicitly;
	 * otherwise a reused row would keep what the previous position left there.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.d("xx", "getView");

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate only when there is no recycled row; storing the holder as the tag lets later
		// calls skip the findViewById lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.question_response_item,
					null);
			vh.respondingUserImage = (ImageView) convertView
					.findViewById(R.id.responding_imgUser);
			vh.respondingUserName = (TextView) convertView
					.findViewById(R.id.responding_username);
			vh.respondsText = (TextView) convertView
					.findViewById(R.id.respondsText);

			vh.btnSmile = (Button) convertView.findViewById(R.id.btnSmiley);
			vh.btnComment = (Button) convertView.findViewById(R.id.btnComment);
			vh.itemsOverallProgressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			vh.nofComments = (TextView) convertView
					.findViewById(R.id.nofComments);
			vh.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress1);
			vh.responseImage = ((ImageView) convertView
					.findViewById(R.id.responseImage));
			vh.commentingUserListView = (LinearLayout) convertView
					.findViewById(R.id.sublistComment);
			vh.txtRequest = (TextView) convertView
					.findViewById(R.id.txt_request);
			vh.sideBtn = (ImageView) convertView.findViewById(R.id.sideBtn);
			vh.requestLayout = (RelativeLayout) convertView
					.findViewById(R.id.requestLayout);
			vh.wvContent = (WebView) convertView.findViewById(R.id.wvContent);
			vh.txtMore=(TextView)convertView.findViewById(R.id.txtMore);
			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		// getItem returns Object, hence the cast; matches is final so the anonymous listeners
		// below can capture it.
		final ResponsesIndexParser.Match matches = (ResponsesIndexParser.Match) getItem(position);

		vh.respondingUserName.setText(matches.item.response.user.username);

		try {
			vh.progressBar.setVisibility(View.GONE);
			// Picasso shows default_userphoto if the download fails. The catch covers exceptions
			// thrown while building the request, such as a null photos object, and sets the same
			// placeholder.
			Picasso.with(context)
					.load(matches.item.response.user.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(vh.respondingUserImage, new Callback() {
						@Override
						public void onSuccess() {
							vh.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							vh.progressBar.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			vh.progressBar.setVisibility(View.GONE);
			vh.respondingUserImage.setImageResource(R.drawable.default_userphoto);
		}

		// Opens the first attached photo's full-size URL. The listener is set on every row, but
		// the image is visible only when a non-GIF attachment was loaded below.
		vh.responseImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("tag", "image clicked");
				Intent intent = new Intent(context, FullImageActivity.class);
				intent.putExtra("image_path",
						matches.item.response.attachments.photos.get(0).full);
				intent.putExtra("imageType", "image");
				context.startActivity(intent);
			}
		});

		// Own versus other profile is decided by a case-insensitive match against the logged-in
		// username, so 'Ann' and 'ann' both open MeUserActivity. Opening another profile needs a
		// connection, otherwise only a toast appears; a null username does nothing.
		vh.respondingUserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchlist.get(position).item.response.user.username != null) {
					if (matchlist
							.get(position).item.response.user.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {

						Intent meUserIntent = new Intent(context,
								MeUserActivity.class);
						meUserIntent.putExtra("where", "main");
						context.startActivity(meUserIntent);

					} else {

						if (new NetworkUtil().isInternetConnected(context)) {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra(
									"username",
									matchlist.get(position).item.response.user.username);
							context.startActivity(intent);
						} else {
							new AlertUtils().showNetworkToast(context);
						}

					}
				}
			}
		});
		// Same routing as the avatar click, so tapping the name or the photo behaves the same way.
		vh.respondingUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (matchlist
						.get(position).item.response.user.username != null) {
					if (matchlist
							.get(position).item.response.user.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent meUserIntent = new Intent(context,
								MeUserActivity.class);
						meUserIntent.putExtra("where", "main");
						context.startActivity(meUserIntent);
					} else {

						if (new NetworkUtil().isInternetConnected(context)) {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra(
									"username",
									matchlist.get(position).item.response.user.username);
							context.startActivity(intent);
						} else {
							new AlertUtils().showNetworkToast(context);
						}
					}
				}
			}
		});

		// Offline taps change nothing but show a toast. Otherwise the model is toggled: e.g.
		// smileCount 2 with hasSmiled false becomes 3 and true, SMILE_ADD is sent with the
		// response id, and the redraw shows '(3) Smiles' with the coloured icon.
		vh.btnSmile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!(new NetworkUtil().isInternetConnected(context))) {
					new AlertUtils().showNetworkToast(context);
				} else {

					hasSmiled = matches.item.response.hasSmiled;
					if (!hasSmiled) {
						Log.d("cc", "smile add"+ matches.item.response.smileCount);
						matches.item.response.hasSmiled=true;
						((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);

							smileListener.smileClicked(Constants.SMILE_ADD , matches.item.response.id);
							matches.item.response.smileCount = matches.item.response.smileCount + 1;
					} else {

						Log.d("cc", "smile remove"+ matches.item.response.smileCount);
						int smileCount = matches.item.response.smileCount;
						((Button) v)
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										R.drawable.smile_gray, 0);
						matches.item.response.hasSmiled = false;
							matches.item.response.smileCount = matches.item.response.smileCount - 1;
							smileListener.smileClicked(Constants.SMILE_REMOVE , matches.item.response.id);
					}
					// Makes getView rebuild the label from the updated smileCount; the icon set
					// directly above only covers the moment before that redraw.
					notifyDataSetChanged();
				}
			}
		});

		vh.respondingUserName.setText(""
				+ matchlist.get(position).item.response.user.username);
		// Hidden responses show the protected_responses message with the author's name instead of
		// the text, and hide both buttons. The else branch must restore the buttons and hide
		// requestLayout, because the row may be recycled from a hidden one.
		if (matchlist.get(position).item.response.hidden) {
			vh.btnComment.setVisibility(View.GONE);
			vh.btnSmile.setVisibility(View.GONE);
			vh.respondsText.setText(context
					.getResources()
					.getString(
							R.string.protected_responses,
							matchlist.get(position).item.response.user.username));
			vh.requestLayout.setVisibility(View.VISIBLE);

		} else {
			vh.requestLayout.setVisibility(View.GONE);
			vh.respondsText.setText(""
					+ matchlist.get(position).item.response.text);
			vh.btnComment.setVisibility(View.VISIBLE);
			vh.btnSmile.setVisibility(View.VISIBLE);
		}

		// 0 gives plain 'Smile', 1 gives '(1) Smile', and any other count n gives '(n) Smiles',
		// with the bracketed count coloured by convertSpan.
		if (matches.item.response.smileCount == 0)
			vh.btnSmile.setText("Smile");
		else if (matches.item.response.smileCount == 1)
			vh.btnSmile.setText(convertSpan("(1) Smile"));
		else {
			vh.btnSmile.setText(convertSpan("("
					+ matches.item.response.smileCount + ") Smiles"));
		}

		// Same scheme for comments, e.g. commentCount 4 gives '(4) Comments'.
		if (matches.item.response.commentCount == 0)
			vh.btnComment.setText("Comment");
		else if (matches.item.response.commentCount == 1)
			vh.btnComment.setText(convertSpan("(1) Comment"));
		else {
			vh.btnComment.setText(convertSpan("("
					+ matches.item.response.commentCount + ") Comments"));
		}

		// The icon is chosen from the model state on every bind, so a recycled row never keeps the
		// previous item's smile icon.
		if (matches.item.response.hasSmiled == false) {
			vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
		} else {
			vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
		}

		vh.progressBar.setVisibility(View.GONE);

		// Also loads the avatar URL through SpringmeImageQuery, passing the row's progress bar.
		SpringmeImageQuery.loadImage(convertView, vh.respondingUserImage,
				vh.progressBar,
				matchlist.get(position).item.response.user.photos.medium, 1.0F);

		// Only the first attached photo is shown. Its full-size URL's extension picks the viewer:
		// '.gif' goes to the WebView, anything else to the ImageView. In both cases the
		// medium-size URL is the one displayed.
		if ((matchlist
				.get(position).item.response.attachments) != null) {
			try {

				if (matchlist
						.get(position).item.response.attachments.photos.get(0).full
						.endsWith(".gif")) {
					Log.d("ven", "gif image in pos");
					vh.wvContent.setVisibility(View.VISIBLE);
					vh.responseImage.setVisibility(View.GONE);
					// The page is built back to front. data holds the img tag and the closing
					// tags, and data1 prepends the opening html, body, div, table and cell, giving
					// one page with the image centred in a 25% table on white.
					String data = "<img src=\""
							+ matchlist
									.get(position).item.response.attachments.photos
									.get(0).medium + "\"/> </td></tr></table></div></body></html>";

					String data1 = "<html><body bgcolor=\"#ffffff\"><div> <table width=\"25%\" height=\"25%\"><tr>\t<td align=\"center\" valign=\"middle\" bgcolor=\"#ffffff\">"
							+ data;

					// Empty base URL; the string is loaded as UTF-8 text/html.
					vh.wvContent.loadDataWithBaseURL("", data1, "text/html",
							"UTF-8", "");

				} else {
					vh.wvContent.setVisibility(View.GONE);
					vh.responseImage.setVisibility(View.VISIBLE);
					SpringmeImageQuery.loadImage(convertView, vh.responseImage,
							matchlist
									.get(position).item.response.attachments.photos
									.get(0).medium, 1.0F);
				}

			} catch (Exception e) {
				// Any failure reading the first photo, such as a null or empty photos list, hides
				// both viewers so a recycled row shows no stale image.
				vh.wvContent.setVisibility(View.GONE);
				vh.responseImage.setVisibility(View.GONE);
			}
		} else {
			// No attachment: hide both viewers.
			vh.progressBar.setVisibility(View.GONE);
			vh.wvContent.setVisibility(View.GONE);
			vh.responseImage.setVisibility(View.GONE);
		}
		return convertView;

	}



	@Override
	public int getCount() {
		return matchlist.size();
	}

	@Override
	public Object getItem(int position) {
		return matchlist.get(position);
	}

	/**
	 * Returns the index of the first element equal to the one at position. Match does not override
	 * equals, so this equals position unless the same Match object also appears earlier in the
	 * list.
	 */
	@Override
	public long getItemId(int position) {
		return matchlist.indexOf(getItem(position));
	}

	/**
	 * Colours the text from the first '(' through the first ')' inclusive. For '(3) Smiles', start
	 * is 0 and end is 2, so characters 0 to 2, '(3)', are coloured. The callers in getView always
	 * pass strings containing both brackets; indexOf would otherwise return -1.
	 */
	private CharSequence convertSpan(String spanString) {
		Spannable wordtoSpan = new SpannableString(spanString);
		int start = spanString.indexOf("(");
		int end = spanString.indexOf(")");
		wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")),
				start, end + 1,
				android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;
	}

	/**
	 * Cached child views of one row, stored as that row view's tag.
	 */
	private class ViewHolder {
		ImageView respondingUserImage, responseImage;
		TextView respondingUserName;
		TextView respondsText;

		Button btnSmile;
		Button btnComment;
		LinearLayout commentingUserListView;
		ProgressBar progressBar, itemsOverallProgressBar;
		public RelativeLayout requestLayout;
		TextView nofComments;
		TextView txtRequest;
		ImageView sideBtn;
		TextView txtMore;
		public WebView wvContent;
	}
}
