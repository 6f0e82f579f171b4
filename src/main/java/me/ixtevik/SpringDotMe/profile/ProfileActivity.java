/*
 * Shows a profile screen whose only content is a user name: onCreate inflates
 * R.layout.profilescreen, binds the TextView in init, then fills it in setupDefaults from the
 * intent's "username" extra.
 */
package me.ixtevik.SpringDotMe.profile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import me.ixtevik.SpringDotMe.R;

public class ProfileActivity extends Activity{

	TextView txtUserName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profilescreen);
		// init must run before setupDefaults, because setupDefaults writes to the TextView bound
		// here.
		init();
		setupDefaults();
		setupEvent();
		
	}
	
	private void init()
	{
		txtUserName=(TextView) findViewById(R.id.txtUserName);
	
	}
	
	private void setupDefaults()
	{
		try
		{
			// A missing extra falls back to the string resource, as does a lookup that throws.
			String userName=getIntent().getStringExtra("username");
			txtUserName.setText(userName!=null ? userName : getResources().getString(R.string.username));
		}
		catch(Exception e)
		{
			txtUserName.setText(getResources().getString(R.string.username));
		}
		
	}
	
	private void setupEvent()
	{
		
	}

}
