/*
 * Builds each row of a notification list: the sender's photo, an icon for the kind of action, and
 * one sentence with coloured, tappable parts. getView reuses row views through ViewHolder and
 * passes each item to setLayoutValues. That method first fills per-action text pieces in instance
 * fields and writes the joined plain text into the row's TextView. It then reads that text back
 * and lays colour spans and ClickableSpans over it, at character offsets built from string lengths
 * measured once in the constructor. Taps go straight to activities, or out through the smile-back,
 * follow and comment listeners and the fragment given to the constructor.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivityInbox;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.utils.DateDifferenceNotifications;

/**
 * ArrayAdapter over parsed notification matches whose rows are built entirely by getView and
 * setLayoutValues. The adapter holds the callbacks that span taps report to. The offsets it uses
 * only match a row when the text keeps the fixed shape: time, name, action text, follow text, each
 * joined by one space.
 */
public class NotActAllArrayAdapter extends ArrayAdapter<NotActivityAllParser.Matches> {

    /**
     * Used for string resources, for Picasso loads, for the network check and to start profile
     * activities directly from tap handlers.
     */
    public Context context;
    /**
     * Created once in the constructor from the same context and reused for every inflated row.
     */
    private LayoutInflater mInflater;
    /**
     * Receives a prepared intent plus the match when a comment or profile-photo span is tapped, so
     * the caller decides how to launch it.
     */
    private NotiActiAllCommentListener notiActiAllCommentListener;

    /**
     * Called from the smile-back span with the row position and match, so the caller can act on
     * that specific row.
     */
    private SmileBackListener smileBackListener;
    /**
     * Called from the follow span with the sender's username and the match.
     */
    private FollowListener followListener;

    /**
     * Used only by the ask-question span, which hands its intent to this fragment's
     * gotoPostQuestion instead of starting it from the adapter.
     */
    private NotActivityAllFragment notificationActivityAllFragment;
    /**
     * These string fields carry per-row text from the building step to the assembly step inside
     * one setLayoutValues call. They are shared by every row, so each block overwrites its field
     * before the assembly reads it. The tap handlers capture the row's own matches instead of
     * reading these fields, so later rows cannot change what an earlier row's spans do.
     */
    String createdTime,commentText,userResponseTxt
            ,userFollowTxt,userSmileQustionTxt,userCommentTxt,userSmileProfileAutoTxt;
    /**
     * Filled for comment actions only; the assembly step never reads it.
     */
    String userCommentAnsweredTxt;
    String userSmileProfileTxt;
    String userSmileCmtTxt;
    String userSmileTxt;
    String userquestionmention;
    String userresponsecmntMention;
    String userresponsemention;
    /**
     * Either empty when the sender is already followed, or the followback label. Its length sets
     * how far the follow span reaches past the action text.
     */
    private String followtxt;

    /**
     * The int fields are label lengths measured from string resources in the constructor and added
     * together in setLayoutValues to place spans. They stay 0 only until the constructor runs. The
     * ones measured with +1 also count the single space that comes before the label in the joined
     * sentence.
     */
    private int smiledatquestion = 0;
    private int smiledatyou = 0;
    private int smiledatcommentto = 0;
    private int smiledatprofilepic = 0;
    private int smiledatrespto = 0;
    private int smiling_is_nice = 0;
    private int smiled = 0;
    private int smileback = 0;
    private int yourresponse = 0;
    private int youareFolowing = 0;
    /**
     * Measured from the same resource and with the same +1 as smileback. It sets where the
     * smile-back link ends in the smile_profile_auto layout.
     */
    private int smile_back=0;
    private int smiledatyouask=0;
    private int ask_question=0;
    private int profile_pic=0;
    private int mentionedinaquestion=0;
    private int aquestion=0;
    private int mentionedinacomment=0;
    private int mentionedinaresponse=0;
    private int followingyoupublicly=0;
    private int respondedToYourQuestion=0;
    private int commented_on=0;
    private int smiled_at_your=0;
    private int user_post=0;

    /**
     * Static, so one value is shared by every instance of this adapter. It is written only through
     * setSmileBackText.
     */
    private static boolean smileStatus;

