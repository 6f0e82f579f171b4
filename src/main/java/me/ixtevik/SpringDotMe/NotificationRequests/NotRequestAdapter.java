/*
 * Binds follow-request matches to list rows, each showing the requester's photo, a sentence that
 * starts with their name, and accept and deny buttons. getView reuses a recycled row through the
 * ViewHolder stored in its tag, then setLayoutValues fills that row. Accept and deny clicks go to
 * the RequestAcceptListener with the action word, the username and the row position. Taps on the
 * photo or the name open the logged-in user's own profile, or another user's profile when a
 * connection is available. The shared commentText field is overwritten on every bind, so it holds
 * only the last bound row's name.
 */
package me.ixtevik.SpringDotMe.NotificationRequests;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.ixtevik.SpringDotMe.NotificationRequests.NotificationRequestParser.Matches;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.views.SSButton;

public class NotRequestAdapter extends ArrayAdapter<Matches> {
    /**
     * Context of the activity that built this adapter; this adapter's click handlers read it when
     * clicked.
     */
    public Context context;
    private LayoutInflater mInflater;
    private RequestAcceptListener requestListener;
    /**
     * Scratch value rebuilt on each bind; it holds the most recent row's capitalized username.
     */
    private String commentText;

    public NotRequestAdapter(Context context, List<Matches> objects, RequestAcceptListener requestListener) {
        // Resource id 0 is passed because getView is overridden and inflates its own row layout.
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.requestListener = requestListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in the tag; recycled rows take that cached holder back.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.listitem_notification_requests, parent, false);
            vh = ViewHolder.create((RelativeLayout) view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Matches matches = getItem(position);
        // Listeners and text are reset on every bind, because a recycled row still carries the
        // previous item's state.
        setLayoutValues(vh, matches, position);
        return vh.rootView;
    }

