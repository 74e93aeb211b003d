/*
 * Builds install and login notification queries for a tracking endpoint and sends them once
 * location and advertising ID are both available. The public static entry points save their ids
 * and itVersion arguments in static fields and then build the query on the main thread through
 * PluginWrapper. Each query is parked in keyParamsMap under a preference key, and getAsyncParams
 * starts the location and advertising-ID lookups. Whichever of locationCallback or
 * advertisingIdCallback completes the pair calls executeAllTasks, which signs each query, sends it
 * as an HTTP GET on an AsyncTask and stores the outcome as a boolean in SharedPreferences under
 * the same key.
 */
package com.alnolia.installreferernotifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.plugin.PluginWrapper;

public class InstallReferrerNotifier {
	private static final String PLATFORM = "androidnineapps";
	private static final String NO_REFERRER = "NO_REF";
	/**
	 * Single shared instance that the static entry points and getInstance all act on, so the
	 * pending queries and the cached location and ID are process-wide.
	 */
	private static final InstallReferrerNotifier notifier_ = new InstallReferrerNotifier();
	private static final String NOTIFY_URL="https://tracker.example/it.php?%s";

	/**
	 * Written by each static entry point and read when a query is built, so a later call replaces
	 * the values used by any query not yet built.
	 */
	private static String userIds="";
	private static String installTrackVersion="";
	/**
	 * Static guards, so each lookup is started at most once per process, even if it never reports
	 * back.
	 */
	private static boolean locationCallMade = false;
	private static boolean advIdCallMade = false;

	private String advertisingId = "";
	private String latitude = "";
	private String longitude = "";

	final static String PREFS_PRIVATE = "REFERRERS";
	private static final String INSTALL_REFFERS_KEY = "com.alnolia.installreferernotifier.referrers";
	private static final String SERVER_NOTIFIED_KEY ="install_notified";

	private static final String INSTALL_REFFERS_USER_KEY = "com.alnolia.installreferernotifier.user";

	/**
	 * Pending queries, each keyed by the preference key that will hold its send result; a second
	 * query of the same kind replaces the first until executeAllTasks clears the map.
	 */
	private Map<String,String> keyParamsMap = new HashMap<String, String>();


	public static InstallReferrerNotifier getInstance() {
		return notifier_;
	}