    /**
     * Stores the listeners and fragment, then measures every label length once, so binding a row
     * only adds integers instead of reading resources for each offset.
     */
    public NotActAllArrayAdapter(Context context, List<NotActivityAllParser.Matches> objects
            , SmileBackListener smileBackListener, FollowListener followListener
            , NotiActiAllCommentListener notiActiAllCommentListener ,NotActivityAllFragment notificationActivityAllFragment) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view. ArrayAdapter keeps a reference to the given list, so
        // getItem reads the caller's list.
        super(context,0, objects);
        this.context =context;
        mInflater = LayoutInflater.from(context);
        this.smileBackListener=smileBackListener;
        this.followListener=followListener;
        this.notiActiAllCommentListener=notiActiAllCommentListener;
        this.notificationActivityAllFragment = notificationActivityAllFragment;
        // The +1 counts the space between the sender name and the label. Example: a 10-character
        // label gives smiledatquestion = 11. A span starting right after the name then covers that
        // space plus all 10 label characters, ending where the next segment's leading space
        // begins.
        smiledatquestion = context.getResources().getString(R.string.smiledatquestion).length()+1;
        // Measured without the +1.
        smiledatyou =context.getResources().getString(R.string.smiledatyou).length() ;
        smiledatcommentto = context.getResources().getString(R.string.smiledatcommentto).length()+1;
        // No +1 here, because the smile profile-photo span code adds its own +1 when it uses this
        // value.
        smiledatprofilepic = context.getResources().getString(R.string.smiledatprofilepic).length();
        smiledatrespto = context.getResources().getString(R.string.smiledatrespto).length()+1;
        smiling_is_nice = context.getResources().getString(R.string.smiling_is_nice).length();
        smiled = context.getResources().getString(R.string.smiled).length();
        smileback = context.getResources().getString(R.string.smileback).length()+1;
        // No +1 here, because the comment spans add +1 themselves when they place the end of the
        // your_response segment.
        yourresponse = context.getResources().getString(R.string.your_response).length();
        // Used only in the follow-back rewrite, where the replaced segment length is this plus the
        // username length plus 2 separators.
        youareFolowing = context.getResources().getString(R.string.you_are_folloing).length();
        smile_back=context.getResources().getString(R.string.smileback).length()+1;
        smiledatyouask=context.getResources().getString(R.string.smiledatyouask).length()+1;
        ask_question=context.getResources().getString(R.string.ask_question).length()+1;
        profile_pic=context.getResources().getString(R.string.profile_pic).length();
        mentionedinaquestion=context.getResources().getString(R.string.mentionedinaquestion).length()+1;
        aquestion=context.getResources().getString(R.string.aquestion).length()+1;
        mentionedinacomment=context.getResources().getString(R.string.mentionedinacomment).length()+1;
        mentionedinaresponse=context.getResources().getString(R.string.mentionedinaresponse).length()+1;
        // Follow rows end their black label span at this length past the name, so the follow text
        // starts immediately after it.
        followingyoupublicly=context.getResources().getString(R.string.following_publically).length()+1;
        respondedToYourQuestion=context.getResources().getString(R.string.respondedto).length()+1;
        commented_on=context.getResources().getString(R.string.commented_on).length()+1;
        // Splits the profile-photo smile label in two: the first part is styled as plain text and
        // the rest becomes the profile-photo link.
        smiled_at_your = context.getResources().getString(R.string.smiled_at_your).length()+1;
        // No +1, because in the smile_comment fallback this label is appended directly to the
        // responder's username with no space.
        user_post=context.getResources().getString(R.string.user_post).length();
    }



    /**
     * Standard holder-based binding. Every visible property is set again in setLayoutValues,
     * because a recycled row still shows the previous item's values.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // holder pattern
        ViewHolder vh;
        // Inflates only when the list offers no recycled view. Passing the parent with
        // attachToRoot false gives correct layout params while leaving it to the list to add the
        // view.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.listitem_notification_activity, parent, false);
            // The cast requires the root of listitem_notification_activity to be a RelativeLayout;
            // any other root type throws ClassCastException here.
            vh = ViewHolder.create((RelativeLayout) view);
            // Storing the holder in the view's tag lets a recycled convertView skip every
            // findViewById.
            view.setTag(vh);
        } else {
            // A recycled row: the holder saved at inflation time is read back from the tag.
            vh = (ViewHolder) convertView.getTag();
        }

        // set values
        final NotActivityAllParser.Matches  matches= getItem(position);
        // Binds the item; position is passed so the smile-back span can report which row was
        // tapped.
        setLayoutValues(vh, matches,position);

        // rootView is the same view whose tag holds vh, so the list recycles it with its holder
        // attached.
        return vh.rootView;
    }

    /**
     * Works in a fixed order: photo and photo tap, name, time, follow text, one text block per
     * action, then plain-text assembly, then span styling, then the smiled and follow-back
     * rewrites. The span step reads the text the assembly step wrote, so the two must stay in this
     * order and agree on the layout.
     */
    private void setLayoutValues(final ViewHolder vh, final  NotActivityAllParser.Matches matches, final  int position) {

        // set user image
        try {
            // The spinner is shown before the load, and both Picasso callbacks hide it, so it
            // disappears whether the download succeeds or fails.
            vh.pBarUser.setVisibility(View.VISIBLE);
            // A null sender or photos object throws here before Picasso runs, and the catch below
            // shows the anonymous image. error() covers a failed download of a valid URL with the
            // same drawable.
            Picasso.with(context).load(matches.sender.photos.large).error(R.drawable.user_anon)
                    .into(vh.imgUser, new Callback() {
                        @Override
                        public void onSuccess() {
                            vh.pBarUser.setVisibility(View.GONE);
                        }
                        @Override
                        public void onError() {
                            vh.pBarUser.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            // Reached when building the request throws, for example when the sender has no photos
            // object. The spinner is hidden and the default avatar set directly.
            vh.pBarUser.setVisibility(View.GONE);
            vh.imgUser.setImageResource(R.drawable.user_anon);
        }
        // A new listener is set on every bind, so a recycled row never opens the previous item's
        // sender.
        vh.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no sender or username the tap does nothing.
                if (matches.sender != null && matches.sender.username != null) {
                    // A case-insensitive match with the logged-in user's name, read from
                    // Constants.LOGIN_PARSER, opens the user's own profile screen instead of the
                    // other-user screen.
                    if (matches.sender.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent = new Intent(context, MeUserActivity.class);
                        intent.putExtra("where", "main");
                        context.startActivity(intent);
                    } else {
                        // The connectivity check happens only on the other-user path; when offline
                        // the user gets a toast and no activity starts.
                        boolean status = (new NetworkUtil()).isInternetConnected(context);
                        if (!status) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            // Opens the sender's profile with the answer tab selected.
                            Intent i = new Intent(context, MeOtherActivity.class);
                            i.putExtra("username", matches.sender.username);
                            i.putExtra("tabselected", "answer");
                            context.startActivity(i);
                        }
                    }

                }
            }
        });

        // sender name shown before the action text
        try {
            // commentText becomes the sender name segment of the sentence and is empty when the
            // name is missing or empty. The span step measures matches.sender.username directly. A
            // null name therefore throws there, and the row keeps its unstyled text.
            if (matches.sender.username != null && !matches.sender.username.equals("") )  commentText ="" +matches.sender.username;
            else commentText="";
        } catch (Exception e) {
            commentText="";
        }

        //time stamp diffrence
        try {
            // time zone calculation
            SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
            sDate.setTimeZone(TimeZone.getTimeZone("GMT0"));
            Date d1 = sDate.parse(matches.timestamp);
            TimeZone tz = TimeZone.getDefault();
            Calendar cal = Calendar.getInstance(tz);
            long msFromEpochGmt = d1.getTime();

            //gives you the current offset in ms from GMT at the current date
            long offsetFromUTC = tz.getOffset(cal.getTimeInMillis());

            if(offsetFromUTC>=0) {
                msFromEpochGmt = msFromEpochGmt + offsetFromUTC;
            } else {
                msFromEpochGmt = msFromEpochGmt - offsetFromUTC;
            }
            Date d3= new Date(msFromEpochGmt);
            Date d4= new Date(cal.getTimeInMillis());

            Log.e("Test", "timestamp: " + position);
            Log.e("Test", "Date 3: "+ d3.toString());
            Log.e("Test", "currentdate 4: "+ d4.toString());

        } catch (Exception e) {
        }

        //unix time stamp difference
        try {

            // Current time, compared below with the event time to choose between a relative and a
            // calendar label.
            final Calendar c1 = Calendar.getInstance();
            Date d1 = new Date(c1.getTimeInMillis());
            // The event time arrives in seconds. Multiplying by 1000L converts it to milliseconds
            // in long arithmetic, so large second counts cannot overflow int.
            Date d2 = new Date(matches.unix_timestamp*1000L);
            Log.e("Test", "unix timestamp: " + position);
            Log.e("Test", "current 3: "+ d1.toString());
            Log.e("Test", "unix 4: "+ d2.toString());

            // dateDifference receives now first and the event second. The returned text decides
            // the label format below.
            String finaldate = DateDifferenceNotifications.dateDifference(context, d1, d2);
            // A result that mentions hr, min or sec counts as recent and is shown with a leading
            // "<". Anything longer falls through to a day-and-month label.
            if(finaldate.contains("hr") || finaldate.contains("min") || finaldate.contains("sec")) {
                createdTime = "<"+finaldate;
            }  else {
                // Date.getMonth is zero-based and getDate runs from 1 to 31, both in the device
                // time zone. Example: an event on day 7 of month index 2 gives "7 " followed by
                // getMonth(2).
                int month= d2.getMonth(); int date= d2.getDate();
                String monthname = DateDifferenceNotifications.getMonth(month);
                createdTime = date+" "+monthname;
            }
        } catch (Exception e) {
            // An empty time makes timeLength 0, so the sentence starts with its separator space
            // and the name spans begin at index 1; all offsets stay consistent.
            createdTime="";
        }

       try {
            // A sender already followed gets no follow prompt. Otherwise the followback label is
            // appended at the end of the sentence and later becomes the follow link.
            if(matches.sender.isFollowing == true) {
                followtxt="";
            }  else {
                followtxt = getContext().getResources().getString(R.string.followback);

            }

        } catch (Exception e) {
            // Reached when sender is null; the sentence then ends with just its separator space.
            followtxt="";
        }

        // Each action block below works the same way: reset its field, fill it only when the
        // action matches, and pick the row's action icon. Any exception, such as a null action or
        // a missing nested item, leaves the field empty.
        userFollowTxt="";
        try {
            // A null action throws here and the catch empties the field, so the assembly falls
            // back to its shorter forms.
            if(matches.action.equalsIgnoreCase("follow")) {
                    PrintLog.debug("tag","Follow");
                    userFollowTxt = getContext().getResources().getString(R.string.following_publically);
                    vh.imgActionicon.setImageResource(R.drawable.notificationfollow);


            }  else {
                userFollowTxt = "";
            }

        } catch (Exception e) {
            userFollowTxt="";
        }

        userResponseTxt="";
        try {

            if(matches.action.equalsIgnoreCase("response")) {
                    PrintLog.debug("tag","response");
                    vh.imgActionicon.setImageResource(R.drawable.notificationrespond);
                    // Two shapes: the label, a space and the question text; or the label alone.
                    // The response span code checks the same condition to pick matching offsets.
                    if (matches.item.item.question.text != null && !matches.item.item.question.text.equals("")) {
                        userResponseTxt = getContext().getResources().getString(R.string.respondedto) + " " + matches.item.item.question.text;
                    } else {
                        userResponseTxt = getContext().getResources().getString(R.string.respondedto);
                    }

            }  else {
               userResponseTxt="";
            }

        } catch (Exception e) {
            userResponseTxt="";
        }

        userSmileQustionTxt="";
        try {
            if(matches.action.equalsIgnoreCase("smile_question")) {
                    PrintLog.debug("tag","smile_question");
                    vh.imgActionicon.setImageResource(R.drawable.smile);
                    // Three shapes: no nested item gives the label plus your_response, non-empty
                    // item text gives the label plus that text, and anything else gives the label
                    // alone.
                    if(matches.item.item == null) {
                        userSmileQustionTxt = getContext().getResources().getString(R.string.smiledatquestion) + " " + getContext().getResources().getString(R.string.your_response);
                    } else if (matches.item.item.text != null && !matches.item.item.text.equals("")) {
                        userSmileQustionTxt = getContext().getResources().getString(R.string.smiledatquestion) + " " +matches.item.item.text;
                    } else {
                        userSmileQustionTxt = getContext().getResources().getString(R.string.smiledatquestion);
                    }



            }  else {
                userSmileQustionTxt="";
            }

        } catch (Exception e) {
            userSmileQustionTxt="";
        }

        userSmileProfileTxt="";
        try {
            if(matches.action.equalsIgnoreCase("smile_profile")) {
               vh.imgActionicon.setImageResource(R.drawable.smile);
               // The ask_question part after the space becomes the link that opens question
               // posting for this sender.
               userSmileProfileTxt = getContext().getResources().getString(R.string.smiledatyouask) + " " + getContext().getResources().getString(R.string.ask_question);
            }  else {
                userSmileProfileTxt="";
            }

        } catch (Exception e) {
            userSmileProfileTxt="";
        }



        userSmileCmtTxt="";
        try {
            if(matches.action.equalsIgnoreCase("smile_comment")) {
                // Both branches below overwrite this value. If the nested response is missing, the
                // dereference below throws and the field ends empty.
                userSmileCmtTxt =getContext().getResources().getString(R.string.smiledatcommentto);
                vh.imgActionicon.setImageResource(R.drawable.smile);


                // With response text the shape is label, space, text. Without it the shape is
                // label, space, the responder's username, then user_post joined with no space; the
                // span code sizes its ranges on exactly this.
                if (matches.item.item.response.text != null && !matches.item.item.response.text.equals("")) {
                    userSmileCmtTxt =getContext().getResources().getString(R.string.smiledatcommentto) + " "+matches.item.item.response.text ;
                } else {
                    userSmileCmtTxt =getContext().getResources().getString(R.string.smiledatcommentto) + " "+matches.item.item.response.user.username + context.getResources().getString(R.string.user_post);
                }

            }  else {
                userSmileCmtTxt="";
            }

        } catch (Exception e) {
            userSmileCmtTxt="";
        }


        userSmileProfileAutoTxt="";
        try {
            if(matches.action.equalsIgnoreCase("smile_profile_auto")) {
                vh.imgActionicon.setImageResource(R.drawable.smile);
                // The two labels are joined with no space. The span code relies on this to start
                // the smile-back link right where the smiling_is_nice label ends.
                userSmileProfileAutoTxt = getContext().getResources().getString(R.string.smiling_is_nice) + getContext().getResources().getString(R.string.smileback);
            }  else {
                userSmileProfileAutoTxt="";
            }

        } catch (Exception e) {
            userSmileProfileAutoTxt="";
        }



        userCommentTxt="";
        try {
            // Shape is label, space, then either the response text or the your_response label when
            // the text is empty or null.
            if(matches.action.equalsIgnoreCase("comment")) {
                    PrintLog.debug("tag","comment");
                    vh.imgActionicon.setImageResource(R.drawable.comments);
                    if (matches.item.item.response.text != null && !matches.item.item.response.text.equals("")) {
                        userCommentTxt = getContext().getResources().getString(R.string.commented_on) + " "+matches.item.item.response.text ;
                    } else {
                        userCommentTxt = getContext().getResources().getString(R.string.commented_on) + " " + getContext().getResources().getString(R.string.your_response);
                    }



            }  else {
               userCommentTxt="";
            }

        } catch (Exception e) {

            // Unlike the other blocks, a failure here still yields the commented_on plus
            // your_response text instead of an empty string; both branches produce the same value.
            if (matches.item != null && "comment_answered".equalsIgnoreCase(matches.item.__table)) {

                userCommentTxt = getContext().getResources().getString(R.string.commented_on) + " " + getContext().getResources().getString(R.string.your_response);


            } else {

                userCommentTxt = getContext().getResources().getString(R.string.commented_on) + " " + getContext().getResources().getString(R.string.your_response);

            }
        }

        userCommentAnsweredTxt="";
        try {
            if(matches.action.equalsIgnoreCase("comment")) {
                    PrintLog.debug("tag","comment");
                if(matches.item.__table.equalsIgnoreCase("comment_answered")) {
                    userCommentAnsweredTxt = getContext().getResources().getString(R.string.commented_on) + " " + getContext().getResources().getString(R.string.your_response);
                }
                if(matches.sender.isFollowing == true) {
                    userCommentAnsweredTxt= userCommentAnsweredTxt +" ";
                }  else {
                    userCommentAnsweredTxt= userCommentAnsweredTxt + " " +context.getResources().getString(R.string.followback);

                }
            }  else {
               userCommentAnsweredTxt="";
            }

        } catch (Exception e) {
            userCommentAnsweredTxt="";
        }

        userSmileTxt="";
        try {
            // The smile icon is set before the item type is checked. A null item type throws, and
            // the catch empties the text while keeping that icon.
            if(matches.action.equalsIgnoreCase("smile")) {
                    PrintLog.debug("tag","comment");
                    vh.imgActionicon.setImageResource(R.drawable.smile);
                // A profile-photo smile uses one fixed label with no appended text. Other smiles
                // use the smiledatrespto label plus the question text when there is one.
                if(matches.item.type.equalsIgnoreCase("profile-photo")) {
                    userSmileTxt = getContext().getResources().getString(R.string.smiledatprofilepic);
                } else if (matches.item.item.question.text != null && !matches.item.item.question.text.equals("")) {
                    userSmileTxt =getContext().getResources().getString(R.string.smiledatrespto) + " "+matches.item.item.question.text ;
                } else {
                    userSmileTxt =  getContext().getResources().getString(R.string.smiledatrespto) ;
                }


            }  else {
                userSmileTxt="";
            }

        } catch (Exception e) {
            userSmileTxt="";
        }

        //questionmention
        userquestionmention="";
        try {
            // Shapes mirror smile_question: no nested item or empty text gives the mention label
            // plus the aquestion label, and otherwise the item's own text follows the label.
            if(matches.action.equalsIgnoreCase("question_mention")) {
                vh.imgActionicon.setImageResource(R.drawable.notificationmention);
                if(matches.item.item == null) {
                    userquestionmention = getContext().getResources().getString(R.string.mentionedinaquestion) + " " + getContext().getResources().getString(R.string.aquestion);
                } else if (matches.item.item.text != null && !matches.item.item.text.equals("")) {
                    userquestionmention = getContext().getResources().getString(R.string.mentionedinaquestion) + " " + matches.item.item.text;
                } else {
                    userquestionmention =getContext().getResources().getString(R.string.mentionedinaquestion) + " "+ getContext().getResources().getString(R.string.aquestion);
                }



            }  else {
                // Actions other than question_mention also receive the default text here. The
                // assembly step reads this field only for question_mention rows, so nothing else
                // shows it.
                userquestionmention =getContext().getResources().getString(R.string.mentionedinaquestion) + " "+ getContext().getResources().getString(R.string.aquestion);
            }

        } catch (Exception e) {
            userquestionmention ="";
        }

        //responsecomment mention
        userresponsecmntMention="";
        try {
            // Comment mentions read the nested item's question text rather than the item's own
            // text. With no item or no text, the aquestion label takes its place.
            if(matches.action.equalsIgnoreCase("responsecomment_mention")) {
                vh.imgActionicon.setImageResource(R.drawable.notificationmention);
                PrintLog.debug("tag","question_mention");
                if (matches.item.item == null) {
                    userresponsecmntMention =getContext().getResources().getString(R.string.mentionedinacomment) + " "+ getContext().getResources().getString(R.string.aquestion);
                } else if (matches.item.item.question.text != null && !matches.item.item.question.text.equals("")) {
                    userresponsecmntMention =getContext().getResources().getString(R.string.mentionedinacomment) + " "+ matches.item.item.question.text;
                } else {
                    userresponsecmntMention =getContext().getResources().getString(R.string.mentionedinacomment) + " "+ getContext().getResources().getString(R.string.aquestion);
                }
            } else {
                // As with question mentions, non-matching actions get the default text, but only
                // responsecomment_mention rows read it.
                userresponsecmntMention =getContext().getResources().getString(R.string.mentionedinacomment) + " "+ getContext().getResources().getString(R.string.aquestion);
            }
        } catch (Exception e) {
            userresponsecmntMention ="";
        }

        //response mention
        userresponsemention="";
        try {
            // Same three shapes as the comment mention, with the mentionedinaresponse label in
            // front.
            if(matches.action.equalsIgnoreCase("response_mention")) {
                PrintLog.debug("tag","question_mention");
                vh.imgActionicon.setImageResource(R.drawable.notificationmention);
                if (matches.item.item == null) {
                    userresponsemention = getContext().getResources().getString(R.string.mentionedinaresponse) + " " + getContext().getResources().getString(R.string.aquestion);
                } else if (matches.item.item.question.text != null && !matches.item.item.question.text.equals("")) {
                    userresponsemention = getContext().getResources().getString(R.string.mentionedinaresponse) + " " + matches.item.item.question.text;
                } else {
                    userresponsemention = getContext().getResources().getString(R.string.mentionedinaresponse) + " " + getContext().getResources().getString(R.string.aquestion);
                }



            }  else {
                // Only response_mention rows read this default.
                userresponsemention =getContext().getResources().getString(R.string.mentionedinaresponse) + " "+ getContext().getResources().getString(R.string.aquestion);
            }

        } catch (Exception e) {
            userresponsemention="";
        }



        try {

            // Joins the pieces in a fixed order: time, name, action text, follow text, each
            // separated by one space. smile_profile_auto drops the follow text, and unknown
            // actions show only time and name. Every span offset below assumes exactly this shape,
            // so changing a separator or the order means changing the matching offsets.
            if(matches.action.equalsIgnoreCase("response")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userResponseTxt +" "+followtxt);
            } else if(matches.action.equalsIgnoreCase("follow")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userFollowTxt +" "+followtxt);
            } else if(matches.action.equalsIgnoreCase("smile_question")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userSmileQustionTxt+" "+followtxt);
            } else if(matches.action.equalsIgnoreCase("comment")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userCommentTxt+" "+followtxt);
            } else if(matches.action.equalsIgnoreCase("smile_profile_auto")) {
                // No follow text on this row. The smile-back label in the action text is the row's
                // only call to action.
                vh.txtComment.setText(createdTime+" "+commentText+" "+userSmileProfileAutoTxt);
            } else if(matches.action.equalsIgnoreCase("smile_profile")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userSmileProfileTxt+" "+followtxt);
            } else if(matches.action.equalsIgnoreCase("smile_comment")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userSmileCmtTxt+" "+followtxt);
            } else if(matches.action.equalsIgnoreCase("smile")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userSmileTxt+" "+followtxt);
            } else if(matches.action.equalsIgnoreCase("question_mention")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userquestionmention+" "+followtxt);
            }else if(matches.action.equalsIgnoreCase("responsecomment_mention")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userresponsecmntMention+" "+followtxt);
            } else if(matches.action.equalsIgnoreCase("response_mention")) {
                vh.txtComment.setText(createdTime+" "+commentText+" "+userresponsemention+" "+followtxt);
            } else {
                // An action outside the known set gets only time and name. Only the username and
                // time styling below applies to it.
                vh.txtComment.setText(createdTime+" "+commentText);
            }
        } catch (Exception e) {
            // A failure here clears the row and returns, so the span step never runs against text
            // it cannot match.
            vh.txtComment.setText("");
            return;
        }




            // Span step. Positions are sums: the time fills [0, t), a space sits at t, the name
            // fills [t+1, t+1+u), and the action segment starts with its own leading space at
            // u+t+1. Example: time length 3 and name length 3 put the name at [4,7) and the action
            // segment's space at index 7. Any null or out-of-range failure jumps to the silent
            // catch at the end, keeping whatever text was already set.
            try {

                // Lengths of the three segments whose sizes vary per row; label lengths come from
                // the constructor fields.
                int timeLength = createdTime.length();
                int followtxtLength = followtxt.length();
                int userNameLength = matches.sender.username.length();
                // Built from the text the TextView now shows, so the plain assembly above must
                // already have run.
                SpannableString content = new SpannableString(vh.txtComment.getText().toString());



                // Name link with the same routing as tapping the photo: own profile, offline
                // toast, or the sender's profile.
                ClickableSpan clickforuserName = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {

                        PrintLog.debug("tag","click username");
                        if (matches.sender.username != null) {
                            if (matches.sender.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)){
                                Intent intent = new Intent(context, MeUserActivity.class);
                                intent.putExtra("where", "main");
                                context.startActivity(intent);
                            } else {
                                boolean status = (new NetworkUtil()).isInternetConnected(context);
                                if (!status) {
                                    new AlertUtils().showNetworkToast(context);
                                } else {
                                    Intent i = new Intent(context, MeOtherActivity.class);
                                    i.putExtra("username", matches.sender.username);
                                    i.putExtra("tabselected", "answer");
                                    context.startActivity(i);
                                }
                            }
                        }
                    }
                    // Keeps the link paint from ClickableSpan but turns off the underline; each
                    // span below overrides this method the same way.
                    @Override
                    public void updateDrawState(TextPaint ds) {// override updateDrawState
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

               // question text

                ClickableSpan clickfor = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        try {
                            // The whole match is wrapped and sent as the question_bean extra, so
                            // the target screen gets the full item along with the id chosen below.
                            NotActAllQusItemBean questionItemBean = new NotActAllQusItemBean(matches);
                            Intent i = new Intent(getContext(), NotActAllQusRespActivityInbox.class);
                            i.putExtra("question_bean",  questionItemBean);
                            // Question smiles and question mentions use the nested item's own
                            // socratesId as qid.
                            if(questionItemBean.matches.action.equalsIgnoreCase("smile_question") || questionItemBean.matches.action.equalsIgnoreCase("question_mention")) {
                                PrintLog.debug("testActivityAll","adapter smile_question");
                                i.putExtra("qid",  matches.item.item.socratesId);
                            } else if(questionItemBean.matches.action.equalsIgnoreCase("smile_profile") || questionItemBean.matches.action.equalsIgnoreCase("smile_profile_auto")) {
                                PrintLog.debug("testActivityAll","adapter smile_profile");
                                Toast.makeText(context, "Clicked",Toast.LENGTH_LONG).show();
                            }else if(questionItemBean.matches.action.equalsIgnoreCase("comment") && questionItemBean.matches.item.type.equalsIgnoreCase("comment") && questionItemBean.matches.item.item.question == null) {
                                PrintLog.debug("testActivityAll","adapter comment");
                                // if comment to other question
                                Intent iCmnt = new Intent(context, NotActAllProfileQusActivity.class);
                                iCmnt.putExtra("res_id",matches.item.item.response.id);
                                notiActiAllCommentListener.CommentClicked(iCmnt,matches);
                                return;
                            } else {
                                PrintLog.debug("testActivityAll","adapter others");
                                // All other actions prefer the question's socratesId and fall back
                                // to the response id when it is null.
                                if (matches.item.item.question.socratesId == null) {
                                i.putExtra("qid",matches.item.item.response.id);
                                } else {
                                    i.putExtra("qid",matches.item.item.question.socratesId);
                                }
                            }

                            getContext().startActivity(i);
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {// override updateDrawState
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                // profilepic

                ClickableSpan clickforProfilePhoto = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        PrintLog.debug("tag","profile picture all");
                        new NotActAllQusItemBean(matches);
                        Intent iCmnt = new Intent(context, NotActAllProfileQusActivity.class);
                        iCmnt.putExtra("res_id",matches.item.item.response.id);
                        notiActiAllCommentListener.CommentClicked(iCmnt,matches);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {// override updateDrawState
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                //smileback

                ClickableSpan clickforsmileback = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        smileBackListener.clicksmileback("smile",matches.sender.username,position,matches);

                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {// override updateDrawState
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                //followlistener
                ClickableSpan clickforFollow = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        followListener.clickfollow("follow",matches.sender.username,matches);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {// override updateDrawState
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                //ask question
                ClickableSpan clickforask = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Intent intent = new Intent(getContext(), PostOthersQuestionActivity.class);
                        intent.putExtra("username", matches.sender.username);
                        notificationActivityAllFragment.gotoPostQuestion(intent);
                        PrintLog.debug("xxx","called frag");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {// override updateDrawState
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                // response
                if(matches.action.equalsIgnoreCase("response")) {

                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, respondedToYourQuestion+ userNameLength + timeLength + 1, 0);
                    if (matches.item.item.question.text != null && !matches.item.item.question.text.equals("")) {
                        int commenttextLength = matches.item.item.question.text.length();
                        content.setSpan(clickfor, respondedToYourQuestion+ userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1, 0);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), respondedToYourQuestion + userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1, 0);
                        // The follow link is attached only when there is follow text. The green
                        // colour is applied either way; with empty follow text it covers only the
                        // trailing space.
                        if(followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1,  respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1+followtxtLength + 1, 0);
                        }
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1,  respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1+followtxtLength + 1, 0);

                    } else {


                            // follow after sign
                            if (followtxt.equals("") || followtxt == null) {
                                //nothing
                            } else {
                                // Without question text the label ends directly before the follow
                                // segment, so the follow range starts at the end of the label.
                                content.setSpan(clickforFollow, respondedToYourQuestion + userNameLength + timeLength + 1,  respondedToYourQuestion + userNameLength + timeLength + 1+ followtxtLength + 1, 0);
                            }
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), respondedToYourQuestion + userNameLength + timeLength + 1,  respondedToYourQuestion + userNameLength + timeLength + 1+followtxtLength + 1, 0);


                    }
                } else if(matches.action.equalsIgnoreCase("follow")) {
                    // Follow rows have no middle text: the follow segment starts right where the
                    // following_publically label ends.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, followingyoupublicly+ userNameLength + timeLength + 1, 0);
                    if(followtxt.equals("") || followtxt == null) {
                        //nothing
                    } else {
                        content.setSpan(clickforFollow, followingyoupublicly + userNameLength + timeLength + 1,  followingyoupublicly + userNameLength + timeLength + 1+ followtxtLength + 1, 0);
                    }
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), followingyoupublicly + userNameLength + timeLength + 1,  followingyoupublicly + userNameLength + timeLength + 1+followtxtLength + 1, 0);

                } else if(matches.action.equalsIgnoreCase("smile_question")) {
                    // The smile_question layout reads item.item.text. A null nested item throws
                    // here, and the outer catch leaves the row as plain text.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiledatquestion+ userNameLength + timeLength + 1, 0);
                    if (matches.item.item.text != null && !matches.item.item.text.equalsIgnoreCase("")) {
                        int commenttextLength = matches.item.item.text.length();
                        if (followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, smiledatquestion + userNameLength + timeLength + 1 + commenttextLength + 1, smiledatquestion + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                        }
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatquestion + userNameLength + timeLength + 1 + commenttextLength + 1, smiledatquestion + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                        // Question link: from the space after the label through the end of the
                        // item text.
                        content.setSpan(clickfor, smiledatquestion + userNameLength + timeLength + 1, smiledatquestion + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatquestion + userNameLength + timeLength + 1, smiledatquestion + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                    } else {
                        if (followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, smiledatquestion + userNameLength + timeLength + 1, smiledatquestion + userNameLength + timeLength + 1 + followtxtLength + 1, 0);
                        }
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatquestion + userNameLength + timeLength + 1, smiledatquestion + userNameLength + timeLength + 1 + followtxtLength + 1, 0);
                        // With no item text, start and end are equal, so these two spans cover no
                        // characters.
                        content.setSpan(clickfor, smiledatquestion + userNameLength + timeLength + 1, smiledatquestion + userNameLength + timeLength + 1, 0);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatquestion + userNameLength + timeLength + 1, smiledatquestion + userNameLength + timeLength + 1, 0);
                    }
                } else if(matches.action.equalsIgnoreCase("smile_profile_auto")) {

                    // smile_profile_auto: the label sits after the name and the smile-back label
                    // is glued to its end. With S = smiling_is_nice and B the raw smileback
                    // length, smile_back is B+1. The link runs from u+t+S+2 to u+t+S+B+2, covering
                    // exactly the B smile-back characters.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiling_is_nice + userNameLength + timeLength + 1, 0);
                    content.setSpan(clickforsmileback, smiling_is_nice + userNameLength + timeLength + 2, smiling_is_nice + userNameLength + timeLength + 1 + smile_back, 0);
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiling_is_nice + userNameLength + timeLength + 2, smiling_is_nice + userNameLength + timeLength + 1 + smile_back, 0);

                }  else if(matches.action.equalsIgnoreCase("smile_profile")) {
                    // The ask link covers the space before ask_question and the label itself. The
                    // inner try means a range that does not fit the text keeps the black label
                    // span already applied and lets the name styling still run.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiledatyouask+ userNameLength + timeLength + 1, 0);
                    try {
                        content.setSpan(clickforask, smiledatyouask+ userNameLength + timeLength + 1,smiledatyouask+ userNameLength + timeLength + 1+ask_question + 1, 0);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatyouask + userNameLength + timeLength + 1, smiledatyouask + userNameLength + timeLength + 1+ask_question + 1, 0);
                        if(followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, smiledatyouask + userNameLength + timeLength + 1+ask_question, smiledatyouask+ userNameLength + timeLength + 1+ask_question + followtxtLength + 1, 0);
                        }
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatyouask + userNameLength + timeLength + 1 + ask_question,smiledatyouask+ userNameLength + timeLength + 1+ask_question + followtxtLength + 1, 0);
                    } catch (Exception e) {

                    }
                } else if(matches.action.equalsIgnoreCase("smile_comment")) {
                    // Two layouts, matching the two text shapes built for smile_comment: response
                    // text after a space, or the responder's username followed directly by
                    // user_post.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiledatcommentto+ userNameLength + timeLength + 1, 0);
                    if (matches.item.item.response.text != null && !matches.item.item.response.text.equalsIgnoreCase("")) {
                        int commenttextLength = matches.item.item.response.text.length();
                        if(followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, smiledatcommentto+ userNameLength + timeLength + 1 + commenttextLength + 1, smiledatcommentto+ userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                        }
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatcommentto+ userNameLength + timeLength + 1 + commenttextLength + 1, smiledatcommentto+ userNameLength + timeLength + 1+commenttextLength + 1 + followtxtLength + 1, 0);
                        content.setSpan(clickfor, smiledatcommentto+ userNameLength + timeLength + 1, smiledatcommentto+ userNameLength + timeLength + 1+commenttextLength + 1, 0);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatcommentto+ userNameLength + timeLength + 1, smiledatcommentto+ userNameLength + timeLength + 1+commenttextLength + 1, 0);

                    } else {
                        // Fallback layout: the middle segment is the responder's username plus
                        // user_post, so its length is nameLength + user_post after the separator.
                        int nameLength = matches.item.item.response.user.username.length();
                        if(followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, smiledatcommentto+ userNameLength + timeLength + 1+ nameLength + 1+ user_post, smiledatcommentto+ userNameLength + timeLength + 1+ nameLength+1 + followtxtLength+user_post + 1, 0);
                        }
                        // Range failures in this inner try are logged, and only the spans it holds
                        // are skipped; the follow span above and the name styling below still
                        // apply.
                        try {
                            PrintLog.debug("notall","userNameLengh");
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatcommentto + userNameLength + timeLength + 1 + nameLength+user_post, smiledatcommentto+ userNameLength + timeLength + 1 + nameLength+1+ followtxtLength+user_post + 1, 0);
                            PrintLog.debug("notall","userNameLengh11");
                            content.setSpan(clickfor, smiledatcommentto+ userNameLength + timeLength + 1, smiledatcommentto + userNameLength + timeLength + nameLength+1+user_post, 0);
                            PrintLog.debug("notall","userNameLengh22");
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatcommentto+ userNameLength + timeLength + 1, smiledatcommentto+ userNameLength + timeLength + 1+nameLength+1 +user_post, 0);
                        } catch ( Exception d) {
                            PrintLog.debug("notall","Exception"+d);
                        }
                    }
                }  else if(matches.action.equalsIgnoreCase("smile")) {
                    // Profile-photo smiles split one label at the smiled_at_your length. The
                    // remainder up to the end of smiledatprofilepic becomes the profile-photo
                    // link, and the follow segment follows it.
                    if(matches.item.type.equalsIgnoreCase("profile-photo")) {
                        PrintLog.debug("NotAll","profile-photo");
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiled_at_your+ userNameLength + timeLength + 1, 0);
                        PrintLog.debug("NotAll","profile-photo11");
                        if (followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, userNameLength + timeLength + 1 + smiledatprofilepic + 1, userNameLength + timeLength + 1 +smiledatprofilepic+ 1+followtxtLength + 1, 0);
                        }
                        PrintLog.debug("NotAll","profile-photo1");
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), userNameLength + timeLength + 1 + smiledatprofilepic + 1, userNameLength + timeLength + 1 + smiledatprofilepic + 1+ followtxtLength + 1, 0);
                        PrintLog.debug("NotAll","profile-photo2");
                        content.setSpan(clickforProfilePhoto, userNameLength + timeLength + 1 + smiled_at_your, userNameLength + timeLength + 1+smiledatprofilepic + 1, 0);
                        PrintLog.debug("NotAll","profile-photo3");
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiled_at_your + userNameLength + timeLength + 1, userNameLength + timeLength + 1 + smiledatprofilepic + 1, 0);

                    } else {
                        PrintLog.debug("NotAll","Not profile-photo");
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiledatrespto + userNameLength + timeLength + 1, 0);
                        // Reads the question text length directly. A null question or text throws
                        // to the outer catch, leaving plain text with no further spans.
                        int commenttextLength = matches.item.item.question.text.length();
                        if(followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, smiledatrespto+ userNameLength + timeLength + 1 + commenttextLength + 1, smiledatrespto+ userNameLength + timeLength + 1 + commenttextLength + 1+ followtxtLength + 1, 0);
                        }
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatrespto+ userNameLength + timeLength + 1+ commenttextLength + 1, smiledatrespto+ userNameLength + timeLength + 1+ commenttextLength + 1+followtxtLength + 1, 0);
                        content.setSpan(clickfor, smiledatrespto+ userNameLength + timeLength + 1, smiledatrespto+ userNameLength + timeLength + 1+commenttextLength + 1, 0);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatrespto+ userNameLength + timeLength + 1, smiledatrespto+ userNameLength + timeLength + 1+commenttextLength + 1, 0);
                    }
                }  else if(matches.action.equalsIgnoreCase("question_mention")) {
                    // Black span over the mention label. The nested item then decides whether the
                    // aquestion label or the item's own text follows.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, mentionedinaquestion+ userNameLength + timeLength + 1, 0);
                    if (matches.item.item == null) {
                        // An inner try here keeps a range failure from skipping the name styling
                        // applied later.
                        try {
                            if(followtxt.equals("") || followtxt == null) {
                                //nothing
                            } else {
                                content.setSpan(clickforFollow, mentionedinaquestion+ userNameLength + timeLength + 1 +aquestion + 1, mentionedinaquestion+ userNameLength + timeLength + 1 + 10 + 1+ followtxtLength + 1, 0);
                            }
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaquestion+ userNameLength + timeLength + 11, mentionedinaquestion+ userNameLength + timeLength + 1+aquestion + 1+followtxtLength + 1, 0);
                            content.setSpan(clickfor, mentionedinaquestion + userNameLength + timeLength + 1, mentionedinaquestion+ userNameLength + timeLength + 1+aquestion + 1, 0);
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinaquestion+ userNameLength + timeLength + 1, mentionedinaquestion+ userNameLength + timeLength + 1+aquestion + 1+1, 0);
                        } catch (Exception c) {
                            PrintLog.debug("mention","excep"+c);
                        }

                    } else {
                        // The item's own text is the middle segment; its length places the
                        // question link and the follow segment.
                        int commenttextLength = matches.item.item.text.length();
                        PrintLog.debug("tag","commebn:"+commenttextLength);
                        if (followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, mentionedinaquestion+userNameLength + timeLength + 1 + commenttextLength + 1, mentionedinaquestion+userNameLength + timeLength + 1 + commenttextLength + 1+ followtxtLength + 1, 0);
                        }
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaquestion+userNameLength + timeLength + 1+ commenttextLength + 1, mentionedinaquestion+userNameLength + timeLength + 1+ commenttextLength + 1+followtxtLength + 1, 0);
                        content.setSpan(clickfor, userNameLength+27 + timeLength + 1, mentionedinaquestion+userNameLength + timeLength + 1+commenttextLength + 1, 0);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinaquestion+userNameLength + timeLength + 1, mentionedinaquestion+userNameLength + timeLength + 1+commenttextLength + 1, 0);
                    }


                }  else if(matches.action.equalsIgnoreCase("responsecomment_mention")) {

                    // Mirrors question_mention, but measures the mentionedinacomment label and
                    // uses the nested item's question text.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1, 0);
                    if (matches.item.item == null) {
                        try {
                            if(followtxt.equals("") || followtxt == null) {
                                //nothing
                            } else {
                                content.setSpan(clickforFollow, mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1, mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1 + followtxtLength + 1, 0);
                            }
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1, mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1 + followtxtLength + 1, 0);
                            // With no nested item the link covers the space and the aquestion
                            // label that stand in for the question text.
                            content.setSpan(clickfor, mentionedinacomment + userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1, 0);
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinacomment + userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1, 0);
                        } catch (Exception c) {
                            PrintLog.debug("mention","excep"+c);
                        }

                    } else {
                        int commenttextLength = matches.item.item.question.text.length();
                        if (followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                        }
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                        content.setSpan(clickfor, mentionedinacomment + userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinacomment + userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                    }

                } else if(matches.action.equalsIgnoreCase("response_mention")) {
                    // Same layout as the comment mention, using the mentionedinaresponse label
                    // length.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1, 0);
                    if (matches.item.item == null) {
                        try {
                            if(followtxt.equals("") || followtxt == null) {
                                //nothing
                            } else {
                                content.setSpan(clickforFollow, mentionedinaresponse + userNameLength + timeLength + 1 + aquestion + 1, mentionedinaresponse + userNameLength + timeLength + 1 + 10 + 1 + followtxtLength + 1, 0);
                            }
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaresponse + userNameLength + timeLength + 1 + aquestion + 1, mentionedinaresponse + userNameLength + timeLength + 1 + aquestion + 1 + followtxtLength + 1, 0);
                            content.setSpan(clickfor, mentionedinaresponse + userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + aquestion + 1, 0);
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinaresponse + userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + aquestion + 1, 0);
                        } catch (Exception c) {
                            PrintLog.debug("mention","excep"+c);
                        }

                    } else {
                        int commenttextLength = matches.item.item.question.text.length();
                        PrintLog.debug("tag","commebn:"+commenttextLength);
                        if (followtxt.equals("") || followtxt == null) {
                            //nothing
                        } else {
                            content.setSpan(clickforFollow, mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                        }
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                        content.setSpan(clickfor, mentionedinaresponse + userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinaresponse + userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                    }
                } else if(matches.action.equalsIgnoreCase("comment")) {
                    // Inner try: if the nested response is missing, the catch applies the
                    // your_response layout only for items whose __table is comment_answered. A
                    // null __table throws again from the catch, and the outer catch ends the span
                    // step.
                    try {
                        if (matches.item.item.response.text != null && !matches.item.item.response.text.equals("")) {
                            PrintLog.debug("tag","Comment with text");
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1, 0);
                            int commenttextLength = matches.item.item.response.text.length();
                            if (followtxt.equals("") || followtxt == null) {
                                //nothing
                            } else {
                                content.setSpan(clickforFollow, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                            }
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                            content.setSpan(clickfor, commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                        } else {


                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on+ userNameLength + timeLength + 1, 0);

                            // follow after sign
                            if (followtxt.equals("") || followtxt == null) {
                                //nothing
                            } else {
                                // With empty response text, the middle segment is the
                                // your_response label; yourresponse + 1 includes its leading
                                // space.
                                content.setSpan(clickforFollow, commented_on + userNameLength + timeLength + 1+yourresponse +1,commented_on + userNameLength + timeLength + 1+yourresponse +1+ followtxtLength + 1, 0);
                            }
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1+ yourresponse +1, commented_on + userNameLength + timeLength + 1+yourresponse +1+ followtxtLength + 1, 0);
                            content.setSpan(clickfor,commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1+ yourresponse +1, 0);
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1+ yourresponse +1, 0);
                        }
                    } catch (Exception e) {
                        if (matches.item.__table.equalsIgnoreCase("comment_answered")) {
                            PrintLog.debug("tag","Comment your response");
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1, 0);
                            // follow after sign
                            if (followtxt.equals("") || followtxt == null) {
                                //nothing
                            } else {
                                content.setSpan(clickforFollow, commented_on + userNameLength + timeLength + 1+yourresponse +1,commented_on + userNameLength + timeLength + 1+yourresponse +1+ followtxtLength + 1, 0);
                            }
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1+ yourresponse +1, commented_on + userNameLength + timeLength + 1+yourresponse +1+ followtxtLength + 1, 0);
                            content.setSpan(clickfor,commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1+ yourresponse +1, 0);
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1+ yourresponse +1, 0);

                        }
                    }


                }



                // Name and time styling comes after the action spans and applies to every action,
                // including unknown ones.
                content.setSpan(clickforuserName, timeLength + 1, userNameLength + timeLength + 1, 0);


                // Grey over the time segment [0, t); with an empty time this range is empty.
                content.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeLength, 0);
                content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength + 1, userNameLength + timeLength + 1, 0);

                content.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not pass taps to ClickableSpan.
                vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
                // SPANNABLE keeps the spans attached to the text that is displayed.
                vh.txtComment.setText(content, TextView.BufferType.SPANNABLE);

                // Swaps every smileback label for the smiled label and rebuilds the spans from a
                // plain string. Only time, name link, black label and green status are reapplied,
                // placed by smiling_is_nice offsets, so the smile-back link is gone after this.
                if(matches.isSmiled) {
                    PrintLog.debug("tag", "smile text change to smiled");
                    String smileBacktext = getContext().getResources().getString(R.string.smileback);
                    String smileedText = getContext().getResources().getString(R.string.smiled);
                    String changetxt =vh.txtComment.getText().toString().replace(smileBacktext,smileedText);
                    PrintLog.debug("tag", "smile text change to smiled:--" + changetxt);
                    SpannableString smileTxt = new SpannableString(changetxt);
                    smileTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeLength, 0);
                    smileTxt.setSpan(clickforuserName, timeLength + 1, userNameLength + timeLength + 1, 0);
                    smileTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength + 1, userNameLength + timeLength + 1, 0);
                    smileTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiling_is_nice+ userNameLength + timeLength + 1, 0);
                    // Green starts where the smiling_is_nice label ends and runs smiled+1
                    // characters over the replacement label.
                    smileTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiling_is_nice+ userNameLength + timeLength + 1, smiling_is_nice+ userNameLength + timeLength + 1+smiled+1, 0);
                    smileTxt.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    PrintLog.debug("NotAll", "smiled");
                    vh.txtComment.setText(smileTxt, TextView.BufferType.SPANNABLE);
                    vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Set again so the row handles link taps even when neither rewrite below runs.
                vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
                // Replaces every followback label with you_are_folloing, a space and the sender's
                // name, then rebuilds spans without a follow link. The new follow segment,
                // including its leading space, is 1 + Y + 1 + U = U + Y + 2 characters; for
                // example Y = 13 and U = 3 give 18. A null nested item throws here, keeping the
                // text already set.
                if(matches.item.item.isFollowback) {
                    String changetxt =getContext().getResources().getString(R.string.you_are_folloing)+" "+ matches.sender.username;
                    // Works on the current text, so a smiled rewrite above carries into this
                    // string, but its spans do not.
                    String followbytxt = vh.txtComment.getText().toString().replace(getContext().getResources().getString(R.string.followback),changetxt);
                    PrintLog.debug("TAG", "change to following:--" + followbytxt);
                    SpannableString followsub = new SpannableString(followbytxt);
                    followsub.setSpan(clickforuserName, timeLength + 1, userNameLength + timeLength + 1, 0);
                    followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeLength, 0);
                    followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength + 1, userNameLength + timeLength + 1, 0);

                    // Per-action spans are rebuilt with the same starting offsets as before. The
                    // green range now spans U + Y + 2 characters instead of followtxtLength + 1.
                    if(matches.action.equalsIgnoreCase("response")) {
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, respondedToYourQuestion+ userNameLength + timeLength + 1, 0);
                        if (matches.item.item.question.text != null && !matches.item.item.question.text.equals("")) {
                            int commenttextLength = matches.item.item.question.text.length();
                            followsub.setSpan(clickfor, respondedToYourQuestion+ userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), respondedToYourQuestion + userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1, 0);
                            // follow after sign
                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1,  respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength + 1+userNameLength+youareFolowing + 2, 0);

                        } else {


                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), respondedToYourQuestion + userNameLength + timeLength + 1,  respondedToYourQuestion + userNameLength + timeLength + 1+userNameLength+youareFolowing + 2, 0);

                        }
                    } else if(matches.action.equalsIgnoreCase("follow")) {
                        PrintLog.debug("TAG", "change to following1:--");
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, followingyoupublicly+ userNameLength + timeLength + 1, 0);
                        PrintLog.debug("TAG", "change to following2:--" +followbytxt);
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), followingyoupublicly + userNameLength + timeLength + 1,  followingyoupublicly + userNameLength + timeLength + 1+userNameLength+youareFolowing + 2, 0);

                    } else if(matches.action.equalsIgnoreCase("smile_question")) {
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiledatquestion+ userNameLength + timeLength + 1, 0);
                        if (matches.item.item.text != null && !matches.item.item.text.equalsIgnoreCase("")) {
                            int commenttextLength = matches.item.item.text.length();
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatquestion + userNameLength + timeLength + 1+commenttextLength + 1,  smiledatquestion + userNameLength + timeLength + 1+commenttextLength + 1+userNameLength+youareFolowing + 2, 0);
                            followsub.setSpan(clickfor, smiledatquestion+ userNameLength + timeLength + 1, smiledatquestion+ userNameLength + timeLength + 1+commenttextLength + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatquestion+ userNameLength + timeLength + 1, smiledatquestion+ userNameLength + timeLength + 1+commenttextLength + 1, 0);
                        } else {
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatquestion + userNameLength + timeLength + 1,  smiledatquestion + userNameLength + timeLength + 1+userNameLength+youareFolowing + 2, 0);
                            followsub.setSpan(clickfor, smiledatquestion+ userNameLength + timeLength + 1,smiledatquestion+ userNameLength + timeLength + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatquestion + userNameLength + timeLength + 1, smiledatquestion + userNameLength + timeLength + 1, 0);
                        }
                    }  else if(matches.action.equalsIgnoreCase("smile_profile")) {
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiledatyouask+ userNameLength + timeLength + 1, 0);
                        // Here the ask link ends at ask_question without the extra +1 used in the
                        // first pass.
                        followsub.setSpan(clickforask,smiledatyouask+ userNameLength + timeLength + 1,smiledatyouask+ userNameLength + timeLength + 1+ask_question, 0);
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatyouask + userNameLength + timeLength + 1,smiledatyouask+ userNameLength + timeLength + 1+ask_question, 0);
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatyouask + userNameLength + timeLength + 1+ask_question,smiledatyouask+ userNameLength + timeLength + 1+ask_question + userNameLength+youareFolowing + 2, 0);
                    } else if(matches.action.equalsIgnoreCase("smile_comment")) {
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiledatcommentto+ userNameLength + timeLength + 1, 0);
                        if (matches.item.item.response.text != null && !matches.item.item.response.text.equalsIgnoreCase("")) {
                            int commenttextLength = matches.item.item.response.text.length();
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatcommentto+userNameLength + timeLength + 1 + commenttextLength + 1, userNameLength+26 + timeLength + 1 + commenttextLength + 1 + userNameLength+youareFolowing + 2, 0);
                            followsub.setSpan(clickfor, smiledatcommentto + userNameLength + timeLength + 1, smiledatcommentto + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatcommentto + userNameLength + timeLength + 1, smiledatcommentto+ userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                        } else {
                            int nameLength = matches.item.item.response.user.username.length();
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatcommentto + userNameLength + timeLength + 1 + nameLength + user_post+1, userNameLength + 26 + timeLength + 1+nameLength+user_post+1+ userNameLength+youareFolowing + 2, 0);
                            followsub.setSpan(clickfor, smiledatcommentto + userNameLength + timeLength + 1, smiledatcommentto + userNameLength + timeLength + 1+nameLength+user_post+1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatcommentto + userNameLength + timeLength + 1, smiledatcommentto+ userNameLength + timeLength + 1+nameLength+user_post+1, 0);
                        }
                    } else if(matches.action.equalsIgnoreCase("smile")) {
                        if (matches.item.type.equalsIgnoreCase("profile-photo")) {
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiled_at_your+ userNameLength + timeLength + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), userNameLength + timeLength + 1+smiledatprofilepic + 1, userNameLength + timeLength + 1 + smiledatprofilepic + 1+userNameLength + youareFolowing + 2, 0);
                            followsub.setSpan(clickforProfilePhoto, userNameLength + timeLength + 1 + smiled_at_your, userNameLength + timeLength + 1+smiledatprofilepic + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiled_at_your + userNameLength + timeLength + 1, userNameLength + timeLength + 1 + smiledatprofilepic + 1, 0);
                        } else {
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, smiledatrespto+ userNameLength + timeLength + 1, 0);
                            int commenttextLength = matches.item.item.question.text.length();
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), smiledatrespto + userNameLength + timeLength + 1+commenttextLength + 1,smiledatrespto + userNameLength + timeLength + 1+commenttextLength + 1+userNameLength + youareFolowing + 2, 0);
                            followsub.setSpan(clickfor, smiledatrespto+ userNameLength + timeLength + 1, smiledatrespto+ userNameLength + timeLength + 1+commenttextLength + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), smiledatrespto+ userNameLength + timeLength + 1, smiledatrespto+ userNameLength + timeLength + 1+commenttextLength + 1, 0);
                        }
                    }  else if(matches.action.equalsIgnoreCase("question_mention")) {
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, mentionedinaquestion+ userNameLength + timeLength + 1, 0);
                        if (matches.item.item == null) {
                            try {
                                content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaquestion+ userNameLength + timeLength + 11, mentionedinaquestion+ userNameLength + timeLength + 1+aquestion + 1+followtxtLength + 1, 0);
                                content.setSpan(clickfor, mentionedinaquestion+ userNameLength + timeLength + 1, mentionedinaquestion+ userNameLength + timeLength + 1+aquestion + 1+1, 0);
                                content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinaquestion+ userNameLength + timeLength + 1, mentionedinaquestion+ userNameLength + timeLength + 1+aquestion + 1+1, 0);
                            } catch (Exception c) {

                            }

                        } else {
                            int commenttextLength = matches.item.item.text.length();
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaquestion+ userNameLength + timeLength + 1+commenttextLength + 1,mentionedinaquestion+ userNameLength + timeLength + 1+ commenttextLength + 1+userNameLength + youareFolowing + 2, 0);
                            followsub.setSpan(clickfor, mentionedinaquestion+ userNameLength + timeLength + 1, mentionedinaquestion+ userNameLength + timeLength + 1+commenttextLength + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinaquestion+ userNameLength + timeLength + 1, mentionedinaquestion+ userNameLength + timeLength + 1+commenttextLength + 1, 0);
                        }
                    }  else if(matches.action.equalsIgnoreCase("responsecomment_mention")) {

                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1, 0);
                        if (matches.item.item == null) {
                            try {
                                content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1, mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1 + userNameLength + youareFolowing + 2, 0);
                                content.setSpan(clickfor, mentionedinacomment + userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1, 0);
                                content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinacomment + userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + aquestion + 1, 0);
                            } catch (Exception c) {

                            }

                        } else {
                            int commenttextLength = matches.item.item.question.text.length();
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1 + userNameLength + youareFolowing + 2, 0);
                            followsub.setSpan(clickfor, mentionedinacomment + userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinacomment + userNameLength + timeLength + 1, mentionedinacomment + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                        }

                    } else if(matches.action.equalsIgnoreCase("response_mention")) {
                        followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1, 0);
                        if (matches.item.item == null) {
                            try {
                                content.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaresponse + userNameLength + timeLength + 1 + aquestion + 1, mentionedinaresponse + userNameLength + timeLength + 1 + aquestion + 1 + userNameLength + youareFolowing + 2, 0);
                                content.setSpan(clickfor, mentionedinaresponse + userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + aquestion + 1, 0);
                                content.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinaresponse + userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + aquestion + 1, 0);
                            } catch (Exception c) {

                            }

                        } else {
                            int commenttextLength = matches.item.item.question.text.length();
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1 + userNameLength + youareFolowing + 2, 0);
                            followsub.setSpan(clickfor, mentionedinaresponse + userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                            followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), mentionedinaresponse + userNameLength + timeLength + 1, mentionedinaresponse + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                        }
                    } else if(matches.action.equalsIgnoreCase("comment")) {
                        try {
                            if (matches.item.item.response.text != null && !matches.item.item.response.text.equals("")) {
                                PrintLog.debug("tag","Comment with text");
                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1, 0);
                                int commenttextLength = matches.item.item.response.text.length();
                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1 + userNameLength + youareFolowing + 2, 0);
                                followsub.setSpan(clickfor, commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                            } else {


                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on+ userNameLength + timeLength + 1, 0);

                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1+ yourresponse +1, commented_on + userNameLength + timeLength + 1+yourresponse +1+ userNameLength + youareFolowing + 2, 0);
                                followsub.setSpan(clickfor,commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1+ yourresponse +1, 0);
                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1+ yourresponse +1, 0);
                            }
                        } catch (Exception e) {
                            if (matches.item.__table.equalsIgnoreCase("comment_answered")) {
                                PrintLog.debug("tag","Comment your response");
                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1, 0);

                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1+ yourresponse +1, commented_on + userNameLength + timeLength + 1+yourresponse +1+ userNameLength + youareFolowing + 2, 0);
                                followsub.setSpan(clickfor,commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1+ yourresponse +1, 0);
                                followsub.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1+ yourresponse +1, 0);

                            }
                        }


                    }

                    // Applies the rebuilt text and spans, replacing everything set in the first
                    // pass.
                    followsub.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh.txtComment.setText(followsub, TextView.BufferType.SPANNABLE);
                    PrintLog.debug("tag", "chnge follow text" + vh.txtComment.getText().toString());
                    // Applied after setText so the rebuilt text still passes taps to the name and
                    // question links.
                    vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
                }

            } catch (Exception r) {

            }

    }

    /**
     * Stores the flag in the static field, so the value is shared by every adapter instance rather
     * than held per row.
     */
    public void setSmileBackText(boolean status) {
        PrintLog.debug("tag", "set status"+status);
        smileStatus = status;
        PrintLog.debug("tag", "set status"+smileStatus);
    }

    /**
     * Holds the row's views so each inflated row runs findViewById only once; every field is final
     * and set at creation.
     */
    public static class ViewHolder {
        public final RelativeLayout rootView;
        public final ProgressBar pBarUser;
        public final ImageView imgUser;
        public final ImageView imgActionicon;
        public final TextView txtComment;
        public final TextView txtFollow;

        /**
         * Private, so holders are built only through create.
         */
        private ViewHolder(RelativeLayout rootView, ProgressBar pBarUser,
                           ImageView imgUser, ImageView imgActionicon, TextView txtComment, TextView txtFollow) {
            this.rootView = rootView;
            this.pBarUser = pBarUser;
            this.imgUser = imgUser;
            this.imgActionicon = imgActionicon;
            this.txtComment = txtComment;
            this.txtFollow = txtFollow;
        }

        /**
         * Looks up each child by id in the inflated row. An id missing from the layout leaves that
         * field null, and the first use in setLayoutValues would throw.
         */
        public static ViewHolder create(RelativeLayout rootView) {
            ProgressBar pBarUser = (ProgressBar) rootView.findViewById(R.id.user_photo_progress_bar);
            ImageView imgUser = (ImageView) rootView.findViewById(R.id.img_user_photo);
            ImageView imgActionicon = (ImageView) rootView.findViewById(R.id.imgaction);
            TextView txtComment = (TextView) rootView.findViewById(R.id.txtTop);
            TextView txtFollow = (TextView) rootView.findViewById(R.id.txtBottom);
            return new ViewHolder(rootView, pBarUser, imgUser, imgActionicon, txtComment, txtFollow);
        }
    }

}
