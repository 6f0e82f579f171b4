package me.ixtevik.SpringDotMe.meuserAnswers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.VideoView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.TimeUtils;
import com.common.http.Get_HttpClient;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.CommentSmileListener;
import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;
import me.ixtevik.SpringDotMe.Response.PostCommentofResponseActivity;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseCommentBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ProfileResponseBean;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.getsturedetect.MyGestureDetector;
import me.ixtevik.SpringDotMe.getsturedetect.SwipeListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.views.SpannedView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubeCompleteListener;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubePageStreamUriGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row adapter for the answer feed; as a YouTubeCompleteListener it receives oncompleTask from the
 * stream getters it creates. NewApi lint is suppressed for the whole class, and the
 * executeOnExecutor calls in the comment handlers are guarded by SDK_INT checks against HONEYCOMB,
 * with a plain execute() on older versions.
 */
@SuppressLint("NewApi")
public class MeuserAnswerArrayAdapter extends ArrayAdapter<MeuserAnswerParser.Matches> implements YouTubeCompleteListener {

	/**
	 * Log tag for the PrintLog.debug calls in getView.
	 */
	private String TAG = "AnswerArrayAdapter";
	/**
	 * Inflater from the constructor's context, used by getView for all three row layouts; comment
	 * rows in the fetch task get their own inflater from the context instead.
	 */
	private LayoutInflater mInflater;
	/**
	 * Receives SMILE_ADD or SMILE_REMOVE with a response id from the smile buttons of answered and
	 * profile rows, after the model has already been flipped locally.
	 */
	private SmileListener smileListener;
	/**
	 * Receives Intents for writing a comment: from comment() on answered rows and from the profile
	 * row's comment button. The adapter never starts those Intents itself.
	 */
	private CommentListener commentListener;
	/**
	 * Receives SMILE_ADD or SMILE_REMOVE with a comment id from the smile icon on each loaded
	 * comment row.
	 */
	private CommentSmileListener commentSmileListener;
	/**
	 * Scratch copy of a model's smile flag, read at the start of each smile tap to decide between
	 * adding and removing; one field shared by all rows and comments.
	 */
	private boolean hasSmiled;
	/**
	 * The same list handed to ArrayAdapter, so getItem(position) and matchesList.get(position)
	 * name the same entry; the bean builders, count labels and navigation methods index it by
	 * position.
	 */
	private ArrayList<MeuserAnswerParser.Matches> matchesList;
	/**
	 * Entry of the most recent getView call. The set*Values helpers take the entry as a parameter
	 * of the same name, so the listeners they create capture their own row's entry, not this
	 * field.
	 */
	private MeuserAnswerParser.Matches matches;
	/**
	 * Receives the content-safety Intent for a question or response rating tap together with the
	 * entry; ContentSafetyActivity is not started here.
	 */
	private ContentRatingListener contentRatingListener;
	/**
	 * Called with the response id as a string and the row position when the delete icon of an
	 * answered row is tapped.
	 */
	private RemoveMeuserResponseListener meuseranswerRemove;
	/**
	 * Receives follow and unfollow requests, each with a username, from the two Request buttons of
	 * answered rows.
	 */
	private MeuserAnswerFragment meuserAnswerFragment;
	private UserPrefrence userPreference;
	/**
	 * Next-page URL from the most recent comment fetch of any row, and the response that fetch
	 * was for.
	 */
	private String loadMoreUrl, loadMoreResponseId;
	/**
	 * Held per instance. Listeners cast it to Activity, so it must be an Activity.
	 */
	public Context context;
	/**
	 * Scratch list of URL start and end offsets, refilled by every pass that turns URLs in a text
	 * into clickable spans: answer text, smile sentence and comment text.
	 */
	ArrayList<IndexBean> indexes;
	/**
	 * Loop index kept as a field and reused by the answer and smile URL-span loops; the comment
	 * loop uses a local counter instead.
	 */
	int spanIndex;
	/**
	 * Replaced on every bind of an answered row, so it always wraps the detector built for the
	 * most recently bound row; every touch listener feeds whichever detector is current when the
	 * touch arrives.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Prefix for watch page URLs: a youtube_id is appended to it for the stream lookup and for the
	 * youtube-type beans, e.g. the prefix followed by the id string.
	 */
	private String YoutubeUrl = "https://www.youtube.com/watch?v=";
	/**
	 * Receives the Intent for rating a single comment, along with the row's holder, the comment
	 * index and the loaded comment list.
	 */
	private MeAnsResponseCommentListener meAnsResponseCommentListener;
	/**
	 * Holder of the answered row that received the latest touch, written by gestureListener just
	 * before the event reaches the detector so the swipe callback acts on that row.
	 */
	private ViewHolder viewVh;
	/**
	 * Stream URL resolved for the current video; empty means not resolved yet. srcVideoUrl is
	 * the watch page URL of the last lookup.
	 */
	private String SrcPath = "", srcVideoUrl = "";
	/**
	 * Getter of the latest stream lookup. Binding a YouTube row sets it to null, which sends a
	 * still-running lookup into the failure branch of oncompleTask; the play handler reuses it to
	 * replay a stream already cached in SrcPath.
	 */
	private YouTubePageStreamUriGetter youTubePageStreamUriGetter;
	/**
	 * Holder whose play icon was tapped last; oncompleTask plays the resolved stream into its
	 * VideoView or restores its thumbnail, since the callback carries no row.
	 */
	ViewHolder viewh;
	/**
	 * Playback position saved when the video area is tapped during playback; set back to 0 when a
	 * YouTube row is bound and when playback completes.
	 */
	private int stopPosition = 0;
	/**
	 * Question bean last built by CreateQuestionBean. Every Intent that carries a question reads
	 * it right after that call, so reading it without rebuilding first would send another row's
	 * question.
	 */
	ContentSafetyBean contentSafetyBean=null;
	/**
	 * Response bean last built by CreateResponseBean, read the same way for response and comment
	 * ratings and for comment().
	 */
	ContentSafetyResponseBean contentSafetyResponse=null;
	/**
	 * Comments currently drawn by the fetch task, kept in reverse of server order. There is one
	 * list for the whole adapter: each first-page fetch replaces it and each load-more fetch
	 * extends it.
	 */
	private ArrayList<CommentsOfResponseParser.Match> commentMatchList;
	/**
	 * Bean built by createProfileResponseBean and put into the profile row's comment Intent.
	 */
	ProfileResponseBean profileResponseBean=null;
	/**
	 * Time of the last accepted rating tap from SystemClock.elapsedRealtime; one value shared by
	 * both rating badges of every row.
	 */
	private long mLastClickTime = 0;

	/**
	 * Stores the collaborators and fixes two sizing inputs for embedded GIFs: width, the screen
	 * width less a 28 dp margin converted to pixels, and density, the screen's densityDpi, which
	 * is later compared with DENSITY_XXHIGH.
	 */
	public MeuserAnswerArrayAdapter(Context context,
			ArrayList<MeuserAnswerParser.Matches> objects,
			SmileListener smileListener,
			CommentListener commentListener,
			ContentRatingListener contentRatingListener,
			RemoveMeuserResponseListener remove,
			MeuserAnswerFragment meuserAnswerFragment,
			MeAnsResponseCommentListener meAnsResponseCommentListener,
			CommentSmileListener commentSmileListener
			) {
		// Resource id 0 is passed because getView inflates its own layouts and never falls back to
		// ArrayAdapter's default row view.
		super(context, 0, objects);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.smileListener = smileListener;
		this.matchesList = objects;
		this.commentListener = commentListener;
		this.contentRatingListener=contentRatingListener;
		this.meuseranswerRemove = remove;
		this.meuserAnswerFragment = meuserAnswerFragment;
		userPreference = new UserPrefrence(context);
		this.meAnsResponseCommentListener = meAnsResponseCommentListener;
		this.commentSmileListener=commentSmileListener;
        width = DimensionUtils.getScreenWidth(context) -  DimensionUtils.getPixelFromDp(getContext(), 28);
        density = getContext().getResources().getDisplayMetrics().densityDpi;
	}

	
	
	/**
	 * Cache of every child view of listitem_meuser_answer that the bind helpers touch, stored in
	 * the row's tag so a recycled row is rebound without new findViewById lookups. The constructor
	 * is private, so create() is the only way to build one.
	 */
	public static class ViewHolder {
        public final LinearLayout rootView;
        public final RelativeLayout layoutTop;
        public final ImageView ivUserImage,ivrespOnline;
        public final ProgressBar pbarUser;
        public final TextView txtUserName, txtCommentTime, txtReplies,
                txtSmiles,txtMoreLess;
        public final ImageView ivOnline;
        public final RelativeLayout  layoutCenter;
        public final ImageView ivContent;
        public final WebView wvContent;
        public final ProgressBar pBarContent;
        public final TextView txtStatus;

        public final LinearLayout layoutBottom;
        public final Button btnSmiley, btnReply, btnShare;

        public final ImageView ivAnsUserImage;
        public final ProgressBar pbarAnsUser;
        public final TextView txtAnsUserName, txtAnswer;
        public final FrameLayout flayoutShare;
        public final LinearLayout linkLayout;
        public final ImageView linkIcon;
        public final TextView linkTitle,linkUrl,linkDesc;
        public final ProgressBar linkiconprogressbar;
        public final VideoView videoView;
        public final ImageView videoPlayIcon,videoPauseIcon,videoImageView;
        public final RelativeLayout  videoLayout;
        public final ProgressBar videopBarContent;
        public final Button btnRequest,responsebtnRequest;
        public final ImageView deleteIcon;
        public final ImageView respivContent;
        public final WebView respwvContent;
        public final ProgressBar respBarContent;
        public final LinearLayout commentList;
        public final SSTextView txtLess,txtMore;
        public final ProgressBar listprogressBar;
        

        private ViewHolder(LinearLayout rootView,RelativeLayout layoutTop,
                ImageView ivUserImage, ProgressBar pbarUser,
                TextView txtUserName, TextView txtCommentTime,
                TextView txtReplies, TextView txtSmiles, TextView txtMoreLess,
                ImageView ivOnline,RelativeLayout layoutCenter, ImageView ivContent,
                ProgressBar pBarContent, TextView txtStatus,
                LinearLayout layoutBottom,
                Button btnSmiley, Button btnReply,
                Button btnShare, ImageView ivAnsUserImage,
                ProgressBar pbarAnsUser, TextView txtAnsUserName,
                TextView txtAnswer, FrameLayout flayoutShare,
                WebView wvContent,
                LinearLayout linkLayout,
                ImageView linkIcon,
                TextView linkTitle,
                TextView linkUrl,
                TextView linkDesc,
                ProgressBar linkiconprogressbar,
                VideoView videoView,
                ImageView videoPlayIcon,ImageView videoPauseIcon,ImageView videoImageView,RelativeLayout  videoLayout,
                ProgressBar videopBarContent,
                Button btnRequest,ImageView deleteicon,Button responsebtnRequest,
                ImageView respivContent,WebView respwvContent,ProgressBar respBarContent,
                LinearLayout commentList,SSTextView txtLess,ProgressBar listprogressBar,
                SSTextView txtMore,ImageView ivrespOnline
                ) {
            this.rootView = rootView;
            this.layoutTop = layoutTop;
            this.ivUserImage = ivUserImage;
            this.pbarUser = pbarUser;
            this.txtUserName = txtUserName;
            this.txtCommentTime = txtCommentTime;
            this.txtReplies = txtReplies;
            this.txtSmiles = txtSmiles;
            this.txtMoreLess = txtMoreLess;
            this.ivOnline = ivOnline;
            this.layoutCenter = layoutCenter;
            this.ivContent = ivContent;
			this.wvContent = wvContent;
            this.pBarContent = pBarContent;
            this.txtStatus = txtStatus;
            this.layoutBottom = layoutBottom;
            this.btnSmiley = btnSmiley;
            this.btnReply = btnReply;
            this.btnShare = btnShare;
            this.ivAnsUserImage = ivAnsUserImage;
            this.pbarAnsUser = pbarAnsUser;
            this.txtAnsUserName = txtAnsUserName;
            this.txtAnswer = txtAnswer;
            this.flayoutShare = flayoutShare;
            this.linkLayout=linkLayout;
            this.linkIcon=linkIcon;
            this.linkTitle=linkTitle;
            this.linkUrl=linkUrl;
            this.linkDesc=linkDesc;
            this.linkiconprogressbar=linkiconprogressbar;
            this.videoView = videoView;
            this.videoPlayIcon = videoPlayIcon;
            this.videoPauseIcon = videoPauseIcon;
            this.videoImageView = videoImageView; 
            this.videoLayout = videoLayout;
            this.videopBarContent =videopBarContent;
            this.btnRequest = btnRequest;
            this.deleteIcon =deleteicon;
            this.responsebtnRequest = responsebtnRequest;
            this.respivContent = respivContent;
			this.respwvContent = respwvContent;
            this.respBarContent = respBarContent;
            this.commentList = commentList;
            this.txtLess = txtLess;
            this.listprogressBar = listprogressBar;
            this.txtMore = txtMore;
            this.ivrespOnline = ivrespOnline;
            
        }

        /**
         * Looks up each child by id in rootView and passes them to the constructor by position, so
         * a view added to the holder must be added at the same place in the field list, the
         * parameter list, the assignments and this call. findViewById returns null for an id the
         * layout lacks, leaving that field null.
         */
        public static ViewHolder create(LinearLayout rootView) {
        	
        	RelativeLayout layoutTop = (RelativeLayout) rootView
                    .findViewById(R.id.layoutTop);
            ImageView ivUserImage = (ImageView) rootView
                    .findViewById(R.id.ivUserImage);
            ProgressBar pbarUser = (ProgressBar) rootView
                    .findViewById(R.id.pbarUser);
            TextView txtUserName = (TextView) rootView
                    .findViewById(R.id.txtUserName);
            TextView txtCommentTime = (TextView) rootView
                    .findViewById(R.id.txtCommentTime);
            TextView txtReplies = (TextView) rootView
                    .findViewById(R.id.txtReplies);
            TextView txtSmiles = (TextView) rootView
                    .findViewById(R.id.txtSmiles);
            TextView txtMoreLess = (TextView) rootView
                    .findViewById(R.id.txtMoreLess);
            ImageView ivOnline = (ImageView) rootView
                    .findViewById(R.id.ivOnline);
            RelativeLayout layoutCenter = (RelativeLayout) rootView
            		.findViewById(R.id.layoutCenter);
            ImageView ivContent = (ImageView) rootView
                    .findViewById(R.id.ivContent);
            ProgressBar pBarContent = (ProgressBar) rootView
                    .findViewById(R.id.pBarContent);
            TextView txtStatus = (TextView) rootView
                    .findViewById(R.id.txtStatus);
            LinearLayout layoutBottom = (LinearLayout) rootView
                    .findViewById(R.id.layoutBottom);
            Button btnSmiley = (Button) rootView
                    .findViewById(R.id.btnSmiley);
            Button btnReply = (Button) rootView
                    .findViewById(R.id.btnReply);
            Button btnShare = (Button) rootView
                    .findViewById(R.id.btnShare);
            ImageView ivAnsUserImage = (ImageView) rootView
                    .findViewById(R.id.ivAnsUserImage);
            ProgressBar pbarAnsUser = (ProgressBar) rootView
                    .findViewById(R.id.pbarAnsUser);
            TextView txtAnsUserName = (TextView) rootView
                    .findViewById(R.id.txtAnsUserName);
            TextView txtAnswer = (TextView) rootView
                    .findViewById(R.id.txtAnswer);
            FrameLayout flayoutShare = (FrameLayout) rootView
                    .findViewById(R.id.flayoutShare);
            WebView wvContent=(WebView) rootView
					.findViewById(R.id.wvContent);
            LinearLayout linkLayout=(LinearLayout)rootView.findViewById(R.id.linklayout);
            ImageView linkIcon=(ImageView)rootView.findViewById(R.id.linkimage);
            TextView linkTitle=(TextView)rootView.findViewById(R.id.linktitle);
            TextView linkUrl=(TextView) rootView.findViewById(R.id.linkurl);
            TextView linkDesc=(TextView) rootView.findViewById(R.id.linkDesc);
            ProgressBar linkiconprogressbar=(ProgressBar) rootView.findViewById(R.id.linkiconprogressbar);
            VideoView videoView=(VideoView) rootView.findViewById(R.id.videoView);
            ImageView videoImage=(ImageView) rootView.findViewById(R.id.videoImage);
            ImageView videoPlayIcon=(ImageView) rootView.findViewById(R.id.videoplayicon);
            ImageView videoPauseIcon=(ImageView) rootView.findViewById(R.id.videopuaseicon);
            RelativeLayout videoLayout=(RelativeLayout) rootView.findViewById(R.id.videoLayout);
            ProgressBar videopBarContent=(ProgressBar) rootView.findViewById(R.id.videopBarContent);
            Button btnRequest = (Button) rootView.findViewById(R.id.btnRequest);
            ImageView deleteIcon = (ImageView) rootView.findViewById(R.id.deleteIcon);
            Button responsebtnRequest = (Button) rootView.findViewById(R.id.responsebtnRequest);
            ImageView respivContent= (ImageView) rootView.findViewById(R.id.respivContent);
            WebView respwvContent= (WebView) rootView.findViewById(R.id.respwvContent);
            ProgressBar respBarContent= (ProgressBar) rootView.findViewById(R.id.respBarContent);
            LinearLayout commentList = (LinearLayout) rootView.findViewById(R.id.sublistComment);
            SSTextView txtLess = (SSTextView) rootView.findViewById(R.id.txtLess);
            ProgressBar listprogressBar = (ProgressBar) rootView.findViewById(R.id.listprogressBar);
            SSTextView txtMore = (SSTextView) rootView.findViewById(R.id.txtMore);
            ImageView ivrespOnline = (ImageView) rootView.findViewById(R.id.ivrespOnline);
            return new ViewHolder(rootView,layoutTop,ivUserImage,pbarUser,txtUserName,
            		txtCommentTime,txtReplies,txtSmiles,txtMoreLess,ivOnline,layoutCenter,
            		ivContent,pBarContent,txtStatus,layoutBottom,
            		btnSmiley,btnReply,
            		btnShare,ivAnsUserImage,pbarAnsUser,
            		txtAnsUserName,txtAnswer,
            		flayoutShare,wvContent,linkLayout,
            		linkIcon,linkTitle,linkUrl,linkDesc,linkiconprogressbar,
            		videoView,videoPlayIcon,videoPauseIcon,videoImage,
            		videoLayout,videopBarContent,btnRequest,deleteIcon,responsebtnRequest,
            		respivContent,respwvContent,respBarContent,commentList,txtLess,listprogressBar,
            		txtMore,ivrespOnline
            		);
        }

    }

