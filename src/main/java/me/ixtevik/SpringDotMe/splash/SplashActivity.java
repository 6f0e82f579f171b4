/*
 * Decides where the app starts. onCreate reads the debuggable flag and version name, logs a key
 * hash, stores the live server URL and starts analytics tracking. It then posts a 100 ms task that
 * opens the next screen and finishes the splash. Two static helpers delete directory trees
 * depth-first. The version-check task fetches a startup JSON and compares the installed version
 * with its thresholds, showing dialogs wired to the two click listeners.
 */
package me.ixtevik.SpringDotMe.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.common.AlertUtils;
import com.common.PrintLog;

import java.io.File;
import java.io.UnsupportedEncodingException;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.FBUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. It saves the server URL, then after 100 ms opens MainActivity if the user is
 * logged in; otherwise it removes the springMe folder in its private files and opens
 * WelcomeActivity.
 */
public class SplashActivity extends Activity {
	private String TAG="SplashActivity";
	private boolean isDebuggable;
	/**
	 * Set from the package's versionName in onCreate; the version check reads it with
	 * Integer.parseInt, so it is compared with the server thresholds as a whole number.
	 */
	private String version="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		  // A non-zero result of the mask means the debuggable bit is set in the application
		  // flags.
		  if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
			  isDebuggable = true;
		  } else {
			  isDebuggable = false;
		  }
		  
		  PackageInfo pInfo= null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version=pInfo.versionName;
		
		Log.d("KeyHash", " "+getApplicationContext().getPackageName());
	FBUtils.printHashKey(getApplicationContext(),getApplicationContext().getPackageName());
			UserPrefrence pref = new UserPrefrence(SplashActivity.this);
		
		
		// Stored synchronously in onCreate, so the value is already saved when the delayed task
		// starts the next screen.
		pref.setServerUrl(Constants.SERVER_URL_Live);

		GoogleAnalyticsHelper.startTrackActivity(SplashActivity.this, "SplashScreen View");
	
		 // The Handler is created on the main thread, so the task runs there after 100 ms. Calling
		 // finish() after startActivity removes the splash from the back stack in both branches.
		 new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// This method will be executed once the timer is over
			UserPrefrence pref = new UserPrefrence(SplashActivity.this);
			// A fresh UserPrefrence reads the login state when the task runs, not when onCreate
			// ran.
			if (pref.getUserLoggedIn()) {
				startActivity(new Intent(SplashActivity.this,MainActivity.class));					
				
			} else {
				
			    // Only a logged-out launch clears the springMe folder under the app's private
			    // files directory.
			    File yourDir=new File(getFilesDir(),"springMe");
				 deleteDirectory( yourDir);
				startActivity(new Intent(SplashActivity.this,WelcomeActivity.class));
			}
			finish();

				// close this activity
			}
		}, 100);
	
	}
	/**
	 * Recurses into each child before deleting dir. The delete call inside the loop fails while
	 * entries remain, and the call after the loop removes dir once it is empty. A path that is a
	 * plain file only reaches the final log line.
	 */
	public  static void deleteNon_EmptyDir(File dir) {
	    if (dir.isDirectory()) {
	    	Log.d("file","isDirectory");
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            deleteNon_EmptyDir(new File(dir, children[i]));
	            Log.d("file","delete"+new File(dir, children[i]));
	            dir.delete();
	        }
	        dir.delete();
	    }
	    Log.d("file","directory exists"+dir.exists());
	}
	 /**
	  * Deletes depth-first: plain files are deleted directly, and subdirectories are emptied by
	  * recursion before being deleted. For springMe/a/b.txt, b.txt goes first, then a, then
	  * springMe. The last line logs whether the directory still exists.
	  */
	 public static void deleteDirectory(File directory) {
		    if (directory.isDirectory()) {
		    	Log.d("file","isDirectory"+directory.exists());
		        String[] children = directory.list();
		        // File.list returns null on an I/O error, and the null check then skips the loop.
		        for (int i = 0; children != null && i < children.length; i++) {
		            File temp=new File(directory, children[i]);
		            if(temp.isDirectory()){
		            	deleteDirectory(temp);
		            
		                temp.delete();
		            }else{
		                temp.delete();
		            }
		                
		            
		        }

		        // File.delete removes only empty directories, which is why the children are
		        // cleared first.
		        directory.delete();

		    } 
		    Log.d("file","directory exists"+directory.exists());
		}

	DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id="+getPackageName()));
            startActivity(i);
        }
    };
    
    /**
     * Ends the activity when the user chooses to continue from the deprecated-version dialog.
     */
    DialogInterface.OnClickListener continueClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
        	finish();
        }
    };
	/**
	 * Sends a GET request. On success it decodes the body as UTF-8 and parses it as JSON. It
	 * stores "api" in Constants.SERVER_URL_Dev and compares version with "mandatory" and then
	 * "deprecated". Example: version 12, mandatory 10, deprecated 13 gives 12 > 10 and 12 <= 13,
	 * so the yes/no dialog appears; version 14 finishes the activity.
	 */
	private void StartUpVersionCheckerTask() 
	{
		SpringmeRestClient.get(SplashActivity.this,"http://api.dev.app.example/android_startup.json",new RequestParams(), new AsyncHttpResponseHandler() 
		{						
			@Override
			public void onStart() 
			{									
				super.onStart();										
			}	
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
			{
				String str = "";
				try {
					if (responseBody != null) 
					{
						try {
							str = new String(responseBody, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						PrintLog.debug(TAG, "StartUpVersion str: "+str);
						
					
						JSONObject obj = new JSONObject(str);
						PrintLog.debug(TAG, "StartUpVersion obj: "+obj.toString());
						
                        // getString throws JSONException when a key is absent; the catch below
                        // only logs it, and no dialog is shown.
                        String deprecated = obj.getString("deprecated");
                        String mandatory = obj.getString("mandatory");
                        Constants.SERVER_URL_Dev = obj.getString("api");
						
						if(Integer.parseInt(version)<=Integer.parseInt(mandatory)){
							
							
							new AlertUtils().showAlerDialogForOK(SplashActivity.this,getResources().getString(R.string.app_name), getResources().getString(R.string.version_mandatory), clickListener,"ok");
							
						}else if(Integer.parseInt(version)<=Integer.parseInt(deprecated)){
							
							new AlertUtils().showAlerDialogForYesNo(SplashActivity.this,getResources().getString(R.string.app_name), getResources().getString(R.string.version_deprecated), getResources().getString(R.string.version_update),getResources().getString(R.string.version_continue), clickListener,continueClickListener);
							
						}else if(Integer.parseInt(version)>Integer.parseInt(deprecated)){
							
							 finish();
							
						}
						
					
					}
					
					} catch (JSONException e) {
					e.printStackTrace();
					PrintLog.debug(TAG, "StartUpVersion Check ex");			
				}			
				
			}
			// A failed request is ignored, so no dialog appears and the activity stays open.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
			}
			
			@Override
			public void onFinish() 
			{									
				super.onFinish();
			}		

		});		
		
	}

}
