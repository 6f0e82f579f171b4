// Stand-in for the Google Play services account picker: a dialog for a NAME; NAME@example.com becomes the default account.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

public class SignInActivity extends Activity {

    private static final String PREFS = "gms_account";

    public static String getAccountName(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("name", null);
    }

    public static void clearAccountName(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("name").commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText name = new EditText(this);
        name.setId(android.R.id.edit);
        name.setHint("Name");
        new AlertDialog.Builder(this).setTitle("Choose a Google account").setView(name)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No device account is involved here: whatever was typed, even nothing,
                        // gets @example.com appended and is kept only in this app's preferences.
                        getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                                .putString("name", name.getText() + "@example.com").commit();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setCancelable(false).show();
    }
}