	/**
	 * Chooses a layout from the entry's type, ignoring case: "answered", "response-smile" or
	 * "profile-photo". A recycled convertView is reused only when its item_pos tag holds the same
	 * type constant, because the list can hand back a row inflated for another type; otherwise a
	 * fresh layout is inflated and tagged with its holder and its type.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Also updates the shared matches field; the helpers below receive the entry as a
		// parameter.
		matches = getItem(position);
		PrintLog.debug(TAG, "" + position + " : " + matches.type);
		if (matches.type.equalsIgnoreCase("answered")) {
			PrintLog.debug(TAG, " 1: " + position + " : " + matches.type);
			MeuserAnswerArrayAdapter.ViewHolder vh;
			if (convertView != null
					&& ((Integer) convertView.getTag(R.id.item_pos)) == Constants.TYPE_ANSWER) {
				vh = (MeuserAnswerArrayAdapter.ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.listitem_meuser_answer,
						parent, false);
				vh = MeuserAnswerArrayAdapter.ViewHolder.create((LinearLayout) convertView);
				convertView.setTag(vh);
				convertView.setTag(R.id.item_pos, Constants.TYPE_ANSWER);
			}

			// The order matters: setMiddleLayoutValues may hide txtReplies for a hidden question
			// after setTopLayoutValues showed it, and it also builds the gestureListener attached
			// after these calls.
			setTopLayoutValues(vh, matches, position);
			setMiddleLayoutValues(vh, matches, position);
			setMiddle2LayoutValues(vh, matches, position);
			setBottomLayoutValues(vh, matches, position);
			// gestureListener was rebuilt for this row inside setMiddleLayoutValues; convertView
			// is the same LinearLayout as vh.rootView, which already received that listener there.
			convertView.setOnTouchListener(gestureListener);

		} else if (matches.type.equalsIgnoreCase("response-smile")) {
			MeuserAnswerArrayAdapter.SmileViewHolder smilevh;

			if (convertView != null
					&& ((Integer) convertView.getTag(R.id.item_pos)) == Constants.TYPE_SMILE) {

				smilevh = (MeuserAnswerArrayAdapter.SmileViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.listitem_feedsmile,
						parent, false);

				smilevh = SmileViewHolder.createLayout((LinearLayout) convertView);
				convertView.setTag(smilevh);
				convertView.setTag(R.id.item_pos, Constants.TYPE_SMILE);
			}

			// Smile rows get no touch listener, so gestures on them are not detected.
			setLayoutValues(smilevh, matches, position);


		} else if (matches.type.equalsIgnoreCase("profile-photo")) {
			MeuserAnswerArrayAdapter.ProfileViewHolder profilevh;

			if (convertView != null
					&& ((Integer) convertView.getTag(R.id.item_pos)) == Constants.TYPE_PROFILE_PHOTO) {

				profilevh = (MeuserAnswerArrayAdapter.ProfileViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(
						R.layout.listitem_feedprofilephoto, parent, false);

				profilevh = ProfileViewHolder.createProfileLayout((LinearLayout) convertView);
				convertView.setTag(profilevh);
				convertView.setTag(R.id.item_pos, Constants.TYPE_PROFILE_PHOTO);
			}

			// Profile-photo rows likewise get no gesture handling; all their taps come from
			// explicit click listeners.
			setProfileLayoutValues(profilevh, matches, position);


		} else {
			PrintLog.debug(TAG, " else : " + position + " : " + matches.type);
			// Unknown types produce an empty view.
			convertView = new View(context);
			// Gives the placeholder an Integer tag so the unboxing casts in the recycle checks
			// above never meet a null tag when this view returns as convertView.
			convertView.setTag(R.id.item_pos, Integer.MIN_VALUE);
		}

		return convertView;
	}

	 /**
	  * Returns one IndexBean per substring, in the order of sub: the start is the first indexOf
	  * match in mainstring and the end comes from StringUtils.findlastIndexof. A substring that
	  * occurs twice gets the same start both times, because indexOf always finds the first match;
	  * one that is absent gets start -1, which makes a caller's setSpan throw into its catch.
	  */
	 public static ArrayList<IndexBean> findindexes(String mainstring,ArrayList<String> sub)
	    { 
	    	ArrayList<IndexBean> positions=new ArrayList<IndexBean>();  
	    	for(int s=0;s<sub.size();s++)
	    	{
	    		int startindex = mainstring.indexOf(sub.get(s).toString());
	    		int endindex = StringUtils.findlastIndexof(mainstring, sub.get(s).toString());
	    		positions.add(new IndexBean(startindex, endindex)); 
	    	}
	    	return positions;
	    }

   
    /**
     * Tints the part from the first "(" through the first ")" inclusive, hence end+1. For "(12)
     * smiles" start is 0 and end is 3, so the span covers 0 to 4, the whole "(12)". The string
     * must contain both brackets; every caller builds it as "(" + count + ")" followed by a label.
     */
    private CharSequence convertSpan(String convertString) {
        Spannable wordtoSpan = new SpannableString(convertString);
        int start = convertString.indexOf("(");
        int end = convertString.indexOf(")");
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")),
                start, end+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }

    
	/**
	 * Fills the header of an answered row: the question author's avatar and name, rating badges
	 * for both the question and the response, the response time, and the question's reply and
	 * smile counts. Each value is read inside its own try so a missing part of the model falls
	 * back to a default (anonymous avatar or label, green badge, empty time, hidden count) instead
	 * of stopping the bind.
	 */
	private void setTopLayoutValues(final ViewHolder vh,final MeuserAnswerParser.Matches matches,
            final int position) {
        
        try {
            // The progress bar is shown before loading and hidden by either Picasso callback; a
            // null question, user or photos object throws before Picasso is reached, and the catch
            // shows the anonymous avatar.
            vh.pbarUser.setVisibility(View.VISIBLE);

            Picasso.with(context).load(matches.item.question.user.photos.medium)
                    .error(R.drawable.default_userphoto).into(vh.ivUserImage, new Callback() {
						
						@Override
						public void onSuccess() {
							vh.pbarUser.setVisibility(View.GONE);
						}
						
						@Override
						public void onError() {
							vh.pbarUser.setVisibility(View.GONE);
						}
					});
	        } catch (Exception e) {
	            vh.pbarUser.setVisibility(View.GONE);
                vh.ivUserImage.setImageResource(R.drawable.user_anon);
	        }
	        vh.ivUserImage.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View arg0) {
					GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Me-Answer-userImage clickaction", "Me-Answer-userImage");
	                // Nothing happens for a question without an author. Otherwise the name shown
	                // in the row, not a model field, decides the target: the logged-in user's own
	                // name opens their full-size photo, any other name opens that user's profile
	                // on the answer tab when online, or a network toast when not.
	                if(matches.item.question.user!=null)
	                {
	                if(vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
	                {
	                    Intent i = new Intent(context, FullImageActivity.class);
	                    i.putExtra("image_path", matches.item.question.user.photos.full);
	                    i.putExtra("imageType", "image");
	                    context.startActivity(i);                   
	                }
	                else
	                {
	                	
	                	NetworkUtil isInterNetConnection = new NetworkUtil();
	             		if (!isInterNetConnection.isInternetConnected(context)) {
	            			AlertUtils alertsError = new AlertUtils();
	            			alertsError.showNetworkToast(context);

	            		} else {
	            			Intent myIntent = new Intent(context, MeOtherActivity.class);
	            	    	myIntent.putExtra("username", vh.txtUserName.getText());
	            	    	myIntent.putExtra("tabselected", "answer");
	            			context
							.startActivity(myIntent);
	            		}
	                    
	                }
	                }
	            }
	        });
	        try {
	            // If the question or its author is null the dereference throws, and the catch
	            // shows the anonymous label and avatar; the name tap below compares against that
	            // label.
	            vh.txtUserName.setText("" + matches.item.question.user.username);
	        } catch (Exception e) {
	            vh.txtUserName.setText(context.getResources().getString(
	                    R.string.anonymous));
                vh.ivUserImage.setImageResource(R.drawable.user_anon);
	        }
	        vh.txtUserName.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View arg0) {
					GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Me-Answer-userName clickaction", "Me-Answer-userName");
	                // The anonymous label disables navigation. The logged-in user's own name opens
	                // MeUserActivity with where=main; any other name opens MeOtherActivity on the
	                // answer tab after a connectivity check.
	                if(!vh.txtUserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))){
	                    if(vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
	                    {
	                        Intent mainIntent = new Intent(context,
							MeUserActivity.class);
	                        mainIntent.putExtra("where", "main");
							context.startActivity(mainIntent);
	                    }
	                    else
	                    {
	                    	
	                    	NetworkUtil isInterNetConnection = new NetworkUtil();
	                 		if (!isInterNetConnection.isInternetConnected(context)) {
	                			AlertUtils alertsError = new AlertUtils();
	                			alertsError.showNetworkToast(context);

	                		} else {
		                    	Intent myIntent = new Intent(context, MeOtherActivity.class);
		                    	myIntent.putExtra("username", vh.txtUserName.getText());
		                    	myIntent.putExtra("tabselected", "answer");
		                    	context
								.startActivity(myIntent);
	                		}
	                    }
	                }
	              
	            }
	       });
	        vh.ivOnline.setVisibility(View.VISIBLE);
	        // Maps the question's rating string to a badge: yellow, red and black have their own
	        // drawables, every other value gets green, and a null rating throws in equals and also
	        // ends up green through the catch.
	        try{
	            if(matches.item.question.rating.equals("yellow"))
	                vh.ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
	               else if(matches.item.question.rating.equals("red"))
	                vh.ivOnline.setBackgroundResource(R.drawable.red_content_rate);
	               else if(matches.item.question.rating.equals("black"))
	                vh.ivOnline.setBackgroundResource(R.drawable.black_content_rate);
	               else
	                vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate); 
	            }catch (Exception e) {
	                vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate); 
	            }
	        // The tap does not open the rating screen itself: it builds the question bean, puts it
	        // into a ContentSafetyActivity Intent of kind CONTENT_SAFETY_QUESTION and hands the
	        // Intent to contentRatingListener with QUESTION.
	        vh.ivOnline.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View arg0) {
					GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Me-Answer-Rate clickaction", "Me-Answer-Rate");
	                // ignore repeated taps within one second
	                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                      return;
                    }
                    // Only an accepted tap moves the timestamp, so a burst of quick taps yields
                    // one action. The response badge uses the same mLastClickTime, so a tap on
                    // either badge blocks both for a second.
                    mLastClickTime = SystemClock.elapsedRealtime();
	                // Must run before the putExtra calls, which read contentSafetyBean; if
	                // building throws, the catch inside leaves the bean from an earlier call in
	                // place.
	                CreateQuestionBean(position, vh, matches);
	                Intent i = new Intent(context, ContentSafetyActivity.class);
	                i.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION);
	                i.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
	                contentRatingListener.ratingClicked(Constants.QUESTION,i, matches);
	            }
		});
		        vh.ivrespOnline.setVisibility(View.VISIBLE);
		        // Same colour mapping as the question badge, applied to the response's rating,
		        // with green for unknown or unreadable values.
		        try{
		            if(matches.item.response.rating.equals("yellow"))
		                vh.ivrespOnline.setBackgroundResource(R.drawable.yellow_content_rate);
		               else if(matches.item.response.rating.equals("red"))
		                vh.ivrespOnline.setBackgroundResource(R.drawable.red_content_rate);
		               else if(matches.item.response.rating.equals("black"))
		                vh.ivrespOnline.setBackgroundResource(R.drawable.black_content_rate);
		               else
		                vh.ivrespOnline.setBackgroundResource(R.drawable.green_content_rate); 
		            }catch (Exception e) {
		                vh.ivrespOnline.setBackgroundResource(R.drawable.green_content_rate); 
		            }
		        vh.ivrespOnline.setOnClickListener(new OnClickListener() {
		            
		            @Override
		            public void onClick(View arg0) {
						GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Me-Answer-ResponseRate clickaction", "Me-Answer-ResponseRate");
		                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
	                      return;
	                    }
	                    mLastClickTime = SystemClock.elapsedRealtime();
		                // Both beans are rebuilt because this Intent carries the question and the
		                // response; the kind is CONTENT_SAFETY_QUESTION_RESPONSE and the listener
		                // receives RESPONSE.
		                CreateQuestionBean(position, vh, matches);
		                CreateResponseBean(position, vh, matches);
		                Intent i = new Intent(context, ContentSafetyActivity.class);
		                i.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION_RESPONSE);
		                i.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
		                i.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE, contentSafetyResponse);
		                contentRatingListener.ratingClicked(Constants.RESPONSE,i, matches);
		            }
			});
	        try{
	            // When created cannot be converted, the time is left empty.
	            vh.txtCommentTime.setText(TimeUtils.converToTime(matches.item.response.created));
	        }catch (Exception e) {
	            vh.txtCommentTime.setText("");
	        }
	        // Label from the question's response count, lower-cased: 1 gives "1 " plus the
	        // singular string, 0 hides the label, any other count such as 5 gives "5 " plus the
	        // plural string. An exception, such as a null question, clears and hides it.
	        try{
	            if(matchesList.get(position).item.question.responseCount==1)
	            {
	                vh.txtReplies.setText(matchesList.get(position).item.question.responseCount+" "+getContext().getResources().getString(R.string.reply).toLowerCase());
	                vh.txtReplies.setVisibility(View.VISIBLE);
	            }            
	            else if(matchesList.get(position).item.question.responseCount==0)
	                vh.txtReplies.setVisibility(View.GONE);
	            else {
	                vh.txtReplies.setText(matchesList.get(position).item.question.responseCount+" "+getContext().getResources().getString(R.string.replies).toLowerCase());  
	                vh.txtReplies.setVisibility(View.VISIBLE);
	                }
	            }catch (Exception e){
	                vh.txtReplies.setText("");
	                vh.txtReplies.setVisibility(View.GONE);
	            }
	        // Same scheme for the question's smile count: 0 hides the label, 1 uses the singular
	        // string, larger counts the plural; any exception hides it.
	        try{
	            if(matchesList.get(position).item.question.smileCount==0)
	                vh.txtSmiles.setVisibility(View.GONE);
	            else if(matchesList.get(position).item.question.smileCount==1)
	            {
	                vh.txtSmiles.setVisibility(View.VISIBLE);
	                vh.txtSmiles.setText(matchesList.get(position).item.question.smileCount+ " "+getContext().getResources().getString(R.string.smile).toLowerCase());
	            }
	            else 
	            {
	                vh.txtSmiles.setVisibility(View.VISIBLE);
	                vh.txtSmiles.setText(matchesList.get(position).item.question.smileCount+ " "+getContext().getResources().getString(R.string.smiles).toLowerCase());
	            }
	        }catch (Exception e){
	            vh.txtSmiles.setVisibility(View.GONE);
	        } 
	        
	        // The expand link of this layout is not used on answered rows and is hidden on every
	        // bind.
	        vh.txtMoreLess.setVisibility(View.GONE);
	        // Opens the question's response list when online; gotoResponseListPage is also what
	        // the gesture listener runs when the detector reports Click.
	        vh.txtReplies.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View arg0) {
					GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Me-Answer-Replies clickaction", "Me-Answer-Replies");
	            	NetworkUtil isInterNetConnection = new NetworkUtil();
	         		if (!isInterNetConnection.isInternetConnected(context)) {
	        			AlertUtils alertsError = new AlertUtils();
	        			alertsError.showNetworkToast(context);
	        		} else {
	        			gotoResponseListPage(position, vh, matches);

	        		}
	              
	            }
	     });
        
    }
        
        /**
         * Fills the question body of an answered row and wires its gestures: the question text or
         * a protected notice, both Request buttons, and at most one question attachment, which is
         * a square image, a GIF in a web view, a link card, or a YouTube thumbnail over an inline
         * VideoView. The attachment views are hidden first and then at most one branch shows its
         * view again, since the holder may come from a row with different media.
         */
        private void setMiddleLayoutValues(final ViewHolder vh,
                final MeuserAnswerParser.Matches matches,final int position) {
            
            // A new detector and touch listener are created on every bind. The listener stores
            // this row's holder, position and entry in shared fields before passing the event on,
            // because SwipeListener.onSwipeDetect receives only a direction string and reads the
            // row from those fields.
            detect = new MyGestureDetector(context,listener);
            gestureDetector = new GestureDetector(context, detect);
            gestureListener = new View.OnTouchListener() {          
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    viewVh=vh;
                    commonPosition=position;
                    commonMatches=matches;
                    return(gestureDetector.onTouchEvent(event));
                }
            };
            
            // The same listener goes on the row and on its main content views, so touches that
            // start on the text, image, GIF or video thumbnail also reach the detector.
            vh.rootView.setOnTouchListener(gestureListener);
            vh.ivContent.setOnTouchListener(gestureListener);
            vh.wvContent.setOnTouchListener(gestureListener);
            vh.txtStatus.setOnTouchListener(gestureListener);
            vh.videoImageView.setOnTouchListener(gestureListener); 
            
            

        // Opens the response's first photo full-size; respivContent is only made visible for a
        // non-GIF response photo.
        vh.respivContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                    Intent i = new Intent(context, FullImageActivity.class);
                    i.putExtra("image_path", matches.item.response.attachments.photos.get(0).full);
                    i.putExtra("imageType", "image");
                    context.startActivity(i);                   
            
            }
        });
        
        
        // The GIF web view has no click listener, so its touches are read directly: ACTION_UP
        // opens the response's first photo as a GIF in the full image viewer. Returning true
        // consumes every event, so the web view itself never scrolls or zooms the embedded image.
        vh.respwvContent.setOnTouchListener(new OnTouchListener() {

	          public boolean onTouch(View v, MotionEvent event) {
	              if(event.getAction()==MotionEvent.ACTION_UP)
	              {
	                  Log.d("type","adapter gif image clicked ACTION_UP");
	                  Intent i = new Intent(context, FullImageActivity.class);
		                 i.putExtra("image_path", matches.item.response.attachments.photos.get(0).full);
		                 i.putExtra("imageType", "gif");
		                 context.startActivity(i);
	              }
	              if(event.getAction()==MotionEvent.ACTION_DOWN)
	              {
	              Log.d("type","adapter gif image clicked ACTION_DOWN");
	              }
	               
	              return true;
	          }
	      });
            
            // Shows the trimmed question text and makes @-prefixed names in it open
            // MeOtherActivity; a null or empty text hides the view.
            try{
    		    if(matches.item.question.text!=null && !matches.item.question.text.equals(""))
                {
    		    	vh.txtStatus.setText("" + matches.item.question.text.trim());
	                vh.txtStatus.setVisibility(View.VISIBLE);
	                SpannedView sp = new SpannedView((Activity)context, vh.txtStatus);
	            	sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);
                }
                else
                {
                    vh.txtStatus.setVisibility(View.GONE);
                }
                // A hidden question replaces the text with the protected notice, overriding the
                // text set just above, and shows the Request button. With a known author the
                // notice names them, the reply count is hidden and the text is disabled; without
                // one the anonymous name is used and both stay enabled.
                if(matches.item.question.hidden)
                {
                	if(matches.item.question.user!=null)
                    {
                    	vh.txtStatus.setText(context.getResources().getString(R.string.protected_questions, matches.item.question.user.username));
                    	vh.txtReplies.setVisibility(View.GONE);
                    	vh.txtStatus.setEnabled(false);
                    }
                    else
                    {
                    	vh.txtStatus.setText(context.getResources().getString(R.string.protected_questions, context.getResources().getString(R.string.anonymous)));
                    	vh.txtReplies.setVisibility(View.VISIBLE);
                    	vh.txtStatus.setEnabled(true);
                    }
                    vh.txtStatus.setVisibility(View.VISIBLE);
                    vh.btnRequest.setVisibility(View.VISIBLE);
                }
                else
                {
                    vh.btnRequest.setVisibility(View.GONE);
                }
            }catch (Exception e) {
                // A null question lands here and hides both the text and the Request button.
                vh.txtStatus.setVisibility(View.GONE); 
                vh.btnRequest.setVisibility(View.GONE);
            }
            
            
            // Labels the Request button from the author's isFollowing flag; a null author throws
            // and the button is hidden.
            try{
                if(matches.item.question.user.isFollowing)
                {
                    vh.btnRequest.setText(getContext().getResources().getString(R.string.requested));
                }
                else
                {
                    vh.btnRequest.setText(getContext().getResources().getString(R.string.Request));
                }
            }catch (Exception e) {
                vh.btnRequest.setVisibility(View.GONE); 
            }
            // State is read from the button's own label: Request switches to requested and asks
            // the fragment to follow, requested switches back and asks it to unfollow. The label
            // changes at once, before any result; this handler does not touch isFollowing, so the
            // next bind relabels the button from the model.
            vh.btnRequest.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if(matches.item.question.user!=null)
    				{
    				if(vh.btnRequest.getText().toString().equalsIgnoreCase(getContext()
    						.getResources().getString(R.string.Request))){
    					vh.btnRequest.setText(getContext()
    							.getResources().getString(R.string.requested));
    					meuserAnswerFragment.follow("follow", matches.item.question.user.username);
    				}
                    else if(vh.btnRequest.getText().toString().equalsIgnoreCase(getContext()
                            .getResources().getString(R.string.requested))){
                        vh.btnRequest.setText(getContext()
                                .getResources().getString(R.string.Request));
                        meuserAnswerFragment.follow("unfollow", matches.item.question.user.username);
                    }
    				}
    			}
    		});
            
            // Same labelling for the response author's Request button, from that author's
            // isFollowing flag; a null author hides it.
            try{
                if(matches.item.response.user.isFollowing)
                {
                    vh.responsebtnRequest.setText(getContext().getResources().getString(R.string.requested));
                }
                else
                {
                    vh.responsebtnRequest.setText(getContext().getResources().getString(R.string.Request));
                }
            }catch (Exception e) {
                vh.responsebtnRequest.setVisibility(View.GONE); 
            }
            // Same label-driven follow toggle, applied to the response's author.
            vh.responsebtnRequest.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if(vh.responsebtnRequest.getText().toString().equalsIgnoreCase(getContext()
    						.getResources().getString(R.string.Request))){
    					vh.responsebtnRequest.setText(getContext()
    							.getResources().getString(R.string.requested));
    					meuserAnswerFragment.follow("follow", matches.item.response.user.username);
    				}
                    else if(vh.responsebtnRequest.getText().toString().equalsIgnoreCase(getContext()
                            .getResources().getString(R.string.requested))){
                        vh.responsebtnRequest.setText(getContext()
                                .getResources().getString(R.string.Request));
                        meuserAnswerFragment.follow("unfollow", matches.item.response.user.username);
                    }
    			}
    		});
            
            
            
            // All four attachment views start hidden because the holder may still show another
            // row's media; the branches below turn on only what this question has.
            vh.wvContent.setVisibility(View.GONE);
            vh.ivContent.setVisibility(View.GONE);
            vh.linkLayout.setVisibility(View.GONE);
            vh.videoLayout.setVisibility(View.GONE);
            // A first photo whose full URL does not end in .gif is shown as a square of
            // Constants.SCREENWIDTH on each side. Missing attachments, a null photo list or an
            // empty one throw here, and the catch hides the image and its progress bar.
            try {
                if(!matches.item.question.attachments.photos.get(0).full.endsWith(".gif"))
                {
                    vh.pBarContent.setVisibility(View.VISIBLE);
                vh.ivContent.setVisibility(View.VISIBLE);
                
                vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
                vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
                Picasso.with(context).load(matches.item.question.attachments.photos.get(0).full)
                        .error(R.drawable.default_userphoto).into(vh.ivContent, new Callback() {
							
							@Override
							public void onSuccess() {
								vh.pBarContent.setVisibility(View.GONE);

							}
							
							@Override
							public void onError() {
								vh.pBarContent.setVisibility(View.GONE);

							}
						});
                }  
            } catch (Exception e) {
            	vh.pBarContent.setVisibility(View.GONE);
                vh.ivContent.setVisibility(View.GONE);
            }
            
            // A GIF is embedded in the web view as an HTML img whose width is half of width, or a
            // third on DENSITY_XXHIGH screens; with width 996 that is 498 or 332. The URL is
            // HTML-escaped for the src attribute, and clearView drops the previous page before
            // loadData.
            try {
                if(matches.item.question.attachments.photos.get(0).full.endsWith(".gif"))
                {
                  vh.pBarContent.setVisibility(View.GONE);
                 

                    vh.ivContent.setVisibility(View.GONE);
                    vh.wvContent.setVisibility(View.VISIBLE);
                    vh.wvContent.getSettings().setJavaScriptEnabled(true);
                    int tempWidth = width/2;
                    if (density == DisplayMetrics.DENSITY_XXHIGH) {
    					tempWidth = width/3;
    				}
                    String data = "<body><center><img width=\"" + tempWidth + "\" src=\"" + TextUtils.htmlEncode(matches.item.question.attachments.photos.get(0).full) + "\" /></center></body></html>";
                    vh.wvContent.clearView();                                      
                    vh.wvContent.loadData(data, "text/html", null);
                }
            } catch (Exception e) {
                // The link and video branches live inside this catch, so they run only when
                // reading the first photo throws, as when photos is null or empty; a question with
                // a photo never shows a link card or a video.
                vh.wvContent.setVisibility(View.GONE);
               
                
                try {
                Log.d("tag", "Type 4 link youtube " + matches.item.question.attachments.links.get(0).youtube_id);
                // A first link with no youtube_id becomes a link card. The card is hidden again if
                // any of image, url, title, description or domain is empty, and a null among them
                // throws into the catch, which hides the card and its spinner.
                if(matches.item.question.attachments.links.get(0).youtube_id==null || matches.item.question.attachments.links.get(0).youtube_id.equals(""))
				{
                	Log.d("tag", "Type 4 link youtubeeeeee " + matches.item.question.attachments.links.get(0).youtube_id);
                	vh.linkLayout.setVisibility(View.VISIBLE);
                    vh.linkiconprogressbar.setVisibility(View.VISIBLE);
                	vh.linkTitle.setText(matches.item.question.attachments.links.get(0).title);
                	vh.linkDesc.setText(matches.item.question.attachments.links.get(0).description);
                	vh.linkUrl.setText(matches.item.question.attachments.links.get(0).domain);
                	if(matches.item.question.attachments.links.get(0).image.equals("") ||
            	    matches.item.question.attachments.links.get(0).url.equals("") ||	
                	matches.item.question.attachments.links.get(0).title.equals("") ||	
                	matches.item.question.attachments.links.get(0).description.equals("") ||	
                	matches.item.question.attachments.links.get(0).domain.equals(""))
                	{
                		vh.linkLayout.setVisibility(View.GONE);
                	}
                // The icon still loads when the card has been hidden; either callback hides the
                // spinner.
                Picasso.with(context).load(matches.item.question.attachments.links.get(0).image)
                .error(R.drawable.default_userphoto).into(vh.linkIcon, new Callback() {
					
					@Override
					public void onSuccess() {
						vh.linkiconprogressbar.setVisibility(View.GONE);
					}
					
					@Override
					public void onError() {
						vh.linkiconprogressbar.setVisibility(View.GONE);
					}
				});
                
                vh.linkUrl.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = matches.item.question.attachments.links.get(0).domain;
						if(url!=null)
	               		 { 
	               			 if(!url.equals(""))
	               			 {
	               			 if (!url.startsWith("http")) {
	               				 url = "http://" + url;
	               				 }
	               			 context.startActivity(new Intent(Intent.ACTION_VIEW)
                                   .setData(Uri.parse(url)));
	               			 }
	               		 }
					}
				});

				}
                }catch (Exception e1) {
                	Log.d("tag", "link exception:--" + e1);
	            	vh.linkLayout.setVisibility(View.GONE);
	            	vh.linkiconprogressbar.setVisibility(View.GONE);
				}


                // A YouTube link resets the shared video state for this bind: SrcPath and
                // stopPosition are cleared so the next play tap resolves the stream again, and a
                // pending getter is dropped so its late oncompleTask goes to the failure branch
                // instead of playing into this row.
                try {
                    PrintLog.debug("Adatper","Youtube start");
                    if(matches.item.question.attachments.links.get(0).youtube_id!=null && !matches.item.question.attachments.links.get(0).youtube_id.equals("")) {
                            SrcPath = "";
                            stopPosition = 0;
                            if (youTubePageStreamUriGetter != null) {
                                Log.d("tag", " ! null cancels = true ");
                                vh.videoLayout.setVisibility(View.GONE);
                                youTubePageStreamUriGetter = null;
                            }

                            // A recycled VideoView may still be playing another row's stream; it
                            // is stopped here and made visible again just below.
                            if (vh.videoView.isPlaying()) {
                                Log.d("tag", "isPalying ");
                                vh.videoView.stopPlayback();
                                vh.videoView.setVisibility(View.GONE);
                            }

                            // Thumbnail and play icon sit over the VideoView until a play tap
                            // hides them.
                            vh.videoLayout.setVisibility(View.VISIBLE);
                            vh.videoView.setVisibility(View.VISIBLE);
                            vh.videoImageView.setVisibility(View.VISIBLE);
                            vh.videoPlayIcon.setVisibility(View.VISIBLE);


                        Log.d("video", "image:--" + matches.item.question.attachments.links.get(0).image);
                        // The source literal with four backslashes is a two-character string, so
                        // replace removes each adjacent pair of backslashes from the thumbnail URL
                        // before loading it.
                        Picasso.with(context).load(matches.item.question.attachments.links.get(0).image.replace("\\\\",""))
                                .error(R.drawable.default_userphoto).into(vh.videoImageView, new Callback() {

                            @Override
                            public void onSuccess() {
                                vh.pBarContent.setVisibility(View.GONE);

                            }

                            @Override
                            public void onError() {
                                vh.pBarContent.setVisibility(View.GONE);

                            }
                        });
                        PrintLog.debug("Adatper","Youtube end");
                        vh.videoPlayIcon.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Records this holder so oncompleTask, which has no row argument,
                                // knows which VideoView to play into.
                                viewh =vh;
                                // A tap during playback pauses and brings back the thumbnail and
                                // icon; otherwise both are hidden and playback begins from a new
                                // lookup or the cached stream.
                                if (vh.videoView.isPlaying()) {
                                    vh.videoView.pause();

                                    vh.videoPlayIcon.setVisibility(View.VISIBLE);
                                    vh.videoImageView.setVisibility(View.VISIBLE);

                                } else {
                                    vh.videoPlayIcon.setVisibility(View.GONE);
                                    vh.videoImageView.setVisibility(View.GONE);
                                    // An empty SrcPath means no stream has been resolved since the
                                    // last bind, and srcVideoUrl tells whether the resolved one is
                                    // this video's; if not, a new getter fetches it and calls
                                    // oncompleTask. Otherwise the cached path is replayed through
                                    // the existing getter.
                                    String videoUrl = YoutubeUrl + matches.item.question.attachments.links.get(0).youtube_id;
                                    if (SrcPath.equalsIgnoreCase("") || !videoUrl.equals(srcVideoUrl)) {
                                        srcVideoUrl = videoUrl;
                                        youTubePageStreamUriGetter = new YouTubePageStreamUriGetter(context,
                                                videoUrl, MeuserAnswerArrayAdapter.this, vh.videopBarContent);
                                    } else {

                                        youTubePageStreamUriGetter.startPlaying(SrcPath, vh.videoView, true);
                                    }

                                }
                            }
                        });

                        // A tap on the video area during playback pauses it, shows the play icon
                        // and saves the position in stopPosition; when nothing is playing the tap
                        // is ignored.
                        vh.videoLayout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (vh.videoView.isPlaying()) {
                                    vh.videoView.pause();
                                    vh.videoPlayIcon.setVisibility(View.VISIBLE);
                                    stopPosition = vh.videoView.getCurrentPosition();
                                    Log.d("tag", "stopPosition videoPlayIcon" + stopPosition);
                                }
                            }
                        });
                        // The spinner is hidden once the stream is prepared; after that, buffering
                        // start shows it again and buffering end or the first rendered frame hides
                        // it.
                        vh.videoView.setOnPreparedListener(new OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                Log.d("tag", "setOnPreparedListener");
                                vh.videopBarContent.setVisibility(View.GONE);
                                mp.setOnPreparedListener(new OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        vh.videopBarContent.setVisibility(View.GONE);
                                    }
                                });
                                mp.setOnInfoListener(new OnInfoListener() {

                                    @Override
                                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                        // show the progress bar only while buffering
                                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                            vh.videopBarContent.setVisibility(View.VISIBLE);
                                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                            vh.videopBarContent.setVisibility(View.GONE);
                                        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                            vh.videopBarContent.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                });
                            }

                        });
                        // At the end of the video the thumbnail and play icon return and
                        // stopPosition goes back to 0, so the row looks as it did before the first
                        // tap.
                        vh.videoView.setOnCompletionListener(new OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Log.d("tag", "setOnCompletionListener");
                                vh.videopBarContent.setVisibility(View.GONE);
                                vh.videoImageView.setVisibility(View.VISIBLE);
                                vh.videoPlayIcon.setVisibility(View.VISIBLE);
                                stopPosition = 0;
                            }
                        });


                        // On a playback error the row returns to its thumbnail state so the play
                        // icon can be tapped again.
                        vh.videoView.setOnErrorListener(new OnErrorListener() {

                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Log.d("tag", "setOnErrorListener");
                                vh.videopBarContent.setVisibility(View.GONE);
                                vh.videoImageView.setVisibility(View.VISIBLE);
                                vh.videoPlayIcon.setVisibility(View.VISIBLE);
                                return false;
                            }
                        });
                        }
                        } catch (Exception e2) {
                        	// Any failure while reading the link or setting up the player hides
                        	// the VideoView.
                        	vh.videoView.setVisibility(View.GONE);
                            PrintLog.debug("Adatper", "Youtube exception");
                        }
                
            }
       
	  
	}
        
        /**
         * Fills the response half of an answered row: the delete icon, the answerer's avatar and
         * name, the answer text with clickable URLs and @-names or a protected notice, and a photo
         * or GIF attached to the response. Unlike the question, a response never shows a link card
         * or a video.
         */
        private void setMiddle2LayoutValues(final ViewHolder vh,
                final MeuserAnswerParser.Matches matches,final int position) {
            try {
        	// The delete icon is shown on every answered row; the tap passes the response id as a
        	// string and the row position to meuseranswerRemove.
        	vh.deleteIcon.setVisibility(View.VISIBLE);
        	vh.deleteIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Me-Answer-Remove clickaction", "Me-Answer-Remove");
					meuseranswerRemove.remove(""+matches.item.response.id, position);
				}
			});
            // The inner try covers the avatar load and the outer one the delete setup; both
            // failures fall back to the anonymous avatar.
            try {
                vh.pbarAnsUser.setVisibility(View.VISIBLE);
                Picasso.with(context).load(matches.item.response.user.photos.medium)
                        .error(R.drawable.default_userphoto).into(vh.ivAnsUserImage,new Callback() {
							
							@Override
							public void onSuccess() {
								vh.pbarAnsUser.setVisibility(View.GONE);

							}
							
							@Override
							public void onError() {
								vh.pbarAnsUser.setVisibility(View.GONE);
							}
						});
            } catch (Exception e) {
                vh.pbarAnsUser.setVisibility(View.GONE);
                vh.ivAnsUserImage.setImageResource(R.drawable.user_anon);
            }
            } catch (Exception e) {
                vh.pbarAnsUser.setVisibility(View.GONE);
                vh.ivAnsUserImage.setImageResource(R.drawable.user_anon);
            }
            // Navigation is keyed on the displayed name: the anonymous label does nothing, the
            // logged-in user's own name opens their full-size photo, and any other name opens that
            // user's profile on the answer tab when online.
            vh.ivAnsUserImage.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
					GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Me-Answer-ResponseUserImage clickaction", "Me-Answer-ResponseUserImage");
                    
                    if(!vh.txtAnsUserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous)))
                    {                           
                        if(vh.txtAnsUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
                        {
                            Intent i = new Intent(context, FullImageActivity.class);
                            i.putExtra("image_path", matches.item.response.user.photos.full);
                            i.putExtra("imageType", "image");
                            context.startActivity(i);
                        }
                        else
                        {
                        	NetworkUtil isInterNetConnection = new NetworkUtil();
                     		if (!isInterNetConnection.isInternetConnected(context)) {
                    			AlertUtils alertsError = new AlertUtils();
                    			alertsError.showNetworkToast(context);

                    		} else {
                                Intent myIntent = new Intent(context, MeOtherActivity.class);
    			    	    	myIntent.putExtra("username", vh.txtAnsUserName.getText());
    			    	    	myIntent.putExtra("tabselected", "answer");
    			    	    	context
								.startActivity(myIntent);
                    		}
                            
                        }
                    
                    }
                       
                }
            });
            // A null or empty username shows the anonymous label and avatar, which also disables
            // the avatar and name taps; a null response or user reaches the same result through
            // the catch.
            try {
                if (matches.item.response.user.username!=null && !matches.item.response.user.username.equals("")) {
                    vh.txtAnsUserName.setText("" + matches.item.response.user.username);
                } else {
                    vh.txtAnsUserName.setText(context.getResources().getString(
                            R.string.anonymous));
                    vh.ivAnsUserImage.setImageResource(R.drawable.user_anon);
                }
            } catch (Exception e) {
                vh.txtAnsUserName.setText(context.getResources().getString(
                        R.string.anonymous));
                vh.ivAnsUserImage.setImageResource(R.drawable.user_anon);
            }
            // Unlike the avatar, tapping the logged-in user's own name does nothing here; other
            // names open their profile when online.
            vh.txtAnsUserName.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
					GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Me-Answer-ResponseUserName clickaction", "Me-Answer-ResponseUserName");
                    if(!vh.txtAnsUserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous)))
                    {
                        if(!vh.txtAnsUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
                        {
                        	NetworkUtil isInterNetConnection = new NetworkUtil();
                     		if (!isInterNetConnection.isInternetConnected(context)) {
                    			AlertUtils alertsError = new AlertUtils();
                    			alertsError.showNetworkToast(context);

                    		} else {
                    			Intent myIntent = new Intent(context, MeOtherActivity.class);
    	                    	myIntent.putExtra("username", vh.txtAnsUserName.getText());
    	                    	myIntent.putExtra("tabselected", "answer");
    	                    	context
        						.startActivity(myIntent);
                    		}
                        }
                    }
                   
                }
            });
       
            
            
            // A hidden response removes the smile and comment buttons and the bottom bar and shows
            // the protected notice, naming the author when known; @-names in the notice are still
            // made clickable.
            try{
                if(matches.item.response.hidden)
                {
                	vh.btnReply.setVisibility(View.GONE);
                	vh.btnSmiley.setVisibility(View.GONE);
                	vh.layoutBottom.setVisibility(View.GONE);
                    if(matches.item.response.user!=null)
                    {
                    	vh.txtAnswer.setText(context.getResources().getString(R.string.protected_responses, matches.item.response.user.username));
                    }
                    else
                    {
                    	vh.txtAnswer.setText(context.getResources().getString(R.string.protected_responses, context.getResources().getString(R.string.anonymous)));
                    }
                    SpannedView sp = new SpannedView((Activity)context, vh.txtAnswer);
                	sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);

                }
                else{
                	vh.btnReply.setVisibility(View.VISIBLE);
                	vh.btnSmiley.setVisibility(View.VISIBLE);
                	vh.layoutBottom.setVisibility(View.VISIBLE);
                    // A null text makes trim throw here, and the outer catch clears the answer and
                    // shows the buttons; otherwise the untrimmed text replaces this value just
                    // below.
                    vh.txtAnswer.setText(""
                            + matches.item.response.text.trim());
                    try{
    		    if(matches.item.response.text!=null && !matches.item.response.text.equals(""))
                    {
                        		vh.txtAnswer.setText("" + matches.item.response.text);

                        		try{
                        			// Each URL found in the text gets a blue colour span and a
                        			// MyClickableSpan over the offsets from findindexes;
                        			// LinkMovementMethod is needed for a TextView to pass taps to
                        			// clickable spans. A failure anywhere in this block leaves the
                        			// plain text without URL links.
                        			SpannableString text2 = new SpannableString(vh.txtAnswer.getText().toString());
                        			indexes = new ArrayList<IndexBean>();
        	                    	  String givenStrs = vh.txtAnswer.getText().toString();
        	                    	indexes = findindexes(givenStrs, StringUtils.getURLFromString(givenStrs));
        	                    	PrintLog.debug("grace", ""+StringUtils.getURLFromString(givenStrs));
        	                    	for(spanIndex=0;spanIndex<indexes.size();spanIndex++)
        	                    	{
        	                    		System.out.print("\nindexes are"+indexes.get(spanIndex).getStart()+" "+indexes.get(spanIndex).getEnd());
        	                    		text2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), indexes.get(spanIndex).getStart(), indexes.get(spanIndex).getEnd(), 0);
        	                    		text2.setSpan(new MyClickableSpan(vh.txtAnswer.getText().toString().substring(indexes.get(spanIndex).getStart(), indexes.get(spanIndex).getEnd())), indexes.get(spanIndex).getStart(), indexes.get(spanIndex).getEnd(), 0);
        	                    		vh.txtAnswer.setMovementMethod(LinkMovementMethod.getInstance());
        	                    	}
        	                    	vh.txtAnswer.setText(text2, BufferType.SPANNABLE);
                        		}catch(Exception e)
                        		{
                        			
                        		}

                                // @-name links are applied to the text once the URL spans are set.
                                SpannedView sp = new SpannedView((Activity)context, vh.txtAnswer);
                            	sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);
                     }
                    else
                    {
                        vh.txtAnswer.setText("");
                    }
                    }catch (Exception e) {
                        vh.txtAnswer.setText("");
                    }

                    // Runs for every non-hidden response once its text is final, this time passing
                    // the colour read from R.color.blue.
                    SpannedView sp = new SpannedView((Activity)context, vh.txtAnswer);
    		    	sp.setClickableStringPrefix("@", context.getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);

                }
                
            }catch (Exception e) {
                vh.txtAnswer.setText("");
                vh.btnReply.setVisibility(View.VISIBLE);
            	vh.btnSmiley.setVisibility(View.VISIBLE);
            }
           
            
            // The response's first photo is shown like the question's: a SCREENWIDTH square for a
            // non-GIF URL, a width-scaled img in respwvContent for a GIF, and nothing when the
            // photo list is missing or empty.
            vh.respwvContent.setVisibility(View.GONE);
            vh.respivContent.setVisibility(View.GONE);
            try {
                if(!matches.item.response.attachments.photos.get(0).full.endsWith(".gif"))
                {
                    vh.respBarContent.setVisibility(View.VISIBLE);
                    vh.respivContent.setVisibility(View.VISIBLE);
                vh.respivContent.getLayoutParams().height = Constants.SCREENWIDTH;
                vh.respivContent.getLayoutParams().width = Constants.SCREENWIDTH;
                Picasso.with(context).load(matches.item.response.attachments.photos.get(0).full)
                        .error(R.drawable.default_userphoto).into(vh.respivContent, new Callback() {
							
							@Override
							public void onSuccess() {
								vh.respBarContent.setVisibility(View.GONE);	
							}
							
							@Override
							public void onError() {
								vh.respBarContent.setVisibility(View.GONE);	
							}
						});
                }  
            } catch (Exception e) {
                vh.respBarContent.setVisibility(View.GONE);
                vh.respivContent.setVisibility(View.GONE);
            }
            try {
                if(matches.item.response.attachments.photos.get(0).full.endsWith(".gif"))
                {
                  vh.respBarContent.setVisibility(View.GONE);
                  vh.respivContent.setVisibility(View.GONE);
                  vh.respwvContent.setVisibility(View.VISIBLE);
                  vh.respwvContent.getSettings().setJavaScriptEnabled(true);
                  int tempWidth = width/2;
                  if (density == DisplayMetrics.DENSITY_XXHIGH) {
  					tempWidth = width/3;
  				}
                  String data = "<body><center><img width=\"" + tempWidth + "\" src=\"" + TextUtils.htmlEncode(matches.item.response.attachments.photos.get(0).full) + "\" /></center></body></html>";
                  vh.respwvContent.clearView();                                      
                  vh.respwvContent.loadData(data, "text/html", null);
                }
            } catch (Exception e) {
                vh.respwvContent.setVisibility(View.GONE);
            }
    }
        
        /**
         * Sets the smile and comment buttons from the response's counts, wires the smile toggle,
         * the comment button, and the More and Less links of the inline comment thread, and hides
         * sharing.
         */
        private void setBottomLayoutValues(final ViewHolder vh,
                final MeuserAnswerParser.Matches matches,final int position) {
            
            // The drawable on the button's right edge shows the response's hasSmiled flag:
            // coloured when smiled, grey otherwise.
            if (!matches.item.response.hasSmiled) {
    			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
    					R.drawable.smile_gray, 0);
    		} else {
    			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
    					R.drawable.smile, 0);
    		}
            // Zero shows the bare label; otherwise the text is the bracketed count, a space and
            // the singular or plural label, with the bracketed count tinted by convertSpan. A
            // count of 2 gives "(2) " followed by the plural label.
            if(matches.item.response.smileCount==0)
                vh.btnSmiley.setText(getContext().getResources().getString(R.string.smile));
            else
            {
                String convertText="("+matches.item.response.smileCount+")";
                convertText+=(matches.item.response.smileCount==1)?" "+getContext().getResources().getString(R.string.smile):" "+getContext().getResources().getString(R.string.smiles);
                vh.btnSmiley.setText(convertSpan(convertText));  
            }
            
           
            // The comment button follows the same scheme with commentCount; its text is later
            // split into two tap targets by the btnReply listener.
            if(matches.item.response.commentCount==0)
                vh.btnReply.setText(getContext().getResources().getString(R.string.comment));
            else
            {
                String convertText="("+matches.item.response.commentCount+")";
                convertText+=(matches.item.response.commentCount==1)?" "+getContext().getResources().getString(R.string.comment):" "+getContext().getResources().getString(R.string.comments);
                vh.btnReply.setText(convertSpan(convertText));
            }
            
			
			vh.btnSmiley.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Me-Answer-ResponseUserImage clickaction", "Me-Answer-ResponseUserImage");
					NetworkUtil isInterNetConnection = new NetworkUtil();
					if (!isInterNetConnection.isInternetConnected(context)) {

						AlertUtils alertsError = new AlertUtils();
						alertsError.showNetworkToast(context);

					} else {
						// The model is flipped before any result arrives: the flag toggles, the
						// count moves by one and the listener is told SMILE_ADD or SMILE_REMOVE.
						// The label set in between is overwritten by notifyDataSetChanged, which
						// rebinds from the updated model; a count of 2 without a smile is redrawn
						// as "(3) " with the plural label and the coloured icon.
						hasSmiled = matches.item.response.hasSmiled;
						if (!hasSmiled) {
							matches.item.response.setHasSmiled(true);
							vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.smile, 0);
							smileListener.smileClicked(Constants.SMILE_ADD,
									matches.item.response.id);
							 // Java adds left to right, so a count of 2 gives 2 + 1 = 3 and then
							 // the string "3" followed directly by the label; this text lasts only
							 // until the rebind below.
							 vh.btnSmiley.setText(matches.item.response.smileCount+ 1 +getContext().getResources()
	                                    .getString(R.string.smile));
							matches.item.response.setSmileCount(matches.item.response.getSmileCount() + 1);
						}else{
	                        // smileCount + 1 - 1 is just the current count, read before the
	                        // decrement below; a count of 1 shows "1" with the label until the
	                        // rebind shows the zero state.
	                        if(matches.item.response.smileCount+ 1 -1==0)
	                            vh.btnSmiley.setText(getContext().getResources().getString(R.string.smile));
	                        else
	                        vh.btnSmiley.setText(matches.item.response.smileCount+ 1 -1+getContext().getResources()
	                                    .getString(R.string.smile));
							vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.smile_gray, 0);
							matches.item.response.setHasSmiled(false);
							matches.item.response.setSmileCount(matches.item.response.getSmileCount() - 1);
	                          smileListener.smileClicked(Constants.SMILE_REMOVE,matches.item.response.id);
						} 
	                      // Rebinding reruns every set*Values helper for the visible rows,
	                      // including the shared video reset in setMiddleLayoutValues for YouTube
	                      // rows.
	                      notifyDataSetChanged();
						
					}

				}
			});
			
			
	/*COMMENT IN VIEW STARTS*/
			if(matches.item.commentClicked)
            {
				// Expansion is remembered in the entry's commentClicked flag, so a recycled row
				// opens or closes its thread to match its own entry. The More link is hidden on
				// every bind; only a finished fetch whose page has hasMore shows it again.
				vh.txtLess.setVisibility(View.VISIBLE);
				vh.commentList.setVisibility(View.VISIBLE);
                vh.txtMore.setVisibility(View.GONE);
            }
            else
            {
            	vh.txtLess.setVisibility(View.GONE);
                vh.commentList.setVisibility(View.GONE);
            	vh.txtMore.setVisibility(View.GONE);
            }
			
			// Less collapses the thread and clears the flag; the inflated comment rows stay in the
			// container and reappear when the thread is shown again.
			vh.txtLess.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					vh.txtLess.setVisibility(View.GONE);
					vh.txtMore.setVisibility(View.GONE);
					matches.item.setCommentClicked(false);
					vh.commentList.setVisibility(View.GONE);
				}
			});
			
			// The More link fetches loadMoreUrl, the next-page URL saved by the last comment fetch
			// of any row, and appends that page (isLoadMore true). If that fetch was for another row,
			// this row's first page is loaded again. The expanded flag is set before the network
			// check, so it stays set even when offline.
			vh.txtMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String responseId=matches.item.response.id;
					vh.txtLess.setVisibility(View.VISIBLE);
					matches.item.setCommentClicked(true);
					NetworkUtil isInterNetConnection = new NetworkUtil();
             		if (!isInterNetConnection.isInternetConnected(context)) {
            			AlertUtils alertsError = new AlertUtils();
            			alertsError.showNetworkToast(context);

            		} else {
            		if (!TextUtils.equals(responseId, loadMoreResponseId)) {
            			new getCommentsOfResponseTask(position,false,responseId,vh).execute(
            					Constants.LOGIN_PARSER.capabilities.comments + responseId + "/?type=response");
            		} else if(loadMoreUrl!=null
            				 && !loadMoreUrl.equals("")
            				 && !loadMoreUrl.equals("null")){
            			 // From HONEYCOMB on, execute runs tasks one at a time on a single
            			 // background thread, so the thread-pool executor lets this fetch run
            			 // alongside other tasks; older versions only offer execute.
            			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                 	    	Log.d("qq", "HONEYCOMB");
                           getCommentsOfResponseTask getCommentsOfResponseTask=new getCommentsOfResponseTask(position,true,responseId,vh);
                           getCommentsOfResponseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadMoreUrl);
                 	     }else {
                 	    	 Log.d("qq", "Not HONEYCOMB");
                 	    	 getCommentsOfResponseTask getCommentsOfResponseTask=new getCommentsOfResponseTask(position,true,responseId,vh);
                 	    	 getCommentsOfResponseTask.execute(loadMoreUrl);
                 	     }
                        }else{
                            // With no usable next URL there is nothing more to load, so the link
                            // disappears.
                            vh.txtMore.setVisibility(View.GONE);
                        }
					}
				}
			});
	/*COMMENT IN VIEW ENDS*/		

			vh.btnReply.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first tap on a non-zero comment button turns its text into two links
					// instead of acting: clickViewCmnts fetches the first page of comments into
					// the inline thread and expands it, clickComment opens the composer. With zero
					// comments the tap opens the composer directly.
					ClickableSpan clickViewCmnts = new ClickableSpan() {
						public void onClick(View tv) {
							String responseId=matches.item.response.id;
							vh.txtLess.setVisibility(View.VISIBLE);
							matches.item.setCommentClicked(true);
							NetworkUtil isInterNetConnection = new NetworkUtil();
		             		if (!isInterNetConnection.isInternetConnected(context)) {
		            			AlertUtils alertsError = new AlertUtils();
		            			alertsError.showNetworkToast(context);
		            		} else {
		                        String url=Constants.LOGIN_PARSER.capabilities.comments + responseId + "/?type=response";
		                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		             	    	Log.d("qq", "HONEYCOMB");
		                       getCommentsOfResponseTask getCommentsOfResponseTask=new getCommentsOfResponseTask(position,false,responseId,vh);
		                       getCommentsOfResponseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		             	     }else {
		             	    	 Log.d("qq", "Not HONEYCOMB");
		             	    	 getCommentsOfResponseTask getCommentsOfResponseTask=new getCommentsOfResponseTask(position,false,responseId,vh);
		             	    	 getCommentsOfResponseTask.execute(url);
		             	     }
		                    }
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
					};

					ClickableSpan clickComment = new ClickableSpan() {
						public void onClick(View tv) {
							comment(vh,matches,position);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
					};
                    try{
                    // Matching the bare comment label detects a count of zero, the only case where
                    // btnReply shows that text alone.
                    if (!vh.btnReply.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.comment))) {
						SpannableString text = new SpannableString(
								vh.btnReply.getText().toString());
						// The split is positional: the last 8 characters become the composer link
						// and everything before them the view link. For a 12-character text,
						// startpos is 4, so characters 0 to 3 load comments and 4 to 11 open the
						// composer, each in its own colour. The spans act on later taps, since
						// this tap has already been delivered.
						int commentLength = vh.btnReply.getText().toString().length();
						int startpos = commentLength - 8;
						text.setSpan(clickComment, startpos,commentLength, 0);
						text.setSpan(clickViewCmnts, 0, startpos, 0);
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")), 0, startpos, 0);
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#2b557f")), startpos, commentLength, 0);
						vh.btnReply.setMovementMethod(LinkMovementMethod.getInstance());
						vh.btnReply.setText(text, TextView.BufferType.SPANNABLE);
					} else {
						comment(vh,matches,position);
					}
                    }catch (Exception e) {
                    }

				}
			});
            // Sharing is not offered on these rows: the container is hidden and the button's
            // listener does nothing.
            vh.flayoutShare.setVisibility(View.GONE);
            vh.btnShare.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
            
    }
        
        /**
         * Fills a smile notification row: the smiling user's avatar and name, and a sentence
         * naming the response's author and the question text, with the author's name clickable and
         * URLs and @-names in the sentence linked.
         */
        private void setLayoutValues(final SmileViewHolder smilevh,
                final MeuserAnswerParser.Matches matches,final int position) {
            // A null response, smileUser or photos object throws before Picasso is reached, and
            // the catch shows the default photo with the spinner hidden.
            try {
                smilevh.pbarSmileUser.setVisibility(View.VISIBLE);
                Picasso.with(context).load(matches.item.response.smileUser.photos.medium)
                        .error(R.drawable.default_userphoto).into(smilevh.ivSmileUserImagetop,new Callback() {
							
							@Override
							public void onSuccess() {
								smilevh.pbarSmileUser.setVisibility(View.GONE);

							}
							
							@Override
							public void onError() {
								smilevh.pbarSmileUser.setVisibility(View.GONE);
							}
						});
            } catch (Exception e) {
                smilevh.pbarSmileUser.setVisibility(View.GONE);
                smilevh.ivSmileUserImagetop.setImageResource(R.drawable.default_userphoto);
            }
            
            
         
            // A null or empty smiler name shows the anonymous label and avatar, which disables the
            // name tap below.
            try {
                if (matches.item.response.smileUser.username!=null && !matches.item.response.smileUser.username.equals("")) {
                    smilevh.txtsmileuserName.setText("" + matches.item.response.smileUser.username);
                } else {
                    smilevh.txtsmileuserName.setText(context.getResources().getString(
                            R.string.anonymous));
                    smilevh.ivSmileUserImagetop.setImageResource(R.drawable.user_anon);
                }
            } catch (Exception e) {
                smilevh.txtsmileuserName.setText(context.getResources().getString(
                        R.string.anonymous));
                smilevh.ivSmileUserImagetop.setImageResource(R.drawable.user_anon);
            }
            
            // smileText first holds the response author's name, or empty when it is missing, and
            // is turned into the sentence prefix further down.
            try {
                if (matches.item.response.user.username!=null && !matches.item.response.user.username.equals("")) {
                	smileText = matches.item.response.user.username;
                } else {
                	
                	smileText = "";
                    
                }
            } catch (Exception e) {
            	smileText = "";
            } 
            
            smilevh.txtsmileuserName.setOnClickListener(new OnClickListener() {
	            
              @Override
              public void onClick(View v) {
                  if(!smilevh.txtsmileuserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous)))
                  {
                      if(smilevh.txtsmileuserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
                      {
                          Intent mainIntent = new Intent(context,
						MeUserActivity.class);
                              mainIntent.putExtra("where", "main");
							context.startActivity(mainIntent);
                        
                      }
                      else
                      {
      	                 	NetworkUtil isInterNetConnection = new NetworkUtil();
                      		if (!isInterNetConnection.isInternetConnected(context)) {
                     			AlertUtils alertsError = new AlertUtils();
                     			alertsError.showNetworkToast(context);

                     		} else {
                     			Intent myIntent = new Intent(context, MeOtherActivity.class);
        	                    	myIntent.putExtra("username", smilevh.txtsmileuserName.getText());
        	                    	myIntent.putExtra("tabselected", "answer");
        	                    	context
    								.startActivity(myIntent);
                     		}
                      }
                  }
              }
            });
            
            // Without question text the sentence is left empty, even when the smiler and author
            // are known.
            try{
                if(matches.item.question.text!=null && !matches.item.question.text.equals(""))
                {
                    // For an author whose username has L characters the text is "Smiled at " (10
                    // characters), the name from 10 to 10+L, " response to" (12 characters), one
                    // space and the question. The span offsets below are computed from that
                    // layout, with L taken from the author's username.
                    smileText = "Smiled at "+smileText+" response to";
                    smilevh.txtsmiletext.setText(smileText + " " + matches.item.question.text);
                    
                    try{
                    	 
                        int userNameLength = matches.item.response.user.username.length();
                        SpannableString text = new SpannableString(smilevh.txtsmiletext.getText().toString());
                        // 0 to 9 covers "Smiled at" and 10+L to 10+L+13 covers " response to "
                        // with both spaces; for L = 4 that is 14 to 27.
                        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),0,9, 0); 
                        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),userNameLength + 10 ,userNameLength+10+13, 0);
                        // The author's name becomes a link: the logged-in user's own name opens
                        // MeUserActivity, anyone else's profile opens on the answer tab when
                        // online.
                        ClickableSpan clickfor = new ClickableSpan() {
            				public void onClick(View tv) {
            					
            					 {
            	                      if(matches.item.response.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
            	                      {
            	                          Intent mainIntent = new Intent(context,
										MeUserActivity.class);
            	                              mainIntent.putExtra("where", "main");
										context.startActivity(mainIntent);
            	                        
            	                      }
            	                      else
            	                      {
	            	                 	NetworkUtil isInterNetConnection = new NetworkUtil();
	                             		if (!isInterNetConnection.isInternetConnected(context)) {
	                            			AlertUtils alertsError = new AlertUtils();
	                            			alertsError.showNetworkToast(context);

	                            		} else {
	                            			Intent myIntent = new Intent(context, MeOtherActivity.class);
		        	                    	myIntent.putExtra("username", matches.item.response.user.username);
		        	                    	myIntent.putExtra("tabselected", "answer");
		        	                    	context
	    									.startActivity(myIntent);
	                            		}
            	                      }
            					 
            					
            				}
            				}

            				@Override
            				public void updateDrawState(TextPaint ds) {
            					super.updateDrawState(ds);
            					ds.setUnderlineText(false);
            				}
            			};
            			// A span on the question part whose tap does nothing; it only keeps the
            			// underline off like the name link.
            			ClickableSpan clickforresponse = new ClickableSpan() {
            				public void onClick(View tv) {
            					
            				}

            				@Override
            				public void updateDrawState(TextPaint ds) {
            					super.updateDrawState(ds);
            					ds.setUnderlineText(false);
            				}
            			};
                        
                        // The name link covers exactly 10 to 10+L, the author's username.
                        text.setSpan(clickfor,10, 10+userNameLength, 0);
                       
                        text.setSpan(clickforresponse,10+userNameLength+12, 10+userNameLength+12+matches.item.question.text.length(), 0);
                        
                        smilevh.txtsmiletext.setMovementMethod(LinkMovementMethod.getInstance());
    					smilevh.txtsmiletext.setText(text, TextView.BufferType.SPANNABLE);
    					
    					
    					  // URLs in the whole sentence get only a MyClickableSpan, without a
    					  // colour span; the text is set again afterwards so spans added after the
    					  // first setText take effect.
    					  indexes = new ArrayList<IndexBean>();
    	                  String givenStrs = smilevh.txtsmiletext.getText().toString();
    	                  	indexes = findindexes(givenStrs, StringUtils.getURLFromString(givenStrs));
    	                  	PrintLog.debug("vvv", ""+StringUtils.getURLFromString(givenStrs));
    	                  	for(spanIndex=0;spanIndex<indexes.size();spanIndex++)
    	                  	{
    	                  		System.out.print("\nindexes are"+indexes.get(spanIndex).getStart()+" "+indexes.get(spanIndex).getEnd());
    	                  		text.setSpan(new MyClickableSpan(smilevh.txtsmiletext.getText().toString().substring(indexes.get(spanIndex).getStart(), indexes.get(spanIndex).getEnd())), indexes.get(spanIndex).getStart(), indexes.get(spanIndex).getEnd(), 0);
    	                  		smilevh.txtsmiletext.setMovementMethod(LinkMovementMethod.getInstance());
    	                  	}
    	                  	smilevh.txtsmiletext.setText(text, TextView.BufferType.SPANNABLE);
    	                    
                    }catch (Exception e) {
    				}
                    
                    // @-names are linked last; a failure anywhere in the span block above leaves
                    // the plain sentence.
                    SpannedView sp = new SpannedView((Activity)context, smilevh.txtsmiletext);
                    sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);
                   
                }
                else
                {
                    smilevh.txtsmiletext.setText("");
                }
            }catch (Exception e) {
                smilevh.txtsmiletext.setText("");
            }
            
            
        }
        
        /**
         * Fills a profile-photo row from the response: author avatar and name, the photo, and the
         * smile and comment labels. The smile tap works like the answered row's, and the comment
         * tap sends an AnsProfilecommentActivity Intent with a profile bean to commentListener;
         * sharing views are hidden.
         */
        private void setProfileLayoutValues(final ProfileViewHolder profilevh,
                final MeuserAnswerParser.Matches matches,final int position) {
        	// Opens the first photo's full-size URL, while the thumbnail below loads the medium
        	// one.
        	profilevh.ivphoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, FullImageActivity.class);
                    i.putExtra("image_path", matches.item.response.attachments.photos.get(0).full);
                    i.putExtra("imageType", "image");
                    context.startActivity(i);
				}
			});
            try {
                profilevh.pbarUserimg.setVisibility(View.VISIBLE);
                Picasso.with(context).load(matches.item.response.user.photos.medium)
                        .error(R.drawable.default_userphoto).into(profilevh.ivProfileUserImage, new Callback() {
							
							@Override
							public void onSuccess() {
								profilevh.pbarUserimg.setVisibility(View.GONE);
							}
							
							@Override
							public void onError() {
								profilevh.pbarUserimg.setVisibility(View.GONE);
							}
						});
            } catch (Exception e) {
            	profilevh.pbarUserimg.setVisibility(View.GONE);
            	profilevh.ivProfileUserImage.setImageResource(R.drawable.user_anon);
            }
            
            try {
                profilevh.pbarphoto.setVisibility(View.VISIBLE);
                Picasso.with(context).load(matches.item.response.attachments.photos.get(0).medium)
                        .error(R.drawable.default_userphoto).into(profilevh.ivphoto, new Callback() {
							
							@Override
							public void onSuccess() {
								profilevh.pbarphoto.setVisibility(View.GONE);
							}
							
							@Override
							public void onError() {
								profilevh.pbarphoto.setVisibility(View.GONE);
							}
						});
            } catch (Exception e) {
                profilevh.pbarphoto.setVisibility(View.GONE);
                profilevh.ivphoto.setImageResource(R.drawable.default_userphoto);
            }
         
            // A null or empty username shows the anonymous label and avatar;
            // createProfileResponseBean later compares txtuserName against that label.
            try {
                if (matches.item.response.user.username!=null && !matches.item.response.user.username.equals("")) {
                Log.d("cc","profile user name:--"+matches.item.response.user.username);
                    profilevh.txtuserName.setText("" + matches.item.response.user.username);
                } else {
                    profilevh.txtuserName.setText(context.getResources().getString(
                            R.string.anonymous));
                    profilevh.ivProfileUserImage.setImageResource(R.drawable.user_anon);
                }
            } catch (Exception e) {
                profilevh.txtuserName.setText(context.getResources().getString(
                        R.string.anonymous));
                profilevh.ivProfileUserImage.setImageResource(R.drawable.user_anon);
            }
            
            if (!matches.item.response.hasSmiled) {
            	Log.d("tt","Profile hassmiled:--"+matches.item.response.hasSmiled);
            	profilevh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
            } else {
            	Log.d("tt","Profile hassmiled:--"+matches.item.response.hasSmiled);
            	profilevh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
            }
            // Comment label as on answered rows, bracketed count plus label; any failure falls
            // back to the bare label.
            try{
            if(matches.item.response.commentCount==0)
                profilevh.btnReply.setText(getContext().getResources().getString(R.string.comment));
            else
            {
                String convertText="("+matches.item.response.commentCount+")";
                convertText+=(matches.item.response.commentCount==1)?" "+getContext().getResources().getString(R.string.comment):" "+getContext().getResources().getString(R.string.comments);
                profilevh.btnReply.setText(convertSpan(convertText));
            }
            }catch (Exception e) {
                profilevh.btnReply.setText(getContext().getResources().getString(R.string.comment));
            }
            // Smile label uses the same zero, singular and plural rules as the comment label.
            if(matches.item.response.smileCount==0)
            	profilevh.btnSmiley.setText(getContext().getResources().getString(R.string.smile));
            else
            {
                String convertText="("+matches.item.response.smileCount+")";
                convertText+=(matches.item.response.smileCount==1)?" "+getContext().getResources().getString(R.string.smile):" "+getContext().getResources().getString(R.string.smiles);
           	 profilevh.btnSmiley.setText(convertSpan(convertText));  
            }
           
            // Same optimistic toggle as the answered row: model flag and count change first, the
            // listener is told, and notifyDataSetChanged redraws the label from the model.
            profilevh.btnSmiley.setOnClickListener(new OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				NetworkUtil isInterNetConnection = new NetworkUtil();
    				if (!isInterNetConnection.isInternetConnected(context)) {

    					AlertUtils alertsError = new AlertUtils();
    					alertsError.showNetworkToast(context);

    				} else {
    					hasSmiled = matches.item.response.hasSmiled;
    					if (!hasSmiled) {
    						matches.item.response.setHasSmiled(true);
    						profilevh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(
    								0, 0, R.drawable.smile, 0);
    						smileListener.smileClicked(Constants.SMILE_ADD,
    								matches.item.response.id);
    						 profilevh.btnSmiley.setText(matches.item.response.smileCount+ 1 +getContext().getResources()
 	                                    .getString(R.string.smile));
    						matches.item.response.setSmileCount(matches.item.response.getSmileCount() + 1);
    					}else{
    	                        if(matches.item.response.smileCount+ 1 -1==0)
    	                        	profilevh.btnSmiley.setText(getContext().getResources().getString(R.string.smile));
    	                        else
    	                        	profilevh.btnSmiley.setText(matches.item.response.smileCount+ 1 -1+getContext().getResources()
 	                                    .getString(R.string.smile));
    	                           
    	                        profilevh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(
    								0, 0, R.drawable.smile_gray, 0);
    	                          matches.item.response.setHasSmiled(false);
    	                          matches.item.response.setSmileCount(matches.item.response.getSmileCount() - 1);
    	                          smileListener.smileClicked(Constants.SMILE_REMOVE,matches.item.response.id);
    					} 
    	                      notifyDataSetChanged();
    					
    				}

    			}
    		});
            // createProfileResponseBean must run first because the Intent carries
            // profileResponseBean.
            profilevh.btnReply.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    Log.d("tag", "profile image comment clicked");
                    createProfileResponseBean(position,profilevh,matches);
                    Intent x = new Intent(context,
    						AnsProfilecommentActivity.class);
    				x.putExtra(Constants.CONTENT_SAFETY_QUESTION, profileResponseBean);
    				commentListener.CommentClicked(x,matches);
                }
            });
            
            profilevh.btnShare.setVisibility(View.GONE);
            profilevh.flayoutShare.setVisibility(View.GONE);
            profilevh.shareView.setVisibility(View.GONE);
        }
        
        /**
         * Views of listitem_feedsmile, stored in the row's tag by getView; built only through
         * createLayout.
         */
        public static class SmileViewHolder {

            public final LinearLayout  smilerootView;
            public final ImageView ivSmileUserImagetop;
            public final ProgressBar pbarSmileUser;
            public final TextView   txtsmiletext,txtsmileuserName;

            private SmileViewHolder(LinearLayout Simlerootview,
            		ImageView ivSmileUserImagetop, ProgressBar pbarSmileUser,
    				 TextView txtsmiletext, TextView txtsmileuserName) {
               
            	this.smilerootView = Simlerootview;
                this.pbarSmileUser = pbarSmileUser;
                this.ivSmileUserImagetop = ivSmileUserImagetop;
                this.txtsmiletext = txtsmiletext;
                this.txtsmileuserName = txtsmileuserName;
                
            }

            /**
             * Looks up the four views of a smile row by id and wraps them.
             */
            public static SmileViewHolder createLayout(LinearLayout rootView) {

                ImageView ivSmileUserImagetop = (ImageView) rootView
                        .findViewById(R.id.ivSmileUserImage);
                ProgressBar pbarSmileUser = (ProgressBar) rootView
                        .findViewById(R.id.pbarSmileUser);                
                TextView txtsmiletext = (TextView) rootView
                        .findViewById(R.id.txtsmiletext);
                TextView txtsmileuserName = (TextView) rootView
                        .findViewById(R.id.txtsmileuserName);
                
                return new SmileViewHolder(rootView,ivSmileUserImagetop,pbarSmileUser,
                        txtsmiletext,txtsmileuserName);
                                
            }

        }
        
        /**
         * Views of listitem_feedprofilephoto. The two private fields are still reachable from the
         * enclosing adapter, which hides them in setProfileLayoutValues.
         */
        public static class ProfileViewHolder {

            public final LinearLayout  prootView;
            public final ImageView ivProfileUserImage;
            public final ProgressBar pbarUserimg;
            public final TextView   txtuserName,txtPhotoDesc;
            public final ImageView ivphoto;
            public final ProgressBar pbarphoto;
            public final Button  btnSmiley, btnReply, btnShare;
            private FrameLayout flayoutShare;
            private View shareView;

            private ProfileViewHolder(LinearLayout  prootView,ImageView ivProfileUserImage,ProgressBar pbarUserimg,
                    TextView txtPhotoDesc, TextView txtuserName,ImageView ivphoto,ProgressBar pbarphoto,
                    Button btnSmiley, Button btnReply, Button btnShare,
                    FrameLayout flayoutShare, View shareView) {
                
                this.prootView = prootView;
                this.pbarUserimg = pbarUserimg;
                this.ivProfileUserImage = ivProfileUserImage;
                this.txtPhotoDesc = txtPhotoDesc;
                this.txtuserName = txtuserName;
                this.ivphoto = ivphoto;
                this.pbarphoto = pbarphoto;
                this.btnReply = btnReply;
                this.btnSmiley = btnSmiley;
                this.btnShare = btnShare;
                this.flayoutShare = flayoutShare;
                this.shareView = shareView;
                
            }

            /**
             * Looks up every profile-row view by id, including the plain shareView, and wraps
             * them.
             */
            public static ProfileViewHolder createProfileLayout(LinearLayout rootView) {

                ImageView ivProfileUserImage = (ImageView) rootView
                        .findViewById(R.id.ivProfileUserImage);
                ProgressBar pbarUserimg = (ProgressBar) rootView
                        .findViewById(R.id.pbarUserimg);                
                TextView txtPhotoDesc = (TextView) rootView
                        .findViewById(R.id.txtPhotoDesc);
                TextView txtuserName = (TextView) rootView
                        .findViewById(R.id.txtuserName);
                ImageView ivphoto = (ImageView) rootView
                        .findViewById(R.id.ivphoto);
                ProgressBar pbarphoto = (ProgressBar) rootView
                        .findViewById(R.id.pbarphoto);
                Button btnSmiley = (Button) rootView
                        .findViewById(R.id.btnSmiley);
                Button btnReply = (Button) rootView
                        .findViewById(R.id.btnReply);
                Button btnShare = (Button) rootView
                        .findViewById(R.id.btnShare);
                FrameLayout flayoutShare = (FrameLayout) rootView
                        .findViewById(R.id.flayoutShare);
                View shareView = rootView
                        .findViewById(R.id.shareView);
                
                return new ProfileViewHolder(rootView,ivProfileUserImage,pbarUserimg,txtPhotoDesc,
                        txtuserName,ivphoto,pbarphoto,btnSmiley,btnReply,
                        btnShare,flayoutShare,shareView);
                                
            }

        }
        

        
        /**
         * Entry and position of the touched answered row, written together with viewVh by
         * gestureListener and read by the gesture callback.
         */
        private MeuserAnswerParser.Matches commonMatches;
        MyGestureDetector detect;
        private int commonPosition;


       
        /**
         * Receives gesture results from MyGestureDetector as strings, compared ignoring case: Left
         * opens the response composer for the touched row, Click opens its response list, Right
         * and any other value do nothing. The row comes from the fields gestureListener set just
         * before passing the event on.
         */
        SwipeListener listener=new SwipeListener() {
            
            @Override
            public void onSwipeDetect(String swipe) {
                
                if(swipe.equalsIgnoreCase("Left"))
                {
                    PrintLog.debug("listener", "Left");
                    showRespond(viewVh,commonMatches,commonPosition);
                }
                else if(swipe.equalsIgnoreCase("Right"))
                {
                    PrintLog.debug("listener", "Right");
                }
                else if(swipe.equalsIgnoreCase("Click"))
                {
                	gotoResponseListPage(commonPosition, viewVh, commonMatches);
                }
                
            }
        };

		/**
		 * Rebuilt on every answered-row bind. Each row keeps the instance that was current when it
		 * was bound, with its own holder, position and entry, but every instance feeds the latest
		 * gestureDetector and writes the same shared fields.
		 */
		View.OnTouchListener gestureListener;


        /**
         * Starts QnResponseActivity for result with POST_RESPONSE, so the Activity behind context
         * receives the outcome. The Intent carries where=other, a freshly built question bean, the
         * question's socratesId as qid and the row position.
         */
        protected void gotoResponseListPage(int position,ViewHolder vh,MeuserAnswerParser.Matches matches) {
            CreateQuestionBean(position, vh, matches);
	        Intent questionIntent = new Intent(getContext(),
			QnResponseActivity.class);
			questionIntent.putExtra("where", "other");
			questionIntent.putExtra("question_bean", contentSafetyBean);
			questionIntent.putExtra("qid", matchesList
					.get(position).item.question.socratesId);
			questionIntent.putExtra("position", position);
			((Activity) context).startActivityForResult(questionIntent,
					Constants.POST_RESPONSE);
            
        }
        
        /**
         * Starts PostQuestionResponseActivity for result with POST_RESPONSE, passing
         * postype=other, the row position, a fresh question bean and the question's socratesId.
         */
        private void showRespond(ViewHolder vh, MeuserAnswerParser.Matches matches,int position) {
        	CreateQuestionBean(position, vh, matches);
            
            Intent qnResponseIntent = new Intent(getContext(),
					PostQuestionResponseActivity.class);
			qnResponseIntent.putExtra("postype", "other");
            qnResponseIntent.putExtra("position", position);
			qnResponseIntent.putExtra("question_bean", contentSafetyBean);
			qnResponseIntent.putExtra("qid", matchesList
					.get(position).item.question.socratesId);
			
			((Activity) context).startActivityForResult(qnResponseIntent,
					Constants.POST_RESPONSE);
            
        }
        
        /**
         * Builds both beans and an Intent for PostCommentofResponseActivity with the response id
         * and row position; the Intent is handed to commentListener rather than started here.
         */
        private void comment(ViewHolder vh,MeuserAnswerParser.Matches matches,int position) {

			PrintLog.debug("comment", "comment in adapter");

			CreateQuestionBean(position, vh, matches);
			CreateResponseBean(position, vh, matches);

			Intent qnResponseIntent = new Intent(getContext(),
					PostCommentofResponseActivity.class);
			qnResponseIntent.putExtra("question_bean",
					contentSafetyBean);
			qnResponseIntent.putExtra("comment_bean",
					contentSafetyResponse);
			qnResponseIntent.putExtra("res_id", matches.item.response.id);
			qnResponseIntent.putExtra("position", position);

			commentListener.CommentClicked(qnResponseIntent,matches);

		}
        
        
        /**
         * Called when YouTubePageStreamUriGetter finishes. On success, url is the stream URL:
         * it is cached in SrcPath so later taps skip the fetch, and it is played in viewh. On
         * failure, or when a later bind dropped the getter, the progress bar is hidden and the
         * thumbnail and play icon come back, leaving the row ready for another tap.
         */
        @Override
        public void oncompleTask(Boolean status, String url) {
            if (status && youTubePageStreamUriGetter != null) {
                SrcPath = url;
                youTubePageStreamUriGetter.startPlaying(SrcPath, viewh.videoView,false);
            }else{
                viewh.videopBarContent.setVisibility(View.GONE);
                viewh.videoPlayIcon.setVisibility(View.VISIBLE);
                viewh.videoImageView.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Fetches one page of comments for a response off the UI thread and redraws the whole
         * inline thread of the holder it was created for. isLoadMore chooses between replacing
         * commentMatchList and extending it; the task also stores the page's next URL and response
         * id for the More link.
         */
        private class getCommentsOfResponseTask
                extends
                AsyncTask<String, Void, ArrayList<CommentsOfResponseParser.Match>> {
            String responseId;
            ViewHolder vh;
            boolean isLoadMore;
            /**
             * Row position, used by each comment's rating tap to rebuild the question and response
             * beans for the right entry.
             */
            int itemPostion;
            /**
             * Collects this page's matches; returned from doInBackground as the result.
             */
            ArrayList<CommentsOfResponseParser.Match> tempArrayList;
            CommentsOfResponseParser commentsOfResponseParser;

            public getCommentsOfResponseTask(int itemPosotion,boolean Loadmore,String respId,ViewHolder vh) {
                responseId = respId;
                this.vh = vh;
                isLoadMore = Loadmore;
                itemPostion = itemPosotion;
                tempArrayList = new ArrayList<CommentsOfResponseParser.Match>();
                Log.d("clist", "getCommentsOfResponseTask");
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner shows on the UI thread before the request starts and is hidden in
                // onPostExecute whatever the result.
                vh.listprogressBar.setVisibility(View.VISIBLE);

                Log.d("clist", "onPreExecute");
            }

            @Override
            protected ArrayList<CommentsOfResponseParser.Match> doInBackground(
                    String... params) {
                Log.d("clist", "doInBackground");
                // A null body from the request gives a null result, which onPostExecute treats as
                // nothing to show.
                String responseToJsonMax = Get_HttpClient.getRequest(params[0]);

                if (null == responseToJsonMax) {

                    return null;
                }

                try {
                    JSONObject jobj = new JSONObject(responseToJsonMax);

                    // An "error" status also gives null. A body that is not JSON, or has no status
                    // field, makes this throw JSONException; it is only printed, and Gson still
                    // gets to parse the body.
                    if (jobj.getString("status").equals("error")) {
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Gson gson = new Gson();
                    // Kept in a task field because onPostExecute reads hasMore and next from it.
                    commentsOfResponseParser = gson.fromJson(responseToJsonMax,
                            CommentsOfResponseParser.class);
                    if(commentsOfResponseParser !=null){

                        tempArrayList.addAll(commentsOfResponseParser.matches);
                        Log.d("clist", "tempArrayList" + tempArrayList.size());

                    }
                    // If Gson throws or returns null, the catch swallows it, and the returned list
                    // holds whatever was added before the failure, possibly nothing.
                } catch (Exception e) {

                }

                return tempArrayList;
            }

            @SuppressLint("NewApi")
            @Override
            protected void onPostExecute(
                    ArrayList<CommentsOfResponseParser.Match> result) {
                super.onPostExecute(result);
                Log.d("clist", "onPostExecute");
                vh.listprogressBar.setVisibility(View.GONE);
                try {
                    if (result != null) {
                        // Comments are kept in reverse of server order. A first page a, b, c is
                        // stored as c, b, a. Loading more reverses back to a, b, c, appends d, e,
                        // and reverses again to e, d, c, b, a, so each new page ends up at the
                        // top.
                        if (!isLoadMore) {
                            commentMatchList = new ArrayList<CommentsOfResponseParser.Match>();
                            commentMatchList.clear();
                            commentMatchList.addAll(result);
                            Collections.reverse(commentMatchList);
                        } else {

                            Collections.reverse(commentMatchList);
                            commentMatchList.addAll(result);
                            Collections.reverse(commentMatchList);
                        }

                        // Stored for the More link even when it is null; the More handler treats
                        // null, empty and the text "null" alike as having no next page.
                        loadMoreUrl = commentsOfResponseParser.next;
                        loadMoreResponseId = responseId;
                        // The More link follows the page's hasMore flag, and the container is
                        // shown if it was collapsed.
                        if(commentsOfResponseParser.hasMore){
                            vh.txtMore.setVisibility(View.VISIBLE);
                        }else{
                            vh.txtMore.setVisibility(View.GONE);
                        }
                        if(vh.commentList.getVisibility()==View.GONE){
                            vh.commentList.setVisibility(View.VISIBLE);
                        }
                        // Final copy of the holder for the rating listeners created inside the
                        // loop.
                        final ViewHolder viewHolder=vh;

                        vh.commentList.removeAllViews();  // clear old rows before adding the whole list again
                        // Each comment gets a fresh comments_listitem row, added before it is
                        // filled; a failure while filling one is caught per comment, so that row
                        // stays partly filled and the remaining comments are still drawn.
                        for (int i = 0; i < commentMatchList.size(); i++) {
                            try {
                            LayoutInflater inflator = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflator.inflate(R.layout.comments_listitem, null);
                            vh.commentList.addView(view);
                            final ImageView userImage = (ImageView) view.findViewById(R.id.userImage);
                            final ProgressBar userimageProgressbar = (ProgressBar) view.findViewById(R.id.userimageProgressbar);
                            final SSTextView txtcmtUserName = (SSTextView) view.findViewById(R.id.txtcmtUserName);
                            final SSTextView txtComment = (SSTextView) view.findViewById(R.id.txtComment);
                            final ImageView ivSmile = (ImageView) view.findViewById(R.id.ivSmile);
                            final ImageView ivRemove = (ImageView) view.findViewById(R.id.ivRemove);
                            final ImageView ivOnline = (ImageView) view.findViewById(R.id.ivOnline);
                            final SSTextView txtSmilecount = (SSTextView) view.findViewById(R.id.txtSmilecount);
                            // The smile count starts hidden and is shown only for a non-zero count
                            // further down.
                            txtSmilecount.setVisibility(View.GONE);
                            try {
                                userimageProgressbar.setVisibility(View.VISIBLE);
                                Picasso.with(context).load(commentMatchList.get(i).item.user.photos.medium)
                                        .error(R.drawable.default_userphoto).into(userImage, new Callback() {

                                    @Override
                                    public void onSuccess() {
                                        userimageProgressbar.setVisibility(View.GONE);

                                    }

                                    @Override
                                    public void onError() {
                                        userimageProgressbar.setVisibility(View.GONE);
                                    }
                                });
                            } catch (Exception e) {
                                userimageProgressbar.setVisibility(View.GONE);
                                userImage.setImageResource(R.drawable.default_userphoto);
                            }
                            // A comment without a user throws here. The exception skips the rest
                            // of this comment, and the loop goes on with the next one.
                            final String userName = commentMatchList.get(i).item.user.username;
                            final String medium = commentMatchList.get(i).item.user.photos.medium;
                            // Avatar and name taps open MeUserActivity for the logged-in user's
                            // own comment and MeOtherActivity for anyone else, without a
                            // connectivity check.
                            userImage.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent;
                                    if (userName.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
										intent = new Intent(context, MeUserActivity.class);
										intent.putExtra("where", "main");
										context.startActivity(intent);

									} else {
										intent = new Intent(context, MeOtherActivity.class);
				            	    	intent.putExtra("username", userName);
				            	    	intent.putExtra("tabselected", "answer");
				            			context
										.startActivity(intent);
									}
                                    }});
                            try{
                            txtcmtUserName.setText(commentMatchList.get(i).item.user.username);
                            }catch (Exception e) {
                                txtcmtUserName.setText(context.getResources().getString(R.string.anonymous));
                            }
                            txtcmtUserName.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent;
                                    if (userName.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
										intent = new Intent(context, MeUserActivity.class);
										intent.putExtra("where", "main");
										context.startActivity(intent);

									} else {
										intent = new Intent(context, MeOtherActivity.class);
				            	    	intent.putExtra("username", userName);
				            	    	intent.putExtra("tabselected", "answer");
				            			context
										.startActivity(intent);
									}
									
                                }
                            });
                            // A rating that cannot be read, such as null, throws, sets the flag
                            // and gets the green badge, the same as an unknown value.
                            boolean isCommentImage=false;
                            try{
                                if(commentMatchList.get(i).item.rating.equals("yellow"))
                                    ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
                                else if(commentMatchList.get(i).item.rating.equals("red"))
                                    ivOnline.setBackgroundResource(R.drawable.red_content_rate);
                                else if(commentMatchList.get(i).item.rating.equals("black"))
                                    ivOnline.setBackgroundResource(R.drawable.black_content_rate);
                                else
                                    ivOnline.setBackgroundResource(R.drawable.green_content_rate);

                            }catch (Exception e){
                                isCommentImage=true;
                            }
                            if(isCommentImage){
                                ivOnline.setBackgroundResource(R.drawable.green_content_rate);
                            }

                            try{
                                if(commentMatchList.get(i).item.smileCount!=0)
                                {
                                    txtSmilecount.setText("(" + commentMatchList.get(i).item.smileCount + ")");
                                    txtSmilecount.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e){
                                txtSmilecount.setVisibility(View.GONE);
                            }
                            // On the user's own comment only the remove icon shows, with rating
                            // badge, smile icon and count hidden; on other comments the badge and
                            // smile icon are shown.
                            if(commentMatchList.get(i).item.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)){
                                ivRemove.setVisibility(View.VISIBLE);
                                ivOnline.setVisibility(View.GONE);
                                ivSmile.setVisibility(View.GONE);
                                txtSmilecount.setVisibility(View.GONE);
                            }else{
                                ivRemove.setVisibility(View.GONE);
                                ivOnline.setVisibility(View.VISIBLE);
                                ivSmile.setVisibility(View.VISIBLE);

                            }
                            try{
                                PrintLog.debug("clist", "comment text"+commentMatchList.get(i).item.comment);
                                txtComment.setText(commentMatchList.get(i).item.comment);
                            }catch (Exception e) {
                                txtComment.setText("");
                            }

                                // Content-group filter: the green group sees red and black
                                // comments replaced by the placeholder, the red group only black
                                // ones, and other groups see everything. A null rating counts as
                                // unrated.
                                if(UserPrefrence.getContentGroup().equalsIgnoreCase("green")){
                                    if("black".equalsIgnoreCase(commentMatchList.get(i).item.rating)||"red".equalsIgnoreCase(commentMatchList.get(i).item.rating)){
                                        txtComment.setText(context.getResources().getString(R.string.poll_black_txt));

                                    }
                                }else if(UserPrefrence.getContentGroup().equalsIgnoreCase("red")){
                                    if("black".equalsIgnoreCase(commentMatchList.get(i).item.rating)){
                                        txtComment.setText(context.getResources().getString(R.string.poll_black_txt));
                                    }
                                }

                            // Index of this comment in commentMatchList, captured for the
                            // listeners below.
                            final int position=i;
                            ivSmile.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NetworkUtil isInterNetConnection = new NetworkUtil();
                                    if (!isInterNetConnection.isInternetConnected(context)) {

                                        AlertUtils alertsError = new AlertUtils();
                                        alertsError.showNetworkToast(context);

                                    } else {
                                        // Toggles the comment's smile in the model and on screen,
                                        // then tells commentSmileListener. For a count of 1 that
                                        // the user smiled at, removal gives 0 and hides the count.
                                        hasSmiled = commentMatchList.get(position).item.hasSmiled;
                                        if (!hasSmiled) {
                                            commentMatchList.get(position).item.setHasSmiled(true);
                                            ivSmile.setImageResource(R.drawable.smile);
                                            commentSmileListener.smileClicked(Constants.SMILE_ADD,
                                                    commentMatchList.get(position).item.id);
                                            commentMatchList.get(position).item.setSmileCount(commentMatchList.get(position).item.getSmileCount() + 1);
                                            int smilecount = commentMatchList.get(position).item.getSmileCount();
                                            txtSmilecount.setText("(" + smilecount + ")");
                                            txtSmilecount.setVisibility(View.VISIBLE);
                                        } else {
                                            ivSmile.setImageResource(R.drawable.smile_gray);
                                            commentMatchList.get(position).item.setHasSmiled(false);
                                            commentMatchList.get(position).item.setSmileCount(commentMatchList.get(position).item.getSmileCount() - 1);
                                            commentSmileListener.smileClicked(Constants.SMILE_REMOVE,
                                                    commentMatchList.get(position).item.id);
                                            int smilecount = commentMatchList.get(position).item.getSmileCount();
                                            txtSmilecount.setText("(" + smilecount + ")");
                                            if(smilecount!=0){
                                                txtSmilecount.setVisibility(View.VISIBLE);
                                            }else {
                                                txtSmilecount.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }});

                            // Rates one comment: rebuilds the question and response beans from the
                            // row's entry, makes a comment bean from the index, comment id and the
                            // shown name and text, and passes the Intent with holder, index and
                            // list to meAnsResponseCommentListener under "commentrate".
                            ivOnline.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    CreateQuestionBean(itemPostion, vh, getItem(itemPostion));
                                    CreateResponseBean(itemPostion, vh, getItem(itemPostion));

                                    // The avatar URL stays empty for a comment without a user, and
                                    // a failure building the comment bean leaves it null in the
                                    // Intent.
                                    String commentUserImageURL="";
                                    ContentSafetyResponseCommentBean contentSafetyResponseComment=null;
                                    try{
                                        if(commentMatchList.get(position).item.user!=null)
                                        {
                                            commentUserImageURL = commentMatchList.get(position).item.user.photos.medium;
                                        }
                                    }catch (Exception e) {
                                    }
                                    try{
                                        contentSafetyResponseComment = new ContentSafetyResponseCommentBean(position+"",
                                                commentMatchList.get(position).item.id,
                                                txtcmtUserName.getText().toString(),
                                                commentUserImageURL,
                                                txtComment.getText().toString());
                                    }catch (Exception e){}

                                    Intent i = new Intent(context, ContentSafetyActivity.class);
                                    i.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT);
                                    i.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
                                    i.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE, contentSafetyResponse);
                                    i.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT, contentSafetyResponseComment);

                                    meAnsResponseCommentListener.responseCommentListener(viewHolder,
                                            position, commentMatchList, i,"commentrate");
                                }
                            });

                            PrintLog.debug("clist", "SpannedView");
                            // @-name links on the comment text as it stands now; the text is
                            // rebuilt below and linked again.
                            SpannedView sp = new SpannedView((Activity)context, txtComment);
                            sp.setClickableStringPrefix("@", getContext().getResources().getInteger(R.color.blue),
                                    SpannedView.MeOtherActivity);

                            // Sets txtComment again from the model's comment text, adding blue URL
                            // spans and @-name links as for answers; a null or empty comment
                            // clears it.
                            try{
                                if(commentMatchList.get(i).item.comment!=null && !commentMatchList.get(i).item.comment.equals("")) {
                                    txtComment.setText(commentMatchList.get(i).item.comment+"");
                                    try{
                                        SpannableString text2 = new SpannableString(txtComment.getText().toString());
                                        	indexes = new ArrayList<IndexBean>();
                	                    	  String givenStrs = txtComment.getText().toString();
                	                    	indexes = findindexes(givenStrs, StringUtils.getURLFromString(givenStrs));
                	                    	PrintLog.debug("grace", ""+StringUtils.getURLFromString(givenStrs));
                	                    	for(int j=0;j<indexes.size();j++)
                	                    	{
                	                    		System.out.print("\nindexes are"+indexes.get(j).getStart()+" "+indexes.get(j).getEnd());
                	                    		text2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), indexes.get(j).getStart(), indexes.get(j).getEnd(), 0);
                	                    		text2.setSpan(new MyClickableSpan(txtComment.getText().toString().substring(indexes.get(j).getStart(), indexes.get(j).getEnd())), indexes.get(j).getStart(), indexes.get(j).getEnd(), 0);
                	                    		txtComment.setMovementMethod(LinkMovementMethod.getInstance());
                	                    	}
                	                    	txtComment.setText(text2, BufferType.SPANNABLE);
                                    }catch(Exception e)
                                    {
                            			
                            		}
                                    
                                    SpannedView sp1 = new SpannedView((Activity) context, txtComment);
                                    try {
                                        sp1.setClickableStringPrefix("@", getContext().getResources().getInteger(R.color.blue),
                                                SpannedView.MeOtherActivity);
                                    } catch (Exception e){
                                        // If the @-name pass throws, the comment text is cleared.
                                        txtComment.setText("");
                                    }
                                }else {
                                    txtComment.setText("");
                                }
                            }catch (Exception e) {
                                txtComment.setText("");
                            }
                            } catch (Exception e) {
                            }

                        }

                    }
                } catch (Exception e) {
                }
            }
        }
     
        
        /**
         * Builds contentSafetyBean for the question at pos. Callers put this bean into intents, so
         * it must run before they read it. The kind is chosen in this order: text with no
         * attachments gives "text"; text with attachments gives "image" or "gif" from the first
         * photo, otherwise "youtube" when the first link has a youtube_id, otherwise "link"; a
         * question without text gets the same kinds from its attachments, and without those a
         * "text" bean with empty media fields. The name and
         * question text are taken from the bound row's views, not from the model.
         */
        private void CreateQuestionBean(
		int pos,ViewHolder vh, MeuserAnswerParser.Matches matches) {
	// Avatar URL is left empty when the row shows the anonymous label, and any failure reading it
	// also leaves it empty.
	String userImageURL="";
	try{
	if(vh.txtUserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
		userImageURL = "";
	} else {
		userImageURL = matchesList.get(pos).item.question.user.photos.medium;
	} 
	}catch (Exception e) {
	}
	
	
	  // Each link field is read in its own try so a missing link list leaves that field empty;
	  // these four values feed the link-type beans.
	  String linkTitle="";
	    try{
	    	linkTitle=matchesList.get(pos).item.question.attachments.links.get(0).title;
	    }
	    catch(Exception e)
	    {
	    	
	    }
		String linkImage="";
	    try{
	    	linkImage=matchesList.get(pos).item.question.attachments.links.get(0).image;
	    }
	    catch(Exception e)
	    {
	    	
	    }
		String linkDesc="";
	    try{
	    	linkDesc=matchesList.get(pos).item.question.attachments.links.get(0).description;
	    }
	    catch(Exception e)
	    {
	    	
	    }
		String linkdomain="";
	    try{
	    	linkdomain=matchesList.get(pos).item.question.attachments.links.get(0).domain;
	    }
	    catch(Exception e)
	    {
	    	
	    }
	    
	    
	    try {
	    // Two mirrored halves choose the kind: with a known author its isFollowing flag is passed,
	    // without one false is passed; the branches are otherwise the same. Name and text come
	    // from txtUserName and txtStatus, so for a hidden question the bean carries the protected
	    // notice rather than the question text.
	    if(matchesList.get(pos).item.question.user!=null)
        {
        if((matchesList.get(pos).item.question.text!=null && !matchesList.get(pos).item.question.text.equals("")) 
            && matchesList.get(pos).item.question.attachments==null)
        {
            
            String type="text";
            contentSafetyBean=new ContentSafetyBean(pos+"",
                type,
                vh.txtUserName.getText().toString(), 
                userImageURL, 
                matchesList.get(pos).item.question.created, 
                matchesList.get(pos).item.question.responseCount+"", 
                matchesList.get(pos).item.question.smileCount+"", 
                matchesList.get(pos).item.question.rating,
                matchesList.get(pos).item.question.socratesId,
                vh.txtStatus.getText().toString(),
                "", "", "", 
                "", "", "", 
                "", "", "", 
                matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
        }
        else if(matchesList.get(pos).item.question.text!=null && !matchesList.get(pos).item.question.text.equals(""))
        {
            if(matchesList.get(pos).item.question.attachments!=null)
            {
                
                // Image and GIF are told apart by the .gif ending of the first photo's full URL; a
                // photo list is checked before links.
                if(matchesList.get(pos).item.question.attachments.photos!=null)
                {
                    if(!matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif"))
                    {
                        String type="image";
                        contentSafetyBean=new ContentSafetyBean(pos+"",
                            type,
                            vh.txtUserName.getText().toString(), 
                            userImageURL, 
                            matchesList.get(pos).item.question.created, 
                            matchesList.get(pos).item.question.responseCount+"", 
                            matchesList.get(pos).item.question.smileCount+"", 
                            matchesList.get(pos).item.question.rating,
                            matchesList.get(pos).item.question.socratesId,
                            vh.txtStatus.getText().toString(),
                            matchesList.get(pos).item.question.attachments.photos.get(0).full, "", "", 
                            "", "", "", 
                            "", "", matchesList.get(pos).item.question.attachments.photos.get(0).full, 
                            matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);   
                        }
            
                    else
                    {
                    if(matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif"))
                    {
                        String type="gif";
                        contentSafetyBean=new ContentSafetyBean(pos+"",
                            type,
                            vh.txtUserName.getText().toString(), 
                            userImageURL, 
                            matchesList.get(pos).item.question.created, 
                            matchesList.get(pos).item.question.responseCount+"", 
                            matchesList.get(pos).item.question.smileCount+"", 
                            matchesList.get(pos).item.question.rating,
                            matchesList.get(pos).item.question.socratesId,
                            vh.txtStatus.getText().toString(),
                            "", 
                            matchesList.get(pos).item.question.attachments.photos.get(0).full, "", 
                            "", "", "", 
                            "", "", "", 
                            matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
                    }
                 }   
                    }
                        
                
                
                else if(matchesList.get(pos).item.question.attachments.links!=null)
                {
                    // The watch URL is YoutubeUrl followed by the id, and the link's image is
                    // passed as the thumbnail.
                    if(matchesList.get(pos).item.question.attachments.links.get(0).youtube_id!=null && !matchesList.get(pos).item.question.attachments.links.get(0).youtube_id.equals(""))
                    {
                        if(matchesList.get(pos).item.question.attachments.links.get(0).youtube_id!=null &&
                        !matchesList.get(pos).item.question.attachments.links.get(0).youtube_id.equals(""))
                        {
                            String type="youtube";
                            PrintLog.debug("feedqun","youtube");
                            contentSafetyBean=new ContentSafetyBean(pos+"",
                                type,
                                vh.txtUserName.getText().toString(), 
                                userImageURL, 
                                matchesList.get(pos).item.question.created, 
                                matchesList.get(pos).item.question.responseCount+"", 
                                matchesList.get(pos).item.question.smileCount+"", 
                                matchesList.get(pos).item.question.rating,
                                matchesList.get(pos).item.question.socratesId,
                                vh.txtStatus.getText().toString(),
                                "", 
                                "", YoutubeUrl+matchesList.get(pos).item.question.attachments.links.get(0).youtube_id, 
                                matchesList.get(pos).item.question.attachments.links.get(0).image, 
                                "", "", 
                                "", "", ""
                                ,matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
                       }
                    }
            
                    else
                    {
                        // Link beans reuse the title, description, domain and image read at the
                        // top of the method.
                        String type="link";
                        PrintLog.debug("feedqun","link"+matchesList.get(pos).item.question.attachments.links.get(0).title);
                        contentSafetyBean=new ContentSafetyBean(pos+"",
                            type,
                            vh.txtUserName.getText().toString(), 
                            userImageURL, 
                            matchesList.get(pos).item.question.created, 
                            matchesList.get(pos).item.question.responseCount+"", 
                            matchesList.get(pos).item.question.smileCount+"", 
                            matchesList.get(pos).item.question.rating,
                            matchesList.get(pos).item.question.socratesId,
                            vh.txtStatus.getText().toString(),
                            "", 
                            "", "", "", 
                            linkTitle, linkDesc, linkdomain, 
                            linkImage, "",matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
                        PrintLog.debug("feedqun","link ttitle"+contentSafetyBean.questionLinkTitle);
                    }                        
                    }
                
                
           }
        }
        else if(matchesList.get(pos).item.question.attachments!=null)
       {
    	 if((matchesList.get(pos).item.question.text==null || matchesList.get(pos).item.question.text.equals("")) 
    		 && matchesList.get(pos).item.question.attachments!=null)
         {
            if(matchesList.get(pos).item.question.attachments.photos!=null)
            {
                if(!matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif"))
                {
                    String type="image";
                    contentSafetyBean=new ContentSafetyBean(pos+"",
                        type,
                        vh.txtUserName.getText().toString(), 
                        userImageURL, 
                        matchesList.get(pos).item.question.created, 
                        matchesList.get(pos).item.question.responseCount+"", 
                        matchesList.get(pos).item.question.smileCount+"", 
                        matchesList.get(pos).item.question.rating,
                        matchesList.get(pos).item.question.socratesId,
                        vh.txtStatus.getText().toString(),
                        matchesList.get(pos).item.question.attachments.photos.get(0).full, "", "", 
                        "", "", "", 
                        "", "", "", 
                        matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);   
                    }
        
                else
                {
                if(matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif"))
                {
                    String type="gif";
                    contentSafetyBean=new ContentSafetyBean(pos+"",
                        type,
                        vh.txtUserName.getText().toString(), 
                        userImageURL, 
                        matchesList.get(pos).item.question.created, 
                        matchesList.get(pos).item.question.responseCount+"", 
                        matchesList.get(pos).item.question.smileCount+"", 
                        matchesList.get(pos).item.question.rating,
                        matchesList.get(pos).item.question.socratesId,
                        vh.txtStatus.getText().toString(),
                        "", matchesList.get(pos).item.question.attachments.photos.get(0).full, "", 
                        "", "", "", 
                        "", "", "", 
                        matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
                }
             }   
                }
                    
            
            
            else if(matchesList.get(pos).item.question.attachments.links!=null)
            {
                if(matchesList.get(pos).item.question.attachments.links.get(0).youtube_id!=null && !matchesList.get(pos).item.question.attachments.links.get(0).youtube_id.equals(""))
                {
                    if(matchesList.get(pos).item.question.attachments.links.get(0).youtube_id!=null &&
                    !matchesList.get(pos).item.question.attachments.links.get(0).youtube_id.equals(""))
                    {
                        String type="youtube";
                        contentSafetyBean=new ContentSafetyBean(pos+"",
                            type,
                            vh.txtUserName.getText().toString(), 
                            userImageURL, 
                            matchesList.get(pos).item.question.created, 
                            matchesList.get(pos).item.question.responseCount+"", 
                            matchesList.get(pos).item.question.smileCount+"", 
                            matchesList.get(pos).item.question.rating,
                            matchesList.get(pos).item.question.socratesId,
                            vh.txtStatus.getText().toString(),
                            "", 
                            "", YoutubeUrl+matchesList.get(pos).item.question.attachments.links.get(0).youtube_id, 
                            matchesList.get(pos).item.question.attachments.links.get(0).image, 
                            "", "", 
                            "", "", ""
                            ,matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
                   }
                }
        
                else
                {
                    String type="link";
                    contentSafetyBean=new ContentSafetyBean(pos+"",
                        type,
                        vh.txtUserName.getText().toString(), 
                        userImageURL, 
                        matchesList.get(pos).item.question.created, 
                        matchesList.get(pos).item.question.responseCount+"", 
                        matchesList.get(pos).item.question.smileCount+"", 
                        matchesList.get(pos).item.question.rating,
                        matchesList.get(pos).item.question.socratesId,
                        vh.txtStatus.getText().toString(),
                        "", 
                        "", "", "", 
                        linkTitle, linkDesc, linkdomain, 
                        linkImage, "",matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
                }                        
                }
     }
    }
        else
        {
            // Reached when the question has neither text nor attachments: a text bean with every
            // media field empty.
            String type="text";
            contentSafetyBean=new ContentSafetyBean(pos+"",
                type,
                vh.txtUserName.getText().toString(), 
                userImageURL, 
                matchesList.get(pos).item.question.created, 
                matchesList.get(pos).item.question.responseCount+"", 
                matchesList.get(pos).item.question.smileCount+"", 
                matchesList.get(pos).item.question.rating,
                matchesList.get(pos).item.question.socratesId,
                vh.txtStatus.getText().toString(),
                "", "", "", 
                "", "", "", 
                "", "", "", 
                matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
        }
	    } else if((matchesList.get(pos).item.question.text!=null && !matchesList.get(pos).item.question.text.equals("")) 
	            && matchesList.get(pos).item.question.attachments==null)
	        {
	            
	            // From here on the author is null: the same branches as above, with false for
	            // isFollowing.
	            String type="text";
	            contentSafetyBean=new ContentSafetyBean(pos+"",
	                type,
	                vh.txtUserName.getText().toString(), 
	                userImageURL, 
	                matchesList.get(pos).item.question.created, 
	                matchesList.get(pos).item.question.responseCount+"", 
	                matchesList.get(pos).item.question.smileCount+"", 
	                matchesList.get(pos).item.question.rating,
	                matchesList.get(pos).item.question.socratesId,
	                vh.txtStatus.getText().toString(),
	                "", "", "", 
	                "", "", "", 
	                "", "", "", 
	                false,matchesList.get(pos).item.question.hidden);
	        }
	        else if(matchesList.get(pos).item.question.text!=null && !matchesList.get(pos).item.question.text.equals(""))
	        {
	            if(matchesList.get(pos).item.question.attachments!=null)
	            {
	                
	                if(matchesList.get(pos).item.question.attachments.photos!=null)
	                {
	                    if(!matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif"))
	                    {
	                        String type="image";
	                        contentSafetyBean=new ContentSafetyBean(pos+"",
	                            type,
	                            vh.txtUserName.getText().toString(), 
	                            userImageURL, 
	                            matchesList.get(pos).item.question.created, 
	                            matchesList.get(pos).item.question.responseCount+"", 
	                            matchesList.get(pos).item.question.smileCount+"", 
	                            matchesList.get(pos).item.question.rating,
	                            matchesList.get(pos).item.question.socratesId,
	                            vh.txtStatus.getText().toString(),
	                            matchesList.get(pos).item.question.attachments.photos.get(0).full, "", "", 
	                            "", "", "", 
	                            "", "", matchesList.get(pos).item.question.attachments.photos.get(0).full, 
	                            false,matchesList.get(pos).item.question.hidden);   
	                        }
	            
	                    else
	                    {
	                    if(matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif"))
	                    {
	                        String type="gif";
	                        contentSafetyBean=new ContentSafetyBean(pos+"",
	                            type,
	                            vh.txtUserName.getText().toString(), 
	                            userImageURL, 
	                            matchesList.get(pos).item.question.created, 
	                            matchesList.get(pos).item.question.responseCount+"", 
	                            matchesList.get(pos).item.question.smileCount+"", 
	                            matchesList.get(pos).item.question.rating,
	                            matchesList.get(pos).item.question.socratesId,
	                            vh.txtStatus.getText().toString(),
	                            "", 
	                            matchesList.get(pos).item.question.attachments.photos.get(0).full, "", 
	                            "", "", "", 
	                            "", "", "", 
	                            false,matchesList.get(pos).item.question.hidden);
	                    }
	                 }   
	                    }
	                        
	                
	                
	                else if(matchesList.get(pos).item.question.attachments.links!=null)
	                {
	                    if(matchesList.get(pos).item.question.attachments.links.get(0).youtube_id!=null && !matchesList.get(pos).item.question.attachments.links.get(0).youtube_id.equals(""))
	                    {
	                        if(matchesList.get(pos).item.question.attachments.links.get(0).youtube_id!=null &&
	                        !matchesList.get(pos).item.question.attachments.links.get(0).youtube_id.equals(""))
	                        {
	                            String type="youtube";
	                            PrintLog.debug("feedqun","youtube");
	                            contentSafetyBean=new ContentSafetyBean(pos+"",
	                                type,
	                                vh.txtUserName.getText().toString(), 
	                                userImageURL, 
	                                matchesList.get(pos).item.question.created, 
	                                matchesList.get(pos).item.question.responseCount+"", 
	                                matchesList.get(pos).item.question.smileCount+"", 
	                                matchesList.get(pos).item.question.rating,
	                                matchesList.get(pos).item.question.socratesId,
	                                vh.txtStatus.getText().toString(),
	                                "", 
	                                "", YoutubeUrl+matchesList.get(pos).item.question.attachments.links.get(0).youtube_id, 
	                                matchesList.get(pos).item.question.attachments.links.get(0).image, 
	                                "", "", 
	                                "", "", ""
	                                ,false,matchesList.get(pos).item.question.hidden);
	                       }
	                    }
	            
	                    else
	                    {
	                        String type="link";
	                        PrintLog.debug("feedqun","link"+matchesList.get(pos).item.question.attachments.links.get(0).title);
	                        contentSafetyBean=new ContentSafetyBean(pos+"",
	                            type,
	                            vh.txtUserName.getText().toString(), 
	                            userImageURL, 
	                            matchesList.get(pos).item.question.created, 
	                            matchesList.get(pos).item.question.responseCount+"", 
	                            matchesList.get(pos).item.question.smileCount+"", 
	                            matchesList.get(pos).item.question.rating,
	                            matchesList.get(pos).item.question.socratesId,
	                            vh.txtStatus.getText().toString(),
	                            "", 
	                            "", "", "", 
	                            linkTitle, linkDesc, linkdomain, 
	                            linkImage, "",false,matchesList.get(pos).item.question.hidden);
	                        PrintLog.debug("feedqun","link ttitle"+contentSafetyBean.questionLinkTitle);
	                    }                        
	                    }
	                
	                
	           }
	        }
         else if(matchesList.get(pos).item.question.attachments!=null)
           {
             if((matchesList.get(pos).item.question.text==null || matchesList.get(pos).item.question.text.equals(""))
                 && matchesList.get(pos).item.question.attachments!=null)
             {
                if(matchesList.get(pos).item.question.attachments.photos!=null)
                {
                    if(!matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif"))
                    {
                        String type="image";
                        contentSafetyBean=new ContentSafetyBean(pos+"",
                            type,
                            vh.txtUserName.getText().toString(), 
                            userImageURL, 
                            matchesList.get(pos).item.question.created, 
                            matchesList.get(pos).item.question.responseCount+"", 
                            matchesList.get(pos).item.question.smileCount+"", 
                            matchesList.get(pos).item.question.rating,
                            matchesList.get(pos).item.question.socratesId,
                            vh.txtStatus.getText().toString(),
                            matchesList.get(pos).item.question.attachments.photos.get(0).full, "", "", 
                            "", "", "", 
                            "", "", "", 
                            false,matchesList.get(pos).item.question.hidden);   
                        }
            
                    else
                    {
                    if(matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif"))
                    {
                        String type="gif";
                        contentSafetyBean=new ContentSafetyBean(pos+"",
                            type,
                            vh.txtUserName.getText().toString(), 
                            userImageURL, 
                            matchesList.get(pos).item.question.created, 
                            matchesList.get(pos).item.question.responseCount+"", 
                            matchesList.get(pos).item.question.smileCount+"", 
                            matchesList.get(pos).item.question.rating,
                            matchesList.get(pos).item.question.socratesId,
                            vh.txtStatus.getText().toString(),
                            "", matchesList.get(pos).item.question.attachments.photos.get(0).full, "", 
                            "", "", "", 
                            "", "", "", 
                            false,matchesList.get(pos).item.question.hidden);
                    }
                 }   
                    }
                        
                
                
                else if(matchesList.get(pos).item.question.attachments.links!=null)
                {
                    if(matchesList.get(pos).item.question.attachments.links.get(0).youtube_id!=null && !matchesList.get(pos).item.question.attachments.links.get(0).youtube_id.equals(""))
                    {
                        if(matchesList.get(pos).item.question.attachments.links.get(0).youtube_id!=null &&
                        !matchesList.get(pos).item.question.attachments.links.get(0).youtube_id.equals(""))
                        {
                            String type="youtube";
                            contentSafetyBean=new ContentSafetyBean(pos+"",
                                type,
                                vh.txtUserName.getText().toString(), 
                                userImageURL, 
                                matchesList.get(pos).item.question.created, 
                                matchesList.get(pos).item.question.responseCount+"", 
                                matchesList.get(pos).item.question.smileCount+"", 
                                matchesList.get(pos).item.question.rating,
                                matchesList.get(pos).item.question.socratesId,
                                vh.txtStatus.getText().toString(),
                                "", 
                                "", YoutubeUrl+matchesList.get(pos).item.question.attachments.links.get(0).youtube_id, 
                                matchesList.get(pos).item.question.attachments.links.get(0).image, 
                                "", "", 
                                "", "", ""
                                ,false,matchesList.get(pos).item.question.hidden);
                       }
                    }
            
                    else
                    {
                        String type="link";
                        contentSafetyBean=new ContentSafetyBean(pos+"",
                            type,
                            vh.txtUserName.getText().toString(), 
                            userImageURL, 
                            matchesList.get(pos).item.question.created, 
                            matchesList.get(pos).item.question.responseCount+"", 
                            matchesList.get(pos).item.question.smileCount+"", 
                            matchesList.get(pos).item.question.rating,
                            matchesList.get(pos).item.question.socratesId,
                            vh.txtStatus.getText().toString(),
                            "", 
                            "", "", "", 
                            linkTitle, linkDesc, linkdomain, 
                            linkImage, "",false,matchesList.get(pos).item.question.hidden);
                    }                        
                    }
         }
        }
        else
        {
            String type="text";
            contentSafetyBean=new ContentSafetyBean(pos+"",
                type,
                vh.txtUserName.getText().toString(), 
                userImageURL, 
                matchesList.get(pos).item.question.created, 
                matchesList.get(pos).item.question.responseCount+"", 
                matchesList.get(pos).item.question.smileCount+"", 
                matchesList.get(pos).item.question.rating,
                matchesList.get(pos).item.question.socratesId,
                vh.txtStatus.getText().toString(),
                "", "", "", 
                "", "", "", 
                "", "", "", 
                false,matchesList.get(pos).item.question.hidden);
        }
	    }catch(Exception e)
	    {
	    	// Any exception, such as a null question or an empty photo list, is only logged, and
	    	// contentSafetyBean keeps its previous value.
	    	PrintLog.debug("feedqun","excep"+e);
	    }
	
}

        
        private void CreateResponseBean(int pos,ViewHolder vh, MeuserAnswerParser.Matches matches)
         {
            

            // Same anonymous rule as the question bean, applied to the answerer's shown name and
            // avatar.
            String ansuserImageURL="";
            try{
            if(vh.txtAnsUserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
                ansuserImageURL = "";
            } else {
                ansuserImageURL = matchesList.get(pos).item.response.user.photos.medium;
            } 
            }catch (Exception e) {
            }
            
            // Chooses the response kind like CreateQuestionBean, with two differences: a non-GIF
            // image is recognised from the medium URL while a GIF is recognised from the full URL,
            // and a response without text first gets a plain text bean with an empty rating,
            // replaced when an attachment kind applies.
            try {
            if(matches.item.response.text!=null && !matches.item.response.text.equals("") && matches.item.response.attachments==null)
            {
                String type="text";
                contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                type,
                vh.txtAnsUserName.getText().toString(), 
                ansuserImageURL, 
                matches.item.response.created, 
                matches.item.response.commentCount+"", 
                matches.item.response.smileCount+"", 
                matches.item.response.rating,
                matches.item.response.id,
                matches.item.response.text,
                "", "", "", 
                "", "", "", 
                "", "", "",
                matches.item.response.hidden);
            }
            else if(matches.item.response.text!=null && !matches.item.response.text.equals("")) 
            {
                if(matches.item.response.attachments!=null)
                {
                    if(matches.item.response.attachments.photos!=null)
                    {
                        if(!matches.item.response.attachments.photos.get(0).medium.endsWith(".gif"))
                        {
                            String type="image";
                            PrintLog.debug("content adapter","image");
                            contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                            type,
                            vh.txtAnsUserName.getText().toString(), 
                            ansuserImageURL, 
                            matches.item.response.created, 
                            matches.item.response.commentCount+"", 
                            matches.item.response.smileCount+"", 
                            matches.item.response.rating,
                            matches.item.response.id,
                            matches.item.response.text,
                            matches.item.response.attachments.photos.get(0).medium, 
                            "", "", "", 
                            "", "", "", 
                            "", matches.item.response.attachments.photos.get(0).medium, 
                            matches.item.response.hidden);
                            }
                        else
                        {
                            if(matches.item.response.attachments.photos.get(0).full.endsWith(".gif"))
                            {
                                String type="gif";
                                PrintLog.debug("content adapter","image");
                                contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                                type,
                                vh.txtAnsUserName.getText().toString(), 
                                ansuserImageURL, 
                                matches.item.response.created, 
                                matches.item.response.commentCount+"", 
                                matches.item.response.smileCount+"", 
                                matches.item.response.rating,
                                matches.item.response.id,
                                matches.item.response.text,
                                "", 
                                matches.item.response.attachments.photos.get(0).full, "", 
                                "", "", "", 
                                "", "", "", 
                                matches.item.response.hidden);
                            }
                            }
                    }
                    else if(matches.item.response.attachments.links!=null)
                    {
                         // The watch URL is YoutubeUrl followed by the id, and the link's image is
                         // passed as the thumbnail.
                         if(matches.item.response.attachments.links.get(0).youtube_id!=null && 
                          !matches.item.response.attachments.links.get(0).youtube_id.equals(""))
                         {
                             if(matches.item.response.attachments.links.get(0).youtube_id!=null 
                             && !matches.item.response.attachments.links.get(0).youtube_id
                             .equals(""))
                             {
                                  String type="youtube";
                                  contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                                    type,
                                    vh.txtAnsUserName.getText().toString(), 
                                    ansuserImageURL, 
                                    matches.item.response.created, 
                                    matches.item.response.commentCount+"", 
                                    matches.item.response.smileCount+"", 
                                    matches.item.response.rating,
                                    matches.item.response.id,
                                    matches.item.response.text,
                                    "", "", 
                                    YoutubeUrl+matches.item.response.attachments.links.get(0).youtube_id,
                                    matches.item.response.attachments.links.get(0).image, 
                                    "", "", "", 
                                    "", "", 
                                    matches.item.response.hidden);
                             }
                        }
                        else
                       {
                            String type="link";
                            contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                            type,
                            vh.txtAnsUserName.getText().toString(), 
                            ansuserImageURL, 
                            matches.item.response.created, 
                            matches.item.response.commentCount+"", 
                            matches.item.response.smileCount+"", 
                            matches.item.response.rating,
                            matches.item.response.id,
                            matches.item.response.text,
                            "", "", "", 
                            "", matches.item.response.attachments.links.get(0).title, matches.item.response.attachments.links.get(0).description, 
                            matches.item.response.attachments.links.get(0).domain, matches.item.response.attachments.links.get(0).image, "",
                            matches.item.response.hidden);
                        } 
                    }
                }
            }
            else if(matches.item.response.text==null || matches.item.response.text.equals(""))
            {
                // With no text, a response without attachments keeps this text bean, whose rating
                // is empty.
                PrintLog.debug("content adapter","text null");
                String type="text";
                contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                type,
                vh.txtAnsUserName.getText().toString(), 
                ansuserImageURL, 
                matches.item.response.created, 
                matches.item.response.commentCount+"", 
                matches.item.response.smileCount+"", 
                "",
                matches.item.response.id,
                matches.item.response.text,
                "", "", "", 
                "", "", "", 
                "", "", "",
                matches.item.response.hidden);
                if(matches.item.response.attachments!=null)
                {
                    if(matches.item.response.attachments.photos!=null)
                    {
                        if(!matches.item.response.attachments.photos.get(0).medium.endsWith(".gif"))
                        {
                            type="image";
                            PrintLog.debug("content adapter","image");
                            contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                            type,
                            vh.txtAnsUserName.getText().toString(), 
                            ansuserImageURL, 
                            matches.item.response.created, 
                            matches.item.response.commentCount+"", 
                            matches.item.response.smileCount+"", 
                            matches.item.response.rating,
                            matches.item.response.id,
                            matches.item.response.text,
                            matches.item.response.attachments.photos.get(0).medium, 
                            "", "", "", 
                            "", "", "", 
                            "", matches.item.response.attachments.photos.get(0).medium, 
                            matches.item.response.hidden);
                            }
                        else
                        {
                            if(matches.item.response.attachments.photos.get(0).full.endsWith(".gif"))
                            {
                                type="gif";
                                PrintLog.debug("content adapter","image");
                                contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                                type,
                                vh.txtAnsUserName.getText().toString(), 
                                ansuserImageURL, 
                                matches.item.response.created, 
                                matches.item.response.commentCount+"", 
                                matches.item.response.smileCount+"", 
                                matches.item.response.rating,
                                matches.item.response.id,
                                matches.item.response.text,
                                "", 
                                matches.item.response.attachments.photos.get(0).full, "", 
                                "", "", "", 
                                "", "", "", 
                                matches.item.response.hidden);
                            }
                            }
                    }
                    else if(matches.item.response.attachments.links!=null)
                    {
                         if(matches.item.response.attachments.links.get(0).youtube_id!=null && 
                          !matches.item.response.attachments.links.get(0).youtube_id.equals(""))
                         {
                             if(matches.item.response.attachments.links.get(0).youtube_id!=null 
                             && !matches.item.response.attachments.links.get(0).youtube_id
                             .equals(""))
                             {
                                  type="youtube";
                                  contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                                    type,
                                    vh.txtAnsUserName.getText().toString(), 
                                    ansuserImageURL, 
                                    matches.item.response.created, 
                                    matches.item.response.commentCount+"", 
                                    matches.item.response.smileCount+"", 
                                    matches.item.response.rating,
                                    matches.item.response.id,
                                    matches.item.response.text,
                                    "", "", 
                                    YoutubeUrl+matches.item.response.attachments.links.get(0).youtube_id,
                                    matches.item.response.attachments.links.get(0).image, 
                                    "", "", "", 
                                    "", "", 
                                    matches.item.response.hidden);
                             }
                        }
                        else
                       {
                            type="link";
                            contentSafetyResponse=new ContentSafetyResponseBean(pos+"",
                            type,
                            vh.txtAnsUserName.getText().toString(), 
                            ansuserImageURL, 
                            matches.item.response.created, 
                            matches.item.response.commentCount+"", 
                            matches.item.response.smileCount+"", 
                            matches.item.response.rating,
                            matches.item.response.id,
                            matches.item.response.text,
                            "", "", "", 
                            "", matches.item.response.attachments.links.get(0).title, matches.item.response.attachments.links.get(0).description, 
                            matches.item.response.attachments.links.get(0).domain, matches.item.response.attachments.links.get(0).image, "",
                            matches.item.response.hidden);
                        } 
                    }
                }
            }
	    }catch(Exception e)
	    {
	    	PrintLog.debug("feedqun","excep"+e);
	    }
            
        }

        /**
         * Applies a new rating to the comment at commentItemPostion in commentMatchList and to its
         * row in viewHolder.commentList. The model rating is set first; the model text becomes the
         * placeholder for black or red in the green group, and for black in other groups, where
         * the shown text is replaced too. The badge turns red or black to match, and exceptions
         * such as an index outside the list are swallowed.
         */
        public void updateCommentItem(ViewHolder viewHolder, ArrayList<CommentsOfResponseParser.Match> commentList,
                int commentItemPostion, String contentrate) {
            try{
                PrintLog.debug("meQuestion", "comment Item Position"+commentItemPostion);
                commentMatchList.get(commentItemPostion).item.rating = contentrate;
                if(UserPrefrence.getContentGroup().equalsIgnoreCase("green")){
                    if(contentrate.equalsIgnoreCase("black")||contentrate.equalsIgnoreCase("red")){
                        commentMatchList.get(commentItemPostion).item.comment = context.getResources().getString(R.string.poll_black_txt);
                    }
                }else if(contentrate.equalsIgnoreCase("black")){
                    commentMatchList.get(commentItemPostion).item.comment = context.getResources().getString(R.string.poll_black_txt);
                    // comment text view inside the comment row
                    ((SSTextView)((LinearLayout)((RelativeLayout) viewHolder.commentList.getChildAt(commentItemPostion))
                            .getChildAt(0)).getChildAt(1))
                            .setText(context.getResources().getString(R.string.poll_black_txt));
                }
                // The badge is reached as child 2 of the row's RelativeLayout, and the text above
                // as child 1 of the row's first child, so reordering comments_listitem changes
                // what these casts reach; a failing cast ends in the catch.
                if(contentrate.equalsIgnoreCase("red")){
                    ((ImageView)((RelativeLayout) viewHolder.commentList.getChildAt(commentItemPostion)).getChildAt(2))
                            .setBackgroundResource(R.drawable.red_content_rate);
                }else if(contentrate.equalsIgnoreCase("black")){
                    ((ImageView)((RelativeLayout) viewHolder.commentList.getChildAt(commentItemPostion)).getChildAt(2))
                            .setBackgroundResource(R.drawable.black_content_rate);
                }
            }catch (Exception e) {
            }
        }
	    
	    class MyClickableSpan extends ClickableSpan{
	    	

			String clicked;
	    	public MyClickableSpan(String string) {
	    		this.clicked=string;
	    	} 
	    	@Override
	    	public void onClick(View tv) {
	    		if(!clicked.startsWith("http") && !clicked.startsWith("https"))
	    		{
	    			clicked = "https://" + clicked; 
	    		}
	    		Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse(clicked));
	    		getContext().startActivity(intent);
	    		
	    	}
	    	/**
	    	 * Only turns underlining on; without calling super the span applies no link colour, so
	    	 * the text keeps its colour unless a ForegroundColorSpan is also set, as the answer
	    	 * and comment passes do.
	    	 */
	    	@Override
	    	public void updateDrawState(TextPaint ds) {
	    		ds.setUnderlineText(true);
	    	}

	    }
	    
	    /**
	     * Set once in the constructor and used only to size GIFs embedded in the web views.
	     */
	    int width, density;
	    /**
	     * Scratch string for the smile-row sentence, rewritten on each smile-row bind.
	     */
	    String smileText;


/**
 * Builds profileResponseBean for a profile-photo row. The author name comes from the model, stays
 * null for a null user and becomes the anonymous label when reading it throws; a bean is assigned
 * only when the response has a photo attachment, typed image when the medium URL does not end in
 * .gif and gif when the full URL does, with four fields passed as empty strings.
 */
private void createProfileResponseBean(int position,ProfileViewHolder profilevh,MeuserAnswerParser.Matches matches) {
    String userName=null;
    try{
	    if(matchesList.get(position).item.response.user!=null)
	    {
	    	userName=matchesList.get(position).item.response.user.username;
	    }
    }catch (Exception e) {
    	userName=context.getResources().getString(R.string.anonymous);
	}
    // Same anonymous rule as the other bean builders, keyed on the profile row's shown name.
    String ansuserImageURL="";
    try{
    if(profilevh.txtuserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
        ansuserImageURL = "";
    } else {
        ansuserImageURL = matchesList.get(position).item.response.user.photos.medium;
    } 
    }catch (Exception e) {
    }
    
    if(matches.item.response.attachments!=null)
    {
        if(matches.item.response.attachments.photos!=null)
        {
            if(!matches.item.response.attachments.photos.get(0).medium.endsWith(".gif"))
            {
                String type="image";
                PrintLog.debug("content adapter","image");
	            profileResponseBean=new ProfileResponseBean(position+"",
    	                type,
    	                userName,
    	                ansuserImageURL, 
    	                "", 
    	                "", 
    	                "", 
    	                "",
    	                matchesList.get(position).item.response.id, 
    	                profilevh.txtPhotoDesc.getText().toString(),
    	                matches.item.response.attachments.photos.get(0).medium, 
    	                "", 
    	                matches.item.response.attachments.photos.get(0).full, matches.item.response.hidden);
                }
            else
            {
                if(matches.item.response.attachments.photos.get(0).full.endsWith(".gif"))
                {
                    String type="gif";
                    PrintLog.debug("content adapter","gif");
                    profileResponseBean=new ProfileResponseBean(position+"",
        	                type,
        	                userName,
        	                ansuserImageURL, 
        	                "", 
        	                "", 
        	                "", 
        	                "",
        	                matchesList.get(position).item.response.id, 
        	                profilevh.txtPhotoDesc.getText().toString(),
        	                "", 
        	                matches.item.response.attachments.photos.get(0).full, 
        	                matches.item.response.attachments.photos.get(0).full, matches.item.response.hidden);
                }
            }
                    
        }
        
    }
    
    
}
      

}
