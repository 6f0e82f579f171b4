/*
 * Builds and launches a share chooser for a question. A background task sets up an email intent as
 * the chooser's main target, plus one labelled intent for each installed text-send activity whose
 * package name contains one of a fixed set of words, and onPostExecute starts the chooser. Each
 * branch puts the subject, text and respond URL into its intent in its own form. When an image URL
 * is given, image-capable apps get the image downloaded on the background thread and attached as a
 * stream, falling back to plain text if the download fails.
 */
package me.ixtevik.SpringDotMe.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;

import com.common.PrintLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultShareUtils {

    public static void callDefaultShare(final Context context, final String ShareSubject, final String shareQuestionText, final String ShareImageUrl, final String shareRespondURL) {
        
        // Runs on a background thread because the image downloads block on the network.
        new AsyncTask<String, Void, Intent>(){
	        @Override
	        protected Intent doInBackground(String... params) {

				String  shareText="";
				// An empty question text falls back to a fixed English prompt.
				if(shareQuestionText.equalsIgnoreCase("")){
                    shareText = "Check out this photo and respond";
				}else{
                    shareText = shareQuestionText;
				}
				
				
				Intent emailIntent = new Intent();
				emailIntent.setAction(Intent.ACTION_SEND);
				// Html.fromHtml renders any tags and decodes entities, and the text and URL are
				// joined with no separator.
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						Html.fromHtml(shareText + shareRespondURL));
				
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,ShareSubject );

				emailIntent.setType("message/rfc822");
				
				   PackageManager pm = context.getPackageManager();
				   
				   // Used only to list the activities that accept text/plain sends; it is never
				   // launched itself.
				   Intent sendIntent = new Intent(Intent.ACTION_SEND);
			       sendIntent.setType("text/plain");

			       Intent openInChooser = Intent.createChooser(emailIntent, "Share Text");

				   List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
			       List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
			       for (int i = 0; i < resInfo.size(); i++) {
			         ResolveInfo ri = resInfo.get(i);
			         String packageName = ri.activityInfo.packageName;
			         // The email app is not added to the list; instead the main intent is pinned
			         // to its package. If several packages match, the last one wins.
			         if(packageName.contains("android.email")) {
			           emailIntent.setPackage(packageName);
			         } else if(packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm") || packageName.contains("plus") || packageName.contains("whatsapp") || packageName.contains("hangouts")) {
			           // Each matching app gets an explicit intent naming its own activity, so the
			           // chooser entry opens that activity directly.
			           Intent intent = new Intent();
			           intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
			           intent.setAction(Intent.ACTION_SEND);
						
			           if(ShareImageUrl.equalsIgnoreCase("")){
			        	   intent.setType("text/plain");
			           }else if(packageName.contains("facebook")){
			        	   intent.setType("text/plain");
			           }else{
			        	   intent.setType("image/*");
			        	   
			        	   // Every image-capable app downloads into the same temp file, so the
			        	   // image is fetched again for each app and all of these intents point at
			        	   // that one file.
			        	   File f= FileUtils.createNewTempProfileFile(context, "share");
						   File downloaded = FileUtils.downloadFile(f, ShareImageUrl);
						   if (downloaded != null) {
							   Uri uri = Uri.fromFile(downloaded);
                               intent.putExtra(Intent.EXTRA_STREAM, uri);
						   } else {
							   intent.setType("text/plain");
						   }
			           }
			           

						
			           // This check is separate from the chain below, so a package name containing
			           // twitter and a later word gets its text replaced by that branch.
			           if(packageName.contains("twitter")) {
			             intent.putExtra(Intent.EXTRA_TEXT, ShareSubject+"\n"+ shareText+"\n"+shareRespondURL);
			           }
			           if(packageName.contains("plus")){
			        	   intent.putExtra(Intent.EXTRA_TEXT, ShareSubject+"\n"+ shareText+"\n"+shareRespondURL);
			           }else if(packageName.contains("facebook")) {
			        	   // Facebook receives only the trimmed, lower-cased respond URL, without
			        	   // the subject or question text.
			        	   intent.putExtra(Intent.EXTRA_TEXT, shareRespondURL.toString().trim().toLowerCase());
			        	   PrintLog.error("URL: ",  shareRespondURL.toString().trim().toLowerCase());
			           
			           }else if(packageName.contains("mms")) {
			             intent.putExtra(Intent.EXTRA_SUBJECT, ShareSubject);
			             intent.putExtra(Intent.EXTRA_TEXT, shareText+"\n"+shareRespondURL);
			           }else if(packageName.contains("android.gm")) {
			             intent.putExtra(Intent.EXTRA_TEXT, shareText+"\n"+shareRespondURL);
			             intent.putExtra(Intent.EXTRA_SUBJECT,ShareSubject );
			             intent.setType("message/rfc822");
			           }
			           
			           // Label and icon come from the resolved activity, so the entry looks like a
			           // normal chooser item.
			           intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
			         }
			       }
			       LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
			       
			       
			       // These intents appear in the chooser next to the apps that handle the main
			       // email intent.
			       openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);  
			       return openInChooser;
	        }

	        // The chooser is started on the main thread: starting an activity walks the views.
	        @Override
	        protected void onPostExecute(Intent openInChooser) {
			       context.startActivity(openInChooser);
	        }
	        
       }.execute();

	}
	
	
}