    private void setLayoutValues(final ViewHolder vh, final Matches matches, final int position) {

        try {
            // The spinner shows until Picasso calls back. Both success and error hide it, and a
            // failed load falls back to the default photo.
            vh.pBarUser.setVisibility(View.VISIBLE);
            Picasso.with(context).load(matches.item.photos.medium).error(R.drawable.default_userphoto).into(vh.imgUser, new Callback() {

                @Override
                public void onError() {
                    vh.pBarUser.setVisibility(View.GONE);

                }

                @Override
                public void onSuccess() {
                    vh.pBarUser.setVisibility(View.GONE);

                }
            });

        } catch (Exception e) {
            // Reached when building the load throws, for example on a null item or photos object;
            // the default photo is then shown at once.
            vh.pBarUser.setVisibility(View.GONE);
            vh.imgUser.setImageResource(R.drawable.default_userphoto);
        }

        vh.imgUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The name is compared with the logged-in user's name, ignoring case; on a match
                // the own-profile screen opens instead of the other-user screen.
                if (matches.item.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                    Intent intent = new Intent(context, MeUserActivity.class);
                    intent.putExtra("where", "main");
                    context.startActivity(intent);


                } else {

                    NetworkUtil nUtil = new NetworkUtil();
                    // When offline, a toast is shown and no screen starts.
                    if (!nUtil.isInternetConnected(context)) {
                        AlertUtils alertUtils = new AlertUtils();
                        alertUtils.showNetworkToast(context);
                        return;
                    } else {
                        Intent intent = new Intent(context, MeOtherActivity.class);
                        intent.putExtra("username", matches.item.username);
                        intent.putExtra("tabselected", "answer");
                        context.startActivity(intent);

                    }
                }

            }
        });

        vh.btnAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The position captured at bind time is passed along with the username, so the
                // listener can find the row.
                requestListener.clickrequest("accept", matches.item.username, position);

            }
        });

        vh.btnDeny.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                requestListener.clickrequest("deny", matches.item.username, position);

            }
        });

        try {
            // Only the first character is upper-cased, so "abc" becomes "Abc"; a null or empty
            // name gives empty text.
            if (matches.item.username != null && !matches.item.username.equals(""))
                commentText = Character.toUpperCase(matches.item.username.charAt(0)) + matches.item.username.substring(1);
            else
                commentText = "";
        } catch (Exception e1) {
            commentText = "";
        }

        try {
            vh.txtComment.setText(commentText + " requests to be your Follower");
            // This inner try means a failure while building spans keeps the plain sentence already
            // set, while the outer catch clears the text. A null username throws at length() and
            // lands here.
            try {
                // Make the user name clickable and highlighted
                int userNameLength = matches.item.username.length();
                SpannableString text = new SpannableString(vh.txtComment.getText().toString());
                ClickableSpan clickfor = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        if (matches.item.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                            Intent intent = new Intent(context, MeUserActivity.class);
                            intent.putExtra("where", "main");
                            context.startActivity(intent);


                        } else {

                            NetworkUtil nUtil = new NetworkUtil();
                            if (!nUtil.isInternetConnected(context)) {
                                AlertUtils alertUtils = new AlertUtils();
                                alertUtils.showNetworkToast(context);
                                return;
                            } else {
                                Intent intent = new Intent(context, MeOtherActivity.class);
                                intent.putExtra("username", matches.item.username);
                                intent.putExtra("tabselected", "answer");
                                context.startActivity(intent);


                            }
                        }

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                };
                // The clickable, colored range covers the first userNameLength characters, which
                // is the name. Upper-casing a single char keeps the length, so the raw and the
                // capitalized name have the same length.
                text.setSpan(clickfor, 0, userNameLength, 0);
                ForegroundColorSpan secondHighLight = new ForegroundColorSpan(Color.parseColor("#35AADC"));
                text.setSpan(secondHighLight, 0, userNameLength, 0);

                ForegroundColorSpan hightlight1 = new ForegroundColorSpan(Color.parseColor("#000000"));
                // " requests to be your Follower" is 29 characters including its leading space, so
                // this range skips that space and ends exactly at the text's end. With a 3-letter
                // name the text is 32 long and the span covers 4 to 32.
                text.setSpan(hightlight1, userNameLength + 1, userNameLength + 29, 0);
                // The ClickableSpan receives taps only with this movement method; without it the
                // name would be colored but not tappable.
                vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
                vh.txtComment.setText(text, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                Log.d("request", "excc" + e);
            }

        } catch (Exception e) {
            vh.txtComment.setText("");
        }
    }

    /**
     * Caches a row's child views so a recycled row needs no findViewById; one holder is built per
     * inflated row.
     */
    private static class ViewHolder {
        public final RelativeLayout rootView;
        public final ProgressBar pBarUser;
        public final ImageView imgUser;
        public final TextView txtComment;
        public final SSButton btnAccept;
        public final SSButton btnDeny;

        private ViewHolder(RelativeLayout rootView, ProgressBar pBarUser, ImageView imgUser, TextView txtComment, SSButton btnAccept, SSButton btnDeny) {
            this.rootView = rootView;
            this.pBarUser = pBarUser;
            this.imgUser = imgUser;
            this.txtComment = txtComment;
            this.btnAccept = btnAccept;
            this.btnDeny = btnDeny;

        }

        /**
         * Looks up each child by id in the given row; the casts require the layout's views to be
         * of these types.
         */
        public static ViewHolder create(RelativeLayout rootView) {

            ProgressBar pBarUser = (ProgressBar) rootView.findViewById(R.id.user_photo_progress_bar);
            ImageView imgUser = (ImageView) rootView.findViewById(R.id.img_user_photo);
            TextView txtComment = (TextView) rootView.findViewById(R.id.txtTop);
            SSButton btnAccept = (SSButton) rootView.findViewById(R.id.btnAccept);
            SSButton btnDeny = (SSButton) rootView.findViewById(R.id.btnDeny);


            return new ViewHolder(rootView, pBarUser, imgUser, txtComment, btnAccept, btnDeny);
        }
    }


}
