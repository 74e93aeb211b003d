/*
 * Starts Android share intents from JSON parameters and reports outcomes through ShareWrapper.
 * share, shareWithShortMessage and shareWithApplicationList build a chooser in
 * generateCustomChooserIntent. It queries the installed text share targets and builds one targeted
 * intent per package: mail apps receive the subject, apps named in shortMessageAppNames receive
 * the short message, and the rest receive the full message. Images are attached unless the app is
 * listed in onlyTextApps. shareViaMail and the two fixed-target methods launch a single intent on
 * the main thread. Every launch uses the shareChooser request code, which onActivityResult matches
 * to report the share as closed.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareVia implements InterfaceShare, PluginListener {
    
    private final String SHARE_TITLE = "Share with"; 
    
    private final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    
    private final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    private final String TWITTER_CLASS_NAME = "com.twitter.android.composer.ComposerActivity";
    
	/**
	 * Request code shared by every launch in this class; onActivityResult reacts only to this
	 * value.
	 */
	final int shareChooser = 100;
	Context context;
	/**
	 * Lower-cased app labels that receive text without an image. The list is empty until
	 * fillOnlyTextSharingApps is called.
	 */
	List<String> onlyTextApps;
	/**
	 * Lower-cased app labels that receive the short message instead of the full one.
	 */
	List<String> shortMessageAppNames;
	
	public ShareVia(Context context) {
		this.context = context;
		// Registering as a listener is what routes onActivityResult to this object.
		PluginWrapper.addListener(this);
		this.onlyTextApps = new ArrayList<String>();
		this.shortMessageAppNames = new ArrayList<String>();
		this.fillShortMessageAppNames();
	}
	
	private void fillShortMessageAppNames(){
		shortMessageAppNames.add("twitter");
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
	}

	@Override
	public void share(Hashtable<String, String> cpInfo) {
		
	}
	
	/**
	 * Param1 becomes the subject and Param2 is used as both the message and the short message.
	 * Param3 is the image path. A missing key or any other exception ends the call with no share
	 * result reported.
	 */
	public void share(JSONObject jsonObject){
		Intent shareIntent;
		String title = "", message = "",imagePath = "";
		try{
			Log.d("share", jsonObject.toString());
			title = jsonObject.getString("Param1");
			message = jsonObject.getString("Param2");
			imagePath = jsonObject.getString("Param3");
		    // With allApplications set to true, the contents of this array are never compared.
		    String[] applicationList = new String[1];			
			shareIntent = generateCustomChooserIntent(applicationList, title, message, message, imagePath, true);
			((Activity) context).startActivityForResult(shareIntent, shareChooser);
			
		}catch(Exception e){
			
		}
	}
	
	public void shareWithShortMessage(JSONObject jsonObject){
		Intent shareIntent;
		String title = "", shortMessage = "",message = "",imagePath = "";
		try{
			Log.d("share", jsonObject.toString());
			title = jsonObject.getString("Param1");
			message = jsonObject.getString("Param2");
			// Param3 is the short message, so the image path moves to Param4.
			shortMessage = jsonObject.getString("Param3");
			imagePath = jsonObject.getString("Param4");
		    String[] applicationList = new String[1];			
			shareIntent = generateCustomChooserIntent(applicationList, title, message, shortMessage, imagePath, true);
			((Activity) context).startActivityForResult(shareIntent, shareChooser);
			
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Targets a fixed composer activity by explicit component. If that app is not installed,
	 * ActivityNotFoundException is reported with code 7.
	 */
	public void shareViaTwitter(final String message) {
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {				
				try {
				    Intent shareIntent = new Intent(Intent.ACTION_SEND);
				    shareIntent.setType("text/plain");
				    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
				    shareIntent.setComponent(new ComponentName(TWITTER_PACKAGE_NAME, TWITTER_CLASS_NAME));
				    ((Activity) context).startActivityForResult(shareIntent, shareChooser);
				    
				} catch (ActivityNotFoundException ex) {
					ShareWrapper.onShareResult(ShareVia.this, 7, "Twitter error");
				}
			}
		});	
	}

	public void shareViaWhatsApp(final String messageStr) {
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {				
				String packageName = WHATSAPP_PACKAGE_NAME;
				// Because this path is empty, the image branch below is skipped and only text is
				// sent.
				String imagePath = "";
				try {
				    Intent shareIntent = new Intent(Intent.ACTION_SEND);
				    shareIntent.setType("text/plain");
				    shareIntent.putExtra(Intent.EXTRA_TEXT, messageStr);
				    
				    if(!packageName.isEmpty()){
				    	shareIntent.setPackage(packageName);
				    }
				    
					if (imagePath != null && !imagePath.isEmpty()) {
						Uri imageToShare = Uri.parse(getImagePath(imagePath));
						shareIntent.putExtra(Intent.EXTRA_STREAM, imageToShare);
						shareIntent.setType("image/*");
					}
				    
				    ((Activity) context).startActivityForResult(shareIntent, shareChooser);
				    
				} catch (ActivityNotFoundException ex) {
					// Reached when the package is not installed, since setPackage restricts
					// resolution to that package.
					ShareWrapper.onShareResult(ShareVia.this, 5, "WhatsApp error");
				}
			}
		});
		
	}
	
	/**
	 * Param1 is a comma-separated list of app labels, trimmed and lower-cased so it can match the
	 * labels compared in generateCustomChooserIntent. For example, " Mail , Notes" becomes
	 * ["mail", "notes"]. Matching is on the exact label.
	 */
	public void shareWithApplicationList(JSONObject jsonObject){
		Intent shareIntent;
		String appListStr = "", title = "", message = "",imagePath = "";
		try{
			appListStr = jsonObject.getString("Param1");
			title = jsonObject.getString("Param2");
			message = jsonObject.getString("Param3");
			imagePath = jsonObject.getString("Param4");
		    String[] tempList = appListStr.split(",");			
		    String[] applicationList = new String[tempList.length];			
			for (int i = 0; i < tempList.length; i++) {
				applicationList[i] = tempList[i].trim().toLowerCase(Locale.ENGLISH);
			}
			shareIntent = generateCustomChooserIntent(applicationList, title, message, message, imagePath, false);
			((Activity) context).startActivityForResult(shareIntent, shareChooser);
			
		}catch(Exception e){
			
		}
	}
	
	public void shareViaMail(final JSONObject jsonObject) {
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				
				String receiver = "";
				String subject = "";
				String messageBody = "";
				
				try {
					// Parsing stops at the first missing key; fields read before it keep their
					// values and the rest stay empty.
					receiver = jsonObject.getString("Param1");
					subject = jsonObject.getString("Param2");
					messageBody = jsonObject.getString("Param3");
					
				} catch (JSONException e) {
					
				}
				
				String[] recipientList = new String[1];
				recipientList[0] = receiver;
				Activity activity = (Activity) PluginWrapper.getContext();
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:")); // only email apps should handle this
	
				intent.putExtra(Intent.EXTRA_TEXT, messageBody);
				intent.putExtra(Intent.EXTRA_EMAIL, recipientList);
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	
				// Checking resolveActivity first avoids ActivityNotFoundException. When no mail
				// handler exists, the failure is reported with code 6.
				if (intent.resolveActivity(activity.getPackageManager()) != null) {
				    activity.startActivityForResult(intent, shareChooser);
				    
				} else{
					ShareWrapper.onShareResult(ShareVia.this, 6, "Your device can't send mail. Please configure mail.");
				}
			}
		});
	}
	
	/**
	 * Builds the chooser. If nothing resolves for text/plain, the chooser wraps the bare base
	 * intent. Otherwise each installed package that qualifies gets one targeted intent, and the
	 * last of these becomes the chooser's base intent.
	 */
	private Intent generateCustomChooserIntent(String[] nameOfAppsToShareWith, String subject, String message, String shortMessage, String imagePath, boolean allApplications) {

		HashSet<String> alreadyPresentApplications = new HashSet<String>();
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		
		Intent chooserIntent = null;
		// Mail apps are identified by label, taken from handlers of message/rfc822, and matched
		// against the text targets below.
		List<String> mailApplications = getMailApplicationNames();
		
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(shareIntent, 0);

		if (!resInfo.isEmpty()) {		
			
			List<String> nameOfAppsToShareWithList = Arrays.asList(nameOfAppsToShareWith);
			
			for (ResolveInfo resolveInfo : resInfo) {
				if (resolveInfo.activityInfo == null)
					continue;
				
				String packageName = resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;
				String appName = String.valueOf(resolveInfo.activityInfo.loadLabel(context.getPackageManager()));
				
				// Only the first activity of each package is kept; later activities from the same
				// package are skipped.
				if(alreadyPresentApplications.contains(packageName))
					continue;
				
				// With allApplications set, every package qualifies; otherwise the lower-cased
				// label must appear in the requested list.
				if(allApplications || nameOfAppsToShareWithList.contains(appName.toLowerCase(Locale.ENGLISH))){							
					alreadyPresentApplications.add(packageName);
					shareIntent = getShareIntent(appName.toLowerCase(Locale.ENGLISH), message, imagePath);
					if(mailApplications.contains(appName.toLowerCase(Locale.ENGLISH))){						
						Intent targetedShareIntent = (Intent) shareIntent.clone();
						targetedShareIntent.setPackage(packageName);
						targetedShareIntent.setClassName(packageName, className);
						targetedShareIntent.setData(Uri.parse("mailto:"));
						targetedShareIntent.setType("text/plain");
						targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
						targetedShareIntent.putExtra(Intent.EXTRA_TEXT, message);
						
						targetedShareIntents.add(targetedShareIntent);	
					}else if(shortMessageAppNames.contains(appName.toLowerCase(Locale.ENGLISH))){
						shareIntent = getShareIntent(appName.toLowerCase(Locale.ENGLISH), shortMessage, imagePath);
						shareIntent.setPackage(packageName);
						shareIntent.setClassName(packageName, className);
						targetedShareIntents.add(shareIntent);	
					}
					else{
						Intent targetedShareIntent = (Intent) shareIntent.clone();
						targetedShareIntent.setPackage(packageName);
						targetedShareIntent.setClassName(packageName, className);
						targetedShareIntents.add(targetedShareIntent);							
					}
				}
			}
			// none of the named apps is installed: the user picks any app
		    chooserIntent = Intent.createChooser(targetedShareIntents.isEmpty() ? getShareIntent("", message, imagePath)
		    		: targetedShareIntents.remove(targetedShareIntents.size() - 1), SHARE_TITLE);
			// The ternary above removed the last targeted intent to act as the base, so this array
			// holds the others. For example, targeted intents [A, B, C] give a chooser over C with
			// A and B listed first.
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				
		}else{
			chooserIntent = Intent.createChooser(shareIntent, SHARE_TITLE);
		}
		

		return chooserIntent;
	}

	
	private List<String> getMailApplicationNames(){
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("message/rfc822");

		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(mailIntent, 0);
		List<String> appList = new ArrayList<String>();
		for (ResolveInfo resolveInfo : resInfo) {
			// Labels are lower-cased with the English locale, matching how labels are compared in
			// generateCustomChooserIntent.
			appList.add(String.valueOf(resolveInfo.activityInfo.loadLabel(context.getPackageManager())).toLowerCase(Locale.ENGLISH));
		}
		
		return appList;
	}
		
	private String getImagePath(String imagePath){
		return "file:///".concat(imagePath);
	}
	
	public void fillOnlyTextSharingApps(String onlyTextSharingApps){
		// Entries are not trimmed, so a space after a comma stays part of the name and must also
		// appear in the app label for it to match.
		this.onlyTextApps = Arrays.asList(onlyTextSharingApps.toLowerCase(Locale.ENGLISH).split(","));
	}
	
	private Intent getShareIntent(String appName, String message, String imagePath){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");				
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		// The fallback in generateCustomChooserIntent passes an empty name, so it gets the image
		// unless onlyTextApps contains an empty entry.
		if (!this.onlyTextApps.contains(appName) && imagePath != null && !imagePath.isEmpty()) {
			Uri imageToShare = Uri.parse(getImagePath(imagePath));
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageToShare);
			shareIntent.setType("image/*");
		}
		return shareIntent;
	}

	
	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// The close result, code 4, is reported for any return carrying this request code,
		// whatever the resultCode. Returning false leaves the result available to other handlers.
		if(requestCode == shareChooser){
			ShareWrapper.onShareResult(ShareVia.this, 4, "Share Closed");
		}
		return false;
	}
	
	@Override
    public void setDebugMode(boolean debug) {

    }
	
	@Override
	public String getSDKVersion() {
		return null;
	}

}