	public static void notifyInstall(final String source, String ids, String itVersion){
	userIds=ids;
	installTrackVersion=itVersion;
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				// Any exception while building the notification is caught and dropped, so nothing
				// reaches the caller.
				try {
					Context cc = PluginWrapper.getContext();
					getInstance().notifyInstall(cc, source);
				} catch (Exception e) {
				}
			}
		});
	}

	public static void notifyLogin(String source, String user, String token, String loginType, String ids, String itVersion ) {
		notifyLogin(source, user, token, loginType,ids,itVersion,"");
	}

	public static void notifyLogin(final String source, final String user, final String token, final String loginType, String ids, String itVersion, final String referrer ) {
	userIds=ids;
	installTrackVersion=itVersion;
	PluginWrapper.runOnMainThread(new Runnable(){	
		public void run() {
			try {
			  	Context cc = PluginWrapper.getContext();
			  	String appName = Helper.getApplicationName(cc.getApplicationContext());
				getInstance().notifyUser(cc, appName, source, user, token, loginType, referrer);
			} catch (Exception e) {
			}
		}
	});
}

	private void getAsyncParams() {

			// When both values are already known, locationCallback and advertisingIdCallback may
			// each call executeAllTasks; the first call sends and clears the map, so the second
			// finds nothing to send.
			if (!latitude.isEmpty() && !longitude.isEmpty()) { // location already known: forward it
				locationCallback(latitude, longitude);
			} else if (!locationCallMade) { // otherwise start a single location lookup
				locationCallMade = true;
				Helper.getLocation();
			}

				if (advertisingId.isEmpty()) { // no advertising Id yet: start a single lookup
					if (!advIdCallMade) {
						advIdCallMade = true;
						Helper.getAdvertisingId(PluginWrapper.getContext());
					}
				} else {						// advertising Id already known: forward it
					advertisingIdCallback(advertisingId);
				}
	}



	public void notifyInstall(Context cc, String source) {
		Context appContext = cc.getApplicationContext();
		notifyInstall(cc, source, Helper.getApplicationName(appContext));
	}

	public void notifyInstall(Context cc, String source, String appName) {
		String referer = getStoredReferrer(cc);
		// A missing or empty stored referrer is reported as NO_REF, and that value is saved back
		// if the install has not yet been notified.
		if (Helper.isStringNullOrEmpty(referer))
		{
			referer = NO_REFERRER;
		}
		notifyInstall(cc, referer, source, appName, false);
	}

	void notifyInstall(Context cc, String referer, String source, boolean forced) {
		Context appContext = cc.getApplicationContext();
		notifyInstall(cc, referer, source, Helper.getApplicationName(appContext), forced);
	}

	void notifyInstall(Context cc, String referer, String source, String appName, boolean forced) {
		Context appContext = cc.getApplicationContext();
		String dev_id = Helper.getDeviceId(appContext);
		String dev_id_2 = Helper.getAndroidId(appContext);
		String dev_id_type = "androidId";
		String token ="";
		String token_type ="";
		// The install is sent once: SERVER_NOTIFIED_KEY turns true when executeAllTasks records a
		// successful send under that key, after which only forced calls get past here.
		if ( (!isServerNotified(appContext)) || forced ) {
			// The referrer is saved before the network check, so it is kept even when nothing can
			// be sent now.
			storeReferrer(appContext, referer);
			if (!Helper.isNetworkAvailable(appContext)) {
				// Without a network the flag is written false and nothing is queued, so a later
				// call passes the check above and tries again.
				setNotifiedServer(appContext, false);
			} else {
				try {
					dev_id = URLEncoder.encode(dev_id, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String params = String.format("deviceId=%s&dev_id_2=%s&dev_id_type=%s&user_ids=%s&referral=%s&app=%s&operator=%s&source=%s&platform=%s&version=%s&device_oem=%s&device_model=%s&device_osver=%s&ntype=%s&token=%s&token_type=%s&it_version=%s&allPermissions=%s",
						Uri.encode(dev_id), Uri.encode(dev_id_2), Uri.encode(dev_id_type), Uri.encode(userIds), Uri.encode(referer), Uri.encode(appName), Uri.encode(Helper.getOperator(appContext)), Uri.encode(source),
						Uri.encode(PLATFORM), Uri.encode(Helper.getAppVersionName(appContext)),
						Uri.encode(Helper.getDeviceOEM()), Uri.encode(Helper.getDeviceModel()),
						Uri.encode(Helper.getDeviceOSVersion()), Uri.encode(Helper.getNetworkType(appContext)),Uri.encode(token),Uri.encode(token_type), Uri.encode(installTrackVersion), Uri.encode(Helper.getAllowedPermissions()));

				// Appends empty user, fbToken and guestToken fields, so the install query carries
				// the same keys as the login query.
				params = String.format("%s&%s=%s&%s=%s&%s=%s", params, "user", "", "fbToken", "","guestToken", "");
				if (keyParamsMap != null)
				{
					// Queued under SERVER_NOTIFIED_KEY, which is also the preference key that
					// receives this send's success flag.
					keyParamsMap.put(SERVER_NOTIFIED_KEY, params);
				}

				getAsyncParams();

			}
		}
	}


	public void notifyUser(Context cc, String source, String user, String accessToken) {
		Context appContext = cc.getApplicationContext();
		notifyUser(cc, Helper.getApplicationName(appContext), source, user, accessToken);
	}

	public void notifyUser(Context cc, String appName, String source, String user, String accessToken) {
		String loginType;
		// A non-empty access token makes this a facebook login; an empty or null one makes it a
		// guest login.
		if (!Helper.isStringNullOrEmpty(accessToken))
		{
			loginType = "facebook";
		}
		else
		{
			loginType = "guest";
		}
		notifyUser(cc, appName, source, user, accessToken, loginType);
	}

	public void notifyUser(Context cc, String appName, String source, String user, String accessToken, String loginType) {
		notifyUser(cc, appName, source, user, accessToken, loginType, "");
	}

	public void notifyUser(Context cc, String appName, String source, String user, String token, String tokenType, String referral) {
	String fbToken = "", guestToken ="";
	// The type is compared ignoring case, so Facebook also selects this path; any other type
	// leaves fbToken and guestToken empty and sends token unchanged.
	if ( tokenType.equalsIgnoreCase("facebook") ) {
		fbToken = token;
	} else if (tokenType.equalsIgnoreCase("guest")) {
		// For guest logins the passed token is discarded and replaced by an MD5 hash derived from
		// the user name, which is sent as both guestToken and token.
		token = Helper.calculateMD5Hash(String.format("examplecorp%sguest", user));
		guestToken = token;
	}

	Context appContext = cc.getApplicationContext();
	String dev_id = Helper.getDeviceId(appContext);
	String dev_id_2 = Helper.getAndroidId(appContext);
	String dev_id_type = "androidId";
	String allowedPermissions = Helper.getAllowedPermissions();
		// Unlike notifyInstall, there is no once-only check here, so each login call made with a
		// network queues a query.
		if (Helper.isNetworkAvailable(appContext)) {
			try {
				dev_id = URLEncoder.encode(dev_id, "UTF-8");
				user = URLEncoder.encode(user, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String params = String.format("deviceId=%s&dev_id_2=%s&dev_id_type=%s&user_ids=%s&app=%s&user=%s&fbToken=%s&guestToken=%s&token_type=%s&token=%s&operator=%s&platform=%s&source=%s&version=%s&referral=%s&device_oem=%s&device_model=%s&device_osver=%s&ntype=%s&allPermissions=%s&it_version=%s",
					Uri.encode(dev_id), Uri.encode(dev_id_2), Uri.encode(dev_id_type), Uri.encode(userIds), Uri.encode(appName), Uri.encode(user), Uri.encode(fbToken), Uri.encode(guestToken), Uri.encode(tokenType), Uri.encode(token), Uri.encode(Helper.getOperator(appContext)), Uri.encode(PLATFORM), Uri.encode(source),
					Uri.encode(Helper.getAppVersionName(appContext)), Uri.encode(referral), Uri.encode(Helper.getDeviceOEM()), Uri.encode(Helper.getDeviceModel()),
					Uri.encode(Helper.getDeviceOSVersion()), Uri.encode(Helper.getNetworkType(appContext)),Uri.encode(allowedPermissions), Uri.encode(installTrackVersion));
				if (keyParamsMap != null) {
					// Queued under INSTALL_REFFERS_USER_KEY, so its send result lands as a boolean
					// under that key.
					keyParamsMap.put(INSTALL_REFFERS_USER_KEY, params);
				}

				getAsyncParams();
		}
	}

	private void storeReferrer(Context cc, String referrer) {
		// The referrer and all flags live in the private REFERRERS preferences file; commit writes
		// synchronously.
		SharedPreferences prefsPrivate = cc.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putString(INSTALL_REFFERS_KEY, referrer);
		prefsPrivateEditor.commit();
	}

	private String getStoredReferrer(Context cc) {
		SharedPreferences prefsPrivate = cc.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
		return prefsPrivate.getString(INSTALL_REFFERS_KEY, "");
	}

	private void setNotifiedServer(Context cc, boolean flag) {
		SharedPreferences prefsPrivate = cc.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putBoolean(SERVER_NOTIFIED_KEY, flag);
		prefsPrivateEditor.commit();
	}

	private boolean isServerNotified(Context cc) {
		SharedPreferences prefsPrivate = cc.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
		return prefsPrivate.getBoolean(SERVER_NOTIFIED_KEY, false);
	}

	private void setUserNotifiedOnServer(Context cc, boolean flag) {
		SharedPreferences prefsPrivate = cc.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putBoolean(INSTALL_REFFERS_USER_KEY, flag);
		prefsPrivateEditor.commit();
	}

	private void setValueInSharedPref(Context cc, String key, boolean flag) {
		SharedPreferences prefsPrivate = cc.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putBoolean(key, flag);
		prefsPrivateEditor.commit();
	}

	private boolean isUserNotifiedOnServer(Context cc) {
		SharedPreferences prefsPrivate = cc.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
		return prefsPrivate.getBoolean(INSTALL_REFFERS_USER_KEY, false);
	}


	/**
	 * Stores the ID and sends the queued queries only if the location has already arrived;
	 * otherwise locationCallback triggers the send later.
	 */
	void advertisingIdCallback(String advId) {
		this.advertisingId = advId;
		if(!this.latitude.isEmpty() && !this.longitude.isEmpty())
		executeAllTasks();
	}

	/**
	 * Counterpart of advertisingIdCallback: sending waits until the advertising ID is non-empty.
	 */
	void locationCallback(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		if(!this.advertisingId.isEmpty())
		executeAllTasks();
	}

	/**
	 * synchronized because both callbacks lead here; the map is cleared only after the loop, once
	 * every task has been started.
	 */
	private synchronized void executeAllTasks() {
		if(keyParamsMap != null){

			Set<String> keys = keyParamsMap.keySet();
		for(final String key : keys){
		String params = keyParamsMap.get(key);
			// For example, a queued deviceId=abc&... becomes
			// deviceId=abc&...&lat=<lat>&long=<long>&advid=<id>&sig=<signature>, where the
			// signature covers everything before &sig and uses the Android ID.
			params = String.format("%s&lat=%s&long=%s&advid=%s", params, latitude, longitude, advertisingId);
			String signature = Helper.getSignature(Helper.getAndroidId(PluginWrapper.getContext()), params);
			params = String.format("%s&sig=%s", params, Uri.encode(signature));
			String[] paramsToSend = {String.format(NOTIFY_URL, params)};
			InstallNotifyTask installNotifyTask = new InstallNotifyTask();
			installNotifyTask.addInstallNotifyTaskListener(new InstallNotifyTaskListener() {
				@Override
				public void onCompeted(boolean success) {
					// Runs on the main thread after the request and stores true only for an HTTP
					// 200 response, otherwise false, under the key the query was queued with.
					setValueInSharedPref(PluginWrapper.getContext(), key, success);
				}
			});
			installNotifyTask.execute(paramsToSend);
		}

		keyParamsMap.clear();
	}

	}

	private interface InstallNotifyTaskListener {
		void onCompeted(boolean success);
	}

	private class InstallNotifyTask extends AsyncTask<String, Integer, Boolean> {

		private Vector<InstallNotifyTaskListener> listeners_;

		/**
		 * Null and already registered listeners are ignored.
		 */
		public void addInstallNotifyTaskListener(InstallNotifyTaskListener l)
		{
			if (l != null && !listeners_.contains(l))
			{
				listeners_.add(l);
			}
		}

		public InstallNotifyTask() {
			listeners_ = new Vector<InstallNotifyTaskListener>();
		}

		public void doExecute(String... params)
		{
			// An AsyncTask may run only once, so execute is called only while the task is still
			// PENDING; any other status does nothing.
			Status status = getStatus();
			switch (status) {
				case PENDING: {
					execute(params);
					break;
				}
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			try {
				// Only status 200 counts as success; other statuses close the response body and
				// return false, and any exception also yields false.
				HttpResponse response = httpclient.execute(new HttpGet(params[0]));
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					return true;
				}
				response.getEntity().getContent().close();
			} catch (Exception e) {}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Listeners are notified once and then cleared, so they are not held after the task
			// ends.
			FireInstallNotifyTaskListener(result);
			listeners_.clear();
		}

		private void FireInstallNotifyTaskListener(boolean result)
		{
			for (InstallNotifyTaskListener l : listeners_)
			{
				l.onCompeted(result);
			}
		}
	}
}
