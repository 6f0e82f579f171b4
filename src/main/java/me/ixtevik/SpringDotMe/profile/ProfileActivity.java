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
			// Concatenating with an empty string turns a missing extra into the text "null", so
			// the string resource is used only when the lookup itself throws.
			txtUserName.setText(""+getIntent().getStringExtra("username"));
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
