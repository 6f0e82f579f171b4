/*
 * Shows one row per PeopleParser.Matches, with the person's photo, a name, an age/gender/location
 * line, a follow control, an Add Me selector, a bio that can be expanded or collapsed, a smile
 * toggle and a cover image. getView creates or reuses a ViewHolder and passes it to
 * setTopLayoutValues, which fills the row and attaches all its click handlers. The handlers change
 * the row's views directly and then report to peopleFragment.follow, smileListener or
 * addPeopleListener. State shared between rows lives in the static Constants.peopleList (the
 * selected usernames, capped at 10 by the Add Me handler), in per-item flags (isAddMe,
 * isMoreClicked, hasSmiled) and in the lastaction field. Many handlers call notifyDataSetChanged
 * so that every visible row is bound again from this state.
 */
package me.ixtevik.SpringDotMe.feedpeople;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.helpers.androidquery.AQuery;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.AjaxStatus;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.BitmapAjaxCallback;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;

/**
 * The superclass is given resource id 0 because getView inflates its own layout and never uses the
 * superclass's inflation.
 */
public class PeopleArrayAdapter extends ArrayAdapter<PeopleParser.Matches> {
    /**
     * Held per instance; click handlers and the (Activity) casts use it.
     */
    public Context context;
    /**
     * Inflates the row layout in getView, only when no recycled view is supplied.
     */
    private LayoutInflater mInflater;
    /**
     * Follow requests go to the fragment passed to the six-argument constructor.
     */
    public PeopleFragment peopleFragment;
    /**
     * Called with the new size of Constants.peopleList after each Add Me or Remove tap.
     */
    public AddPeopleListener addPeopleListener;
    /**
     * Told about each row bound while Constants.peopleList is empty, with the item, false and the
     * row position.
     */
    public AddMeListener addMeListener;
    /**
     * A scratch copy of the tapped item's smile flag, read only inside the smile click handler;
     * one value is shared by all rows.
     */
    private boolean hasSmiled;
    /**
     * Receives Constants.SMILE_ADD or Constants.SMILE_REMOVE together with the username when the
     * smiley is toggled.
     */
    private SmileListener smileListener;
    /**
     * Loads cover images and serves cached copies; only the six-argument constructor creates it.
     */
    private AQuery aQuery;
    private String TAG = "PeopleArrayAdapter";
    /**
     * One value for the whole adapter, not one per row. Every bind overwrites it; each row copies
     * it into its own mode holder, which its click handlers read.
     */
    String lastaction = "follow";
    /**
     * While true, every bind hides the online label; while false, the label shows only for items
     * whose isOnline is set.
     */
    public boolean isOnlineNow = true;

    /**
     * This is the only constructor that sets the listeners, the fragment and aQuery, and the bind
     * and click handlers use all of them.
     */
    public PeopleArrayAdapter(Context context, List<PeopleParser.Matches> itemsArrayList,
            AddPeopleListener addPeopleListener, PeopleFragment peopleFragment,
            AddMeListener addMeListener, SmileListener smileListener) {
        super(context, 0, itemsArrayList);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.addPeopleListener = addPeopleListener;
        this.peopleFragment = peopleFragment;
        this.addMeListener = addMeListener;
        this.smileListener = smileListener;
        aQuery = new AQuery(context);
    }

    /**
     * Sets only the context and inflater; the listeners, peopleFragment and aQuery stay null.
     */
    public PeopleArrayAdapter(Context contxt, PeopleParser.Matches[] itemsArrayList) {
        super(contxt, 0, itemsArrayList);
        context = contxt;
        this.mInflater = LayoutInflater.from(contxt);
    }

