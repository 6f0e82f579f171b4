package me.ixtevik.SpringDotMe.loginandregister.circlepage;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {


    /**
     * Called when the user clicks the back button.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Looks up a string resource by id; an unknown id throws.
     */
    protected String getParam(final int resource)  {	return getResources().getString(resource); }
}
