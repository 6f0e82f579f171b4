/*
 * Lets a signed-in user disable their account. The button first checks connectivity, then
 * DisableAccountTask sends a GET to the account-disable URL off the main thread. When the JSON
 * reply's status is "success", showDialog shows a confirmation dialog, and half a second later
 * disableAccount clears the saved login state and several saved text preferences. It then finishes
 * this screen and two other activities held in Constants, disconnects Pusher's presence channel
 * and opens WelcomeActivity. The dialog is built once in init and reused, so init has to run
 * before setupDefaults and before any click.
 */
package me.ixtevik.SpringDotMe.disbleAccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.http.Get_HttpClient;
import com.pusher.client.connection.ConnectionState;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSButton;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.json.JSONObject;

public class DisableAccountActivity extends Activity {

    private SSTextView txtTitle;
    private ImageView imgBack;
    private SSButton btnDisableAccount;
    private ProgressBar progressBar;
    private Dialog postedDialog;
    private SSTextView dialogHeader, dialogContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper
                .startTrackActivity(this, "DisableAccountActivity ScreenView");
        setContentView(R.layout.disable_my_account);
        // Order matters: setupDefaults dims postedDialog and setupEvents attaches listeners to
        // views, and both need the objects init creates.
        init();
        setupDefaults();
        setupEvents();
    }

    private void init() {
        //region:disbale_my_account
        txtTitle = (SSTextView) findViewById(R.id.txtTitle);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        btnDisableAccount = (SSButton) findViewById(R.id.btnDisableAccount);
        progressBar = (ProgressBar) findViewById(R.id.progressBarTop);
        //endregion
        postedDialog = new Dialog(this);
        postedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        postedDialog.setContentView(R.layout.thanksdialog2);
        dialogHeader = (SSTextView) postedDialog.findViewById(R.id.txt_thanksDialogHeader);
        dialogHeader.setText(getResources().getString(R.string.account_disable_dialog_title));
        dialogContent = (SSTextView) postedDialog.findViewById(R.id.txt_thanksDialogContent);
        dialogContent.setText(getResources().getString(R.string.account_disable_dialog));
    }

    private void setupDefaults() {
        txtTitle.setText(getResources().getString(R.string.disable_acnt_title));
        StringUtils.setDim(postedDialog);
    }

    private void setupEvents() {
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the title closes the screen, the same as the back arrow.
        txtTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnDisableAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection only a toast is shown and no request is made.
                if (!new NetworkUtil().isInternetConnected(DisableAccountActivity.this)) {
                    new AlertUtils().showNetworkToast(DisableAccountActivity.this);
                } else
                    new DisableAccountTask().execute();
            }
        });
    }

    /**
     * Runs only after the server reported success: it logs the user out locally, then finishes
     * this screen and the activities held in Constants.
     */
    private void disableAccount() {
        UserPrefrence userPrefrence = new UserPrefrence(this);
        userPrefrence.setUserLoggedIn(false);
        userPrefrence.setSavedEdiText("");
        userPrefrence.setSavedTilte("");
        userPrefrence.setSaveDomain("");
        userPrefrence.setSavedDesc("");
        userPrefrence.setSavedURLImage("");
        userPrefrence.setUserLoggedIn(false);
        // The result has to be set before finish() for the caller to receive
        // RESULT_CODE_DISABLE_ACCOUNT.
        setResult(Constants.RESULT_CODE_DISABLE_ACCOUNT);
        finish();
        Constants.meUserActivity.finish();
        Constants.mainActivity.finish();

        // Pusher is disconnected only when it is currently connected, and exceptions from the
        // Pusher client are caught so WelcomeActivity is still started.
        try {
            if (SMApplication.getPusher().getConnection().getState() == ConnectionState.CONNECTED) {
                SMApplication.getPusher().unsubscribe("presence-channel");
                SMApplication.getPusher().disconnect();
            }
        } catch (Exception e) {

        }
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    private void showDialog() {
        // Clearing the background and then making it transparent removes the default dialog frame,
        // leaving only the thanksdialog2 layout visible.
        postedDialog.getWindow().setBackgroundDrawable(null);
        postedDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        postedDialog.setCancelable(true);
        postedDialog.setCanceledOnTouchOutside(true);
        postedDialog.show();

        // The Handler is created on the main thread, so the runnable runs there after 500 ms.
        // Closing the dialog early by tapping outside does not cancel it, so disableAccount still
        // runs.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postedDialog.dismiss();
                disableAccount();
            }
        }, 500);
    }

    /**
     * Sends the disable request; execute() passes no params and none are read, and the raw reply
     * string goes to onPostExecute.
     */
    private class DisableAccountTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL comes from the capabilities in the parsed login reply held in
            // Constants.LOGIN_PARSER.
            return Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.account_disable);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // A null, non-JSON or status-less result throws; the user stays on this screen and is
            // shown an error message.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // Any other status leaves the screen as it is, with the progress bar hidden.
                if (status.equals("success")) {
                    showDialog();
                }
            } catch (Exception exception) {
                Toast.makeText(DisableAccountActivity.this,
                        "Could not disable the account. Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