    @SuppressLint("NewApi")
    private void setTopLayoutValues(final ViewHolder vh, final PeopleParser.Matches matches, final int pos) {

        try {
            // The spinner stays visible until Picasso reports success or error. A null photos
            // object throws inside this try and falls to the catch, which shows the default photo
            // instead.
            vh.userPhotoProgressBar.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(matches.item.photos.medium)
                    .error(R.drawable.default_userphoto)
                    .into(vh.imgUserPhoto, new Callback() {
                        @Override
                        public void onSuccess() {
                            vh.userPhotoProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            vh.userPhotoProgressBar.setVisibility(View.GONE);
                        }
                    });

        } catch (Exception e) {
            vh.userPhotoProgressBar.setVisibility(View.GONE);
            vh.imgUserPhoto.setImageResource(R.drawable.default_userphoto);

        }
        // Routing is decided by the name text currently in the row, compared without regard to
        // case. The anonymous name does nothing, the logged-in user's own name opens
        // MeUserActivity, and any other name opens MeOtherActivity on the answer tab, but only
        // when a network is available; otherwise a toast is shown.
        vh.imgUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-People-userImage clickaction",
                        "Feeds-People-userImage");
                if (!vh.txtPeopleName.getText().toString()
                        .equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
                    if (vh.txtPeopleName.getText().toString()
                            .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent = new Intent(context, MeUserActivity.class);
                        intent.putExtra("where", "main");
                        context.startActivity(intent);
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context, MeOtherActivity.class);
                            intent.putExtra("username", vh.txtPeopleName.getText());
                            intent.putExtra("tabselected", "answer");
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        try {
            // Concatenating with "" turns a null username into the text null. A null item throws
            // instead, and the catch clears the name.
            vh.txtPeopleName.setText("" + matches.item.username);
        } catch (Exception e) {
            vh.txtPeopleName.setText("");
        }
        // Routes taps on the name in the same way as taps on the photo.
        vh.txtPeopleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-People-userName clickaction",
                        "Feeds-People-userName");
                if (!vh.txtPeopleName.getText().toString()
                        .equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
                    if (vh.txtPeopleName.getText().toString()
                            .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent = new Intent(context, MeUserActivity.class);
                        intent.putExtra("where", "main");
                        context.startActivity(intent);
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context, MeOtherActivity.class);
                            intent.putExtra("username", vh.txtPeopleName.getText());
                            intent.putExtra("tabselected", "answer");
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        // Builds the prefix for the location line. For example, age 25 and gender female give "25
        // F", age 0 and gender male give "M", and age 30 with no gender gives "30 " with a
        // trailing space.
        String text = "";
        if (!String.valueOf(matches.item.age).equals(null)) {

            // An age of 0 is left out; the cast to int drops any fractional part before the value
            // is printed.
            text = text
                    + ((matches.item.age == 0) ? ("") : (String
                            .valueOf((int) matches.item.age) + " "));

        }

        // Skips a null gender, an empty gender and the literal string null; values other than male
        // and female add nothing.
        if (matches.item.gender != null && !"null".equals(matches.item.gender) && !"".equals(matches.item.gender)) {

            if (matches.item.gender.equalsIgnoreCase("male")) {
                text += "M";
            } else if (matches.item.gender.equalsIgnoreCase("female")) {
                text += "F";
            }

        }

        // The location is joined to a non-empty prefix with a comma. For example, "25 F" and
        // London give "25 F, London". With no usable location only the prefix is shown, which can
        // be empty.
        if (matches.item.location != null && !matches.item.location.equals("null")
                && !matches.item.location.equals("")) {

            try {
                if (text.equals("")) {
                    vh.txtPeopleLocation.setText("" + matches.item.location);
                } else {
                    vh.txtPeopleLocation.setText(text + ", " + matches.item.location);
                }
            } catch (Exception e) {

                vh.txtPeopleLocation.setText(text);
            }

        } else {

            vh.txtPeopleLocation.setText(text);

        }

        // For protected accounts the side button is disabled and the label reads Requested or
        // Request. The bio layout is hidden here only when no request has been sent yet.
        if (matches.item.isProtected) {
            if (matches.item.hasRequested) {
                vh.txtPrivate.setText(getContext().getResources().getString(R.string.requested));
                vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
                vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                vh.sideBtn.setImageResource(R.drawable.follow_arrow);
                vh.sideBtn.setEnabled(false);
            } else {
                vh.layoutPeopleBio.setVisibility(View.GONE);
                vh.txtPrivate.setText(getContext().getResources().getString(
                        R.string.Request));
                vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
                vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                vh.sideBtn.setImageResource(R.drawable.follow_arrow);
                vh.sideBtn.setEnabled(false);

            }

        } else {
            // For public rows the side button's tag encodes the chosen mode: 1 means private mode
            // or already following, and 0 means plain follow. The side button handler reads this
            // tag and flips it.
            vh.layoutPeopleBio.setVisibility(View.VISIBLE);
            vh.sideBtn.setEnabled(true);
            if (matches.item.isFollowing) {
                vh.txtPrivate
                        .setText(context.getString(R.string.txt_following));
                vh.txtPrivate
                        .setBackgroundResource(R.drawable.following_btn_bg);
                vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
                // A followed user shows one of two icons, the private_unfollow icon or the tick,
                // and lastaction records which of these follow modes applies.
                if (matches.item.alwaysFollowPrivately) {
                    vh.sideBtn.setImageResource(R.drawable.private_unfollow);
                    lastaction = "private";
                } else {
                    vh.sideBtn.setImageResource(R.drawable.following_tick);
                    lastaction = "follow";
                }
                vh.sideBtn.setTag(1);
            } else {
                vh.txtPrivate
                        .setText(context.getString(R.string.txt_follow));
                vh.txtPrivate
                        .setBackgroundResource(R.drawable.follow_btn_bg);
                vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                vh.sideBtn.setImageResource(R.drawable.follow_arrow);

                // An unfollowed user who is always followed privately starts in private mode with
                // tag 1. Any other unfollowed user starts in plain follow mode with tag 0.
                if (matches.item.alwaysFollowPrivately) {
                    vh.txtPrivate
                            .setText(getContext().getResources().getString(R.string.txt_private));
                    vh.txtPrivate
                            .setBackgroundResource(R.drawable.follow_btn_bg);
                    vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                    vh.sideBtn.setImageResource(R.drawable.private_arrow);
                    vh.sideBtn.setTag(1);
                    lastaction = "private";
                } else {
                    vh.txtPrivate
                            .setText(context.getString(R.string.txt_follow));
                    vh.txtPrivate
                            .setBackgroundResource(R.drawable.follow_btn_bg);
                    vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                    vh.sideBtn.setImageResource(R.drawable.follow_arrow);
                    vh.sideBtn.setTag(0);
                   lastaction = "follow";

                }

            }
        }

        // Copies this bind's value of lastaction into a one-element array. The final anonymous
        // listeners can change the array's element and read it later, because the adapter-wide
        // field is overwritten by the next row's bind.
        final String[] rowAction = { lastaction };
        // Unless the label equals the following string, each tap flips the mode. Tag 1 becomes
        // plain follow with tag 0, and tag 0 becomes private with tag 1. rowAction records the new
        // mode so that a later tap on the label follows in that mode.
        vh.sideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int status = (Integer) vh.sideBtn.getTag();
                if (!vh.txtPrivate.getText().toString()
                        .equals(getContext().getResources().getString(R.string.following))) {
                    if (status == 1) {
                        vh.sideBtn.setImageResource(R.drawable.follow_arrow);
                        vh.txtPrivate
                                .setText(getContext().getResources().getString(
                                        R.string.follow));
                        vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                        rowAction[0] = "follow";
                        vh.sideBtn.setTag(0);
                    } else if (status == 0) {
                        vh.sideBtn.setImageResource(R.drawable.private_arrow);
                        vh.txtPrivate
                                .setText(getContext().getResources().getString(
                                        R.string.txt_private));
                        vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                        rowAction[0] = "private";
                        vh.sideBtn.setTag(1);
                    }
                }
            }
        });

        // The label text drives the follow actions, compared without regard to case. Follow or
        // private switches the row to following. Following switches back to the chosen mode and
        // unfollows. Request sends a follow and shows Requested. Requested unfollows and shows
        // Request again.
        vh.txtPrivate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both not-yet-following labels lead to the same request, and they differ
                        // only in the icon set below.
                        if (vh.txtPrivate.getText().toString()
                                .equalsIgnoreCase(getContext().getResources().getString(R.string.follow))
                                || vh.txtPrivate.getText().toString()
                                .equalsIgnoreCase(getContext().getResources().getString(R.string.txt_private))) {
                            if (vh.txtPrivate.getText().toString()
                                    .equalsIgnoreCase(getContext().getResources()
                                            .getString(R.string.follow))) {
                                // The icon shows which mode was followed: the tick for plain
                                // follow, private_unfollow for private.
                                vh.sideBtn.setImageResource(R.drawable.following_tick);
                            } else if (vh.txtPrivate.getText().toString()
                                    .equalsIgnoreCase(getContext().getResources()
                                            .getString(R.string.txt_private))) {
                                vh.sideBtn
                                        .setImageResource(R.drawable.private_unfollow);
                            }
                            vh.txtPrivate
                                    .setText(getContext()
                                            .getResources()
                                            .getString(
                                                    R.string.following));
                            vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
                            vh.txtPrivate
                                    .setBackgroundResource(R.drawable.following_btn_bg);
                            // The row is switched to following before the request is sent, with
                            // the current username and the row's chosen mode.
                            peopleFragment.follow("follow",
                                    matches.item.username, rowAction[0].equals("follow"));
                        } else if (vh.txtPrivate
                                .getText()
                                .toString()
                                .equalsIgnoreCase(
                                        getContext()
                                                .getResources()
                                                .getString(
                                                        R.string.following))) {
                            // Restore the button to the last chosen follow mode
                            if (rowAction[0].equalsIgnoreCase("follow")) {
                                vh.sideBtn.setImageResource(R.drawable.follow_arrow);
                                vh.txtPrivate
                                        .setText(getContext()
                                                .getResources()
                                                .getString(R.string.follow));
                            } else if (rowAction[0].equalsIgnoreCase("private")) {
                                vh.sideBtn.setImageResource(R.drawable.private_arrow);
                                vh.txtPrivate
                                        .setText(getContext()
                                                .getResources()
                                                .getString(R.string.txt_private));
                            }
                            vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                            vh.txtPrivate
                                    .setBackgroundResource(R.drawable.follow_btn_bg);
                            // Unfollow restores the row's chosen mode before sending the
                            // request.
                            peopleFragment.follow("unfollow",
                                    matches.item.username, matches.item.isPublic);
                        } else if (vh.txtPrivate
                                .getText()
                                .toString()
                                .equalsIgnoreCase(
                                        getContext()
                                                .getResources()
                                                .getString(
                                                        R.string.Request))) {
                            // Sends the follow request first, then changes the label to Requested,
                            // so a second tap reaches the withdrawal branch below.
                            peopleFragment.follow("follow",
                                    matches.item.username, matches.item.isPublic);
                            vh.txtPrivate
                                    .setText(getContext()
                                            .getResources()
                                            .getString(R.string.requested));
                        } else if (vh.txtPrivate
                                .getText()
                                .toString()
                                .equalsIgnoreCase(
                                        getContext()
                                                .getResources()
                                                .getString(
                                                        R.string.requested))) {
                            // Withdraws the pending request and puts the Request label back, so
                            // the row can be requested again.
                            peopleFragment.follow("unfollow",
                                    matches.item.username, matches.item.isPublic);
                            vh.txtPrivate
                                    .setText(getContext()
                                            .getResources()
                                            .getString(
                                                    R.string.Request));
                        }

                    }
                });

        // Selection is capped at 10 through the static Constants.peopleList. Below the cap the
        // username is added, Remove replaces Add Me and the listener receives the new size. When
        // the count reaches exactly 10, for example a tap that takes it from 9 to 10, all rows are
        // bound again so the unselected ones turn grey.
        vh.txtAddMe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-People-addMe clickaction",
                        "Feeds-People-addMe");
                if (Constants.peopleList.size() < 10) {
                    PrintLog.debug("People Adap", "AddMe Click if");
                    matches.setAddMe(true);

                    Constants.peopleList.add(matches.item.username);

                    vh.txtRemove.setVisibility(View.VISIBLE);
                    vh.txtAddMe.setVisibility(View.GONE);

                    addPeopleListener.addPeople(Constants.peopleList.size());

                    if (Constants.peopleList.size() == 10) {
                        PrintLog.debug("People Adap", "AddMe Click size 10");

                        vh.txtAddMe.invalidate();
                        notifyDataSetChanged();
                    }

                } else {

                    // Reached when 10 or more are already selected. A grey Add Me still takes
                    // taps, but this path only clears the item's flag and rebinds.
                    matches.setAddMe(false);
                    PrintLog.debug("People Adap", "AddMe Click lis else");
                    vh.txtAddMe.invalidate();
                    notifyDataSetChanged();
                }

            }
        });
        // Clears the item's flag, removes its username from the shared list, reports the smaller
        // size and rebinds. When the count drops below 10, the grey Add Me buttons on other rows
        // turn blue again.
        vh.txtRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-People-remove clickaction",
                        "Feeds-People-remove");
                PrintLog.debug("People Adap", "Remove Click listener");
                matches.setAddMe(false);
                vh.txtRemove.setVisibility(View.GONE);
                vh.txtAddMe.setBackgroundResource(R.drawable.blue_bg);
                vh.txtAddMe.setVisibility(View.VISIBLE);
                Constants.peopleList.remove(matches.item.username);

                addPeopleListener.addPeople(Constants.peopleList.size());

                notifyDataSetChanged();
            }
        });

        // These blocks rebuild the Add Me state on every bind from the shared count and the item's
        // isAddMe flag. A count of 0 resets the row and tells addMeListener. At 1 to 10, selected
        // rows show Remove and unselected rows show a blue Add Me, or a grey one at exactly 10.
        // Above 10, every unselected row shows a grey Add Me.
        if (Constants.peopleList.size() <= 0) {
            PrintLog.debug("People Adap", "<=0");
            matches.setAddMe(false);
            vh.txtAddMe.setBackgroundResource(R.drawable.blue_bg);
            vh.txtAddMe.setVisibility(View.VISIBLE);
            vh.txtRemove.setVisibility(View.GONE);
            addMeListener.setAddMeListener(matches, false, pos);

        }
        if (Constants.peopleList.size() > 0 && Constants.peopleList.size() <= 10) {
            PrintLog.debug("People Adap", "<=10 if ");
            if (matches.isAddMe) {
                PrintLog.debug("People Adap", "<=10 inner if ");
                vh.txtAddMe.setVisibility(View.GONE);
                vh.txtRemove.setVisibility(View.VISIBLE);
                matches.setAddMe(true);
            } else {
                PrintLog.debug("People Adap", "<=10 else ");
                matches.setAddMe(false);
                if (Constants.peopleList.size() == 10) {

                    PrintLog.debug("People Adap", "<=10 else inner if ");
                    vh.txtAddMe.setBackgroundResource(R.drawable.grey_btn_rounded_bg);

                    vh.txtAddMe.setVisibility(View.VISIBLE);
                    vh.txtRemove.setVisibility(View.GONE);
                } else {
                    PrintLog.debug("People Adap", "<=10 else inner else ");
                    vh.txtAddMe.setBackgroundResource(R.drawable.blue_bg);
                    vh.txtAddMe.setVisibility(View.VISIBLE);
                    vh.txtRemove.setVisibility(View.GONE);
                }

            }
        } else if (Constants.peopleList.size() > 10) {
            if (matches.isAddMe) {
                PrintLog.debug("People Adap", ">10 if ");
                vh.txtAddMe.setVisibility(View.GONE);
                vh.txtRemove.setVisibility(View.VISIBLE);
                matches.setAddMe(true);
            } else {

                PrintLog.debug("People Adap", ">10 else ");
                vh.txtAddMe.setBackgroundResource(R.drawable.grey_btn_rounded_bg);

                vh.txtAddMe.setVisibility(View.VISIBLE);
                vh.txtRemove.setVisibility(View.GONE);
            }
        }

        // The logged-in user's own row never shows Add Me or Remove, whatever the checks above
        // set.
        if (vh.txtPeopleName.getText().toString()
                .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
            vh.txtAddMe.setVisibility(View.GONE);
            vh.txtRemove.setVisibility(View.GONE);
        }

        // As a result, the label is visible only when isOnlineNow is false and the item is online.
        // In that case it shows the online_now text.
        vh.txtOnlineStatus.setVisibility(View.GONE);
        if (isOnlineNow) {
            vh.txtOnlineStatus.setVisibility(View.GONE);
        } else {
            vh.txtOnlineStatus.setVisibility(View.VISIBLE);
            if (matches.item.isOnline) {
                vh.txtOnlineStatus.setVisibility(View.VISIBLE);
                vh.txtOnlineStatus.setText(R.string.online_now);
            } else {
                vh.txtOnlineStatus.setText(R.string.offline_now);
                vh.txtOnlineStatus.setVisibility(View.GONE);
            }
        }

        // Bios of 100 or more characters get a More/Less toggle. Shorter bios are shown raw, with
        // More set to INVISIBLE, so it keeps its space in the layout. An empty or null bio hides
        // the whole bio area.
        if (matches.item.bio != null && !matches.item.bio.equals("")) {

            vh.layoutPeopleBio.setVisibility(View.VISIBLE);

            if (matches.item.bio.length() >= 100) {
                vh.txtMore.setVisibility(View.VISIBLE);
                // isMoreClicked is stored on the item, so the expanded or collapsed choice
                // survives rebinding and recycling.
                if (matches.item.isMoreClicked) {
                    // When expanded, line feeds become spaces and carriage returns are removed.
                    vh.txtPeopleBio.setText(matches.item.bio.replace("\n", " ").replaceAll("\r", ""));
                    vh.txtMore.setText(context.getResources().getString(
                            R.string.less));
                    vh.txtMore.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Collapsing shows the first 99 characters of the raw bio followed by
                            // "...", and the rebind then applies the collapsed branch below.
                            matches.item.isMoreClicked = false;
                            vh.txtMore.setText(context.getResources().getString(R.string.more));
                            vh.txtPeopleBio.setText(matches.item.bio.substring(0,
                                    99) + "...");
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // In the collapsed view, line breaks are stripped before the text is cut at 99
                    // characters. For example, a 150-character bio without breaks shows characters
                    // 0 to 98 and then "...". A 100-character bio with two line breaks strips to
                    // 98 characters, which are shown whole while More stays visible.
                    try {
                        String str = matches.item.bio.replaceAll("\n", "").replaceAll("\r", "");
                        if (str.length() > 99) {
                            vh.txtPeopleBio.setText(matches.item.bio.replaceAll(
                                    "\n", "").replaceAll("\r", "").substring(0,
                                            99)
                                    + "...");
                        } else {
                            // Reached when stripping line breaks leaves 99 characters or fewer,
                            // which are shown whole.
                            vh.txtPeopleBio.setText(str);
                        }
                        vh.txtMore.setText(context.getResources().getString(
                                R.string.more));
                    } catch (Exception e) {

                    }

                    vh.txtMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shows the raw bio at once. The rebind that follows replaces it with
                            // the expanded text, where line breaks are changed.
                            matches.item.isMoreClicked = true;
                            vh.txtPeopleBio.setText(matches.item.bio);
                            vh.txtMore.setText(context.getResources().getString(R.string.less));
                            notifyDataSetChanged();

                        }
                    });
                }
            } else {

                vh.txtPeopleBio.setText(matches.item.bio);
                vh.txtMore.setVisibility(View.INVISIBLE);

            }
        } else {
            vh.layoutPeopleBio.setVisibility(View.GONE);

        }

        // Opens the question screen for the name shown in this row. Starting it for a result with
        // Constants.POST_ASKME_QUESTION delivers the answer to the hosting Activity, which is why
        // context must be an Activity here.
        vh.imgMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-People-Posticon clickaction",
                        "Feeds-People-Posticon");
                Intent intent = new Intent(context,
                        PostOthersQuestionActivity.class);
                intent.putExtra("username", vh.txtPeopleName.getText().toString());
                ((Activity) context).startActivityForResult(intent,
                        Constants.POST_ASKME_QUESTION);
            }
        });

        // Routes like the name tap, except that another user's profile opens on the gallery tab.
        vh.imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-People-Galleryicon clickaction",
                        "Feeds-People-Galleryicon");
                if (!vh.txtPeopleName.getText().toString().equalsIgnoreCase(
                        getContext().getResources().getString(
                                R.string.anonymous))) {
                    if (vh.txtPeopleName
                            .getText()
                            .toString()
                            .equalsIgnoreCase(
                                    Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent = new Intent(context,
                                MeUserActivity.class);
                        intent.putExtra("where", "main");
                        context.startActivity(intent);
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context,
                                    MeOtherActivity.class);
                            intent.putExtra("username", vh.txtPeopleName.getText());
                            intent.putExtra("tabselected", "gallery");
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        // The icon reflects the item's stored smile flag, so a recycled row shows the correct
        // state.
        if (matches.item.hasSmiled) {
            vh.imgSmiley.setImageResource(R.drawable.smile);
        } else {
            vh.imgSmiley.setImageResource(R.drawable.smiley);
        }

        // Without a network only a toast is shown. Otherwise the item's flag is flipped first,
        // then the icon is updated and the listener is told to add or remove the smile, and the
        // rebind keeps the icon in line with the flag.
        vh.imgSmiley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-People-smileicon clickaction",
                        "Feeds-People-smileicon");
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    hasSmiled = matches.item.hasSmiled;

                    if (!hasSmiled) {
                        matches.item.setHasSmiled(true);
                        vh.imgSmiley.setImageResource(R.drawable.smile);
                        smileListener.smileClicked(Constants.SMILE_ADD,
                                matches.item.username);

                    } else {
                        vh.imgSmiley.setImageResource(R.drawable.smiley);
                        matches.item.setHasSmiled(false);
                        smileListener.smileClicked(Constants.SMILE_REMOVE,
                                matches.item.username);
                    }

                    notifyDataSetChanged();
                }
            }
        });

        // For public users the label is disabled, so its click handler does not run.
        if (matches.item.isPublic) {
            vh.txtPrivate.setEnabled(false);
        } else {
            vh.txtPrivate.setEnabled(true);
        }

        // A bitmap already in aQuery's cache is set directly; otherwise aQuery loads the image and
        // the callback sets the bitmap. An empty URL, or an exception such as a null cover, shows
        // the default cover and hides the cover progress bar.
        try {
            if (!matches.item.cover.medium.equals("")) {
                if (aQuery.getCachedImage(matches.item.cover.medium) != null) {
                    vh.imgBackgroundCover.setImageBitmap(aQuery
                            .getCachedImage(matches.item.cover.medium));
                } else {
                    aQuery.id(vh.imgBackgroundCover)
                            .image(matches.item.cover.medium, true, true, 0,
                                    0, new BitmapAjaxCallback() {
                                @Override
                                public void callback(String url, ImageView iv,
                                        Bitmap bm, AjaxStatus status) {
                                    vh.imgBackgroundCover.setImageBitmap(bm);
                                }
                            });
                }

            } else {
                vh.backgroundCoverProgressBar.setVisibility(View.GONE);
                vh.imgBackgroundCover
                        .setImageResource(R.drawable.default_cover_image_background);
            }
        } catch (Exception e) {
            vh.backgroundCoverProgressBar.setVisibility(View.GONE);
            vh.imgBackgroundCover
                    .setImageResource(R.drawable.default_cover_image_background);

        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Using ViewHolder pattern
        // The tag can be any Object, this just happens to be the ViewHolder
        ViewHolder vh;
        if (convertView == null) {
            final View view = mInflater.inflate(R.layout.fragment_people_list_items_linear, parent, false);
            // The cast requires the root of the row layout to be a RelativeLayout.
            vh = ViewHolder.create((RelativeLayout) view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        try {
            PeopleParser.Matches currentData = getItem(position);
            setTopLayoutValues(vh, currentData, position);
        } catch (Exception e) {
        }

        return vh.rootView;
    }

    /**
     * Affects only later binds; it does not call notifyDataSetChanged itself, so the caller must
     * refresh to see the change.
     */
    public void setMode(boolean isOnlineNow) {
        this.isOnlineNow = isOnlineNow;
    }

    /**
     * Caches a row's child views so that findViewById runs once per inflated row instead of once
     * per bind.
     */
    private static class ViewHolder {
        public final RelativeLayout rootView;
        public final LinearLayout layoutBackground;
        public final RelativeLayout layoutAddMeButton;
        public final FrameLayout layoutPeopleBio;
        public final TextView txtPeopleName;
        public final TextView txtPeopleLocation;
        public final TextView txtAddMe;
        public final TextView txtRemove;
        public final TextView txtOnlineStatus;
        public final TextView txtPeopleBio;
        public final TextView txtMore;
        public final TextView txtPrivate;
        public final ImageView imgBackgroundCover;
        public final ProgressBar backgroundCoverProgressBar;
        public final ImageView imgUserPhoto;
        public final ProgressBar userPhotoProgressBar;
        public final ImageButton imgMail;
        public final ImageButton imgCamera;
        public final ImageButton imgSmiley;
        public final ImageView sideBtn;

        /**
         * The parameter order differs from the field order; for example, imgMail comes before
         * imgBackgroundCover. Callers must pass the arguments in this order.
         */
        private ViewHolder(RelativeLayout rootView, LinearLayout layoutBackground, RelativeLayout layoutAddMeButton, FrameLayout layoutPeopleBio, TextView txtPeopleName, TextView txtPeopleLocation, TextView txtAddMe, TextView txtRemove, TextView txtOnLineStatus, TextView txtPeopleBio, TextView txtMore, TextView txtPrivate, ImageButton imgMail, ImageButton imgCamera, ImageButton imgSmiley, ImageView imgBackgroundCover, ProgressBar backgroundCOPB, ImageView imgUserPhoto, ProgressBar userPhotoPB, ImageView sideBtn) {
            this.rootView = rootView;
            this.layoutBackground = layoutBackground;
            this.layoutAddMeButton = layoutAddMeButton;
            this.layoutPeopleBio = layoutPeopleBio;
            this.txtPeopleName = txtPeopleName;
            this.txtPeopleLocation = txtPeopleLocation;
            this.txtAddMe = txtAddMe;
            this.txtRemove = txtRemove;
            this.txtOnlineStatus = txtOnLineStatus;
            this.txtPeopleBio = txtPeopleBio;
            this.txtMore = txtMore;
            this.txtPrivate = txtPrivate;
            this.imgBackgroundCover = imgBackgroundCover;
            this.backgroundCoverProgressBar = backgroundCOPB;
            this.imgUserPhoto = imgUserPhoto;
            this.userPhotoProgressBar = userPhotoPB;
            this.imgMail = imgMail;
            this.imgCamera = imgCamera;
            this.imgSmiley = imgSmiley;
            this.sideBtn = sideBtn;
        }

        /**
         * Looks up each child of an inflated row by its id. The follow label, txtPrivate, is the
         * view with the txt_request id.
         */
        public static ViewHolder create(RelativeLayout rootView) {
            LinearLayout layoutBackground;
            RelativeLayout layoutAddMeButton;
            FrameLayout layoutPeopleBio;
            TextView txtPeopleName;
            TextView txtPeopleLocation;
            TextView txtAddMe;
            TextView txtRemove;
            TextView txtOnLineStatus;
            TextView txtPeopleBio;
            TextView txtMore;
            TextView txtPrivate;
            ImageView imgBackgroundCover;
            ProgressBar backgroundCOPB;
            ImageView imgUserPhoto;
            ProgressBar userPhotoPB;
            ImageButton imgMail;
            ImageButton imgCamera;
            ImageButton imgSmiley;
            ImageView sideBtn;

            layoutBackground = (LinearLayout) rootView.findViewById(R.id.linearLayout);
            layoutAddMeButton = (RelativeLayout) rootView.findViewById(R.id.layout_add_me_button);
            layoutPeopleBio = (FrameLayout) rootView.findViewById(R.id.layout_people_bio);
            txtPeopleName = (TextView) rootView.findViewById(R.id.txt_people_name);
            txtPeopleLocation = (TextView) rootView.findViewById(R.id.txt_people_location);
            txtAddMe = (TextView) rootView.findViewById(R.id.txt_add_me);
            txtRemove = (TextView) rootView.findViewById(R.id.txt_remove);
            txtOnLineStatus = (TextView) rootView.findViewById(R.id.txt_online_status);
            txtPeopleBio = (TextView) rootView.findViewById(R.id.txt_people_bio);
            txtMore = (TextView) rootView.findViewById(R.id.txt_more);
            txtPrivate = (TextView) rootView.findViewById(R.id.txt_request);
            imgMail = (ImageButton) rootView.findViewById(R.id.img_mail);
            imgCamera = (ImageButton) rootView.findViewById(R.id.img_camera);
            imgSmiley = (ImageButton) rootView.findViewById(R.id.img_smiley);
            imgBackgroundCover = (ImageView) rootView.findViewById(R.id.img_background_cover);
            backgroundCOPB = (ProgressBar) rootView.findViewById(R.id.background_cover_progress_bar);
            imgUserPhoto = (ImageView) rootView.findViewById(R.id.img_user_photo);
            userPhotoPB = (ProgressBar) rootView.findViewById(R.id.user_photo_progress_bar);
            sideBtn = (ImageView) rootView.findViewById(R.id.sideBtn);

            // The arguments follow the constructor's parameter order, not the order of the lookups
            // above.
            return new ViewHolder(rootView, layoutBackground, layoutAddMeButton, layoutPeopleBio, txtPeopleName, txtPeopleLocation, txtAddMe, txtRemove, txtOnLineStatus, txtPeopleBio, txtMore, txtPrivate, imgMail, imgCamera, imgSmiley, imgBackgroundCover, backgroundCOPB, imgUserPhoto, userPhotoPB, sideBtn);
        }
    }
}
