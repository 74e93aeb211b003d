/*
 * Connects the plugin in-app purchase interface to the payment SDK in SDKCore and reports outcomes
 * through IAPWrapper. configDeveloperInfo starts the SDK on the main thread, and onSuccessful
 * later sets isSdkInitialized. Any product query that arrived before then, saved in serverSkus, is
 * replayed at that point. Product queries run in ProductInfoTask, which keeps only requested SKUs
 * the SDK also lists and sends them as JSON strings. A purchase is stored in purchasedResponseMap
 * under its response data and reported. consumeProduct then finds it by that same data, removes it
 * and reports success again. The static helpers report against mAdapter, the most recently
 * constructed instance.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.ninegame.payment.sdk.Product;
import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKCallbackListener;
import com.ninegame.payment.sdk.SDKCore;
import com.ninegame.payment.sdk.SDKError;
import com.alnolia.DeviceHelper.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NineApps implements InterfaceIAP, SDKCallbackListener,PluginListener {

	public static final String ITEM_TYPE_INAPP 	= "inapp";
	public static final String ITEM_TYPE_SUBS 	= "subs";

	private static final String TAG = "NineApps";
	/**
	 * setDebugMode leaves this flag as it is, so LogD prints only while the flag is true.
	 */
	private static boolean bDebug = false; 

	private Context mContext;
	/**
	 * Assigned in the constructor, so the static onQueryResult and payResult, including calls from
	 * ProductInfoTask, report on behalf of the last instance created.
	 */
	static InterfaceIAP mAdapter;

	/**
	 * Keyed by Response.getData() from a purchase callback. That same value is passed to
	 * IAPWrapper as originalJson, and consumeProduct looks it up again under the "originaljson"
	 * key.
	 */
	private HashMap<String,Response> purchasedResponseMap;
	private boolean isSdkInitialized;
	/**
	 * An empty value means payForProduct adds no notify_url extra to the pay intent.
	 */
	private String notifyUrl;
	/**
	 * Holds a product query that is waiting for the SDK to initialize. A second query made before
	 * initialization replaces the first, so only the latest SKUs are replayed.
	 */
	private String[] serverSkus;

	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if(bDebug)  {
			Log.d(TAG, msg);
		}
	}

	/**
	 * The context passed to the constructor must be an Activity, or this cast throws
	 * ClassCastException.
	 */
	private Activity getActivity() {
		return (Activity) mContext;
	}

	public NineApps(Context context) {
		mContext = context;
		mAdapter = this;
		PluginWrapper.addListener(this);
		purchasedResponseMap = new HashMap<>();
		isSdkInitialized = false;
		notifyUrl = "";
		serverSkus = null;
	}

	public void setNotifyUrl(String notifyUrl){
		this.notifyUrl = notifyUrl;
	}

	/**
	 * The SDK reports the result later through onSuccessful or onErrorResponse, because this
	 * object is passed as the listener. An SDKError thrown by the call itself is only printed, and
	 * no result reaches IAPWrapper.
	 */
	private void initWithKey(String appKey,String pubKey) {
		Intent intent = new Intent();
		intent.putExtra("app_id", appKey);
		intent.putExtra("public_key", pubKey);
		try {
			SDKCore.initSDK(getActivity(), intent, this);
		} catch (SDKError sdkError) {
			sdkError.printStackTrace();
		}
	}


	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
		try {
			// Hashtable.get returns null for an absent key, so missing keys reach the SDK as null
			// extras.
			final String appKey = cpInfo.get("AppKey");
			final String pubKey = cpInfo.get("NineAppPubKey");


			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					initWithKey(appKey, pubKey);
				}
			});

		} catch (Exception e) {
			LogE("Developer info is wrong!", e);

		}

	}

	@Override
	public void getProductsInfo(final String[] skus) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The flag is read on the main thread, which is the same thread that replays the
				// query after initialization.
				if (isSdkInitialized) {
					new ProductInfoTask().execute(skus);
					// Cleared so that a later initialization callback does not run the query a
					// second time.
					serverSkus = null;
				} else {
					// Queried again once the SDK reports initialization
					serverSkus = skus;
				}
			}
		});
	}

	/**
	 * doInBackground fetches the SDK product list off the UI thread, and onPostExecute reports on
	 * the UI thread. A null list gives code 1; otherwise the result is code 0, even when the array
	 * is empty.
	 */
	class ProductInfoTask extends AsyncTask<String, Integer, String[]> {

		@Override
		protected String[] doInBackground(String... serverSkus) {
			List<Product> nineAppsProductList = SDKCore.getProductList();
			if (nineAppsProductList == null) {
				return null;
			} else {
				return filterProductsWithOurServer(Arrays.asList(serverSkus), nineAppsProductList);
			}
		}

		@Override
		protected void onPostExecute(String[] skuDetails) {
			if (skuDetails == null) {
				NineApps.onQueryResult(1, null);
			} else {
				onQueryResult(0, skuDetails);
			}
		}
	}

	/**
	 * Output order follows the requested SKUs, and requested SKUs missing from the SDK list are
	 * dropped. For example, a request for [a, b, c] against an SDK list of [c, a] gives [json(a),
	 * json(c)]. A SKU requested twice appears twice.
	 */
	private String[] filterProductsWithOurServer(List<String> serverSkus, List<Product> nineAppsProductList) {

		List<String> finalSkus = new ArrayList<>();

		for (String sku : serverSkus) {
			for (Product product : nineAppsProductList) {
				if (sku.equals(product.getId())) {
					finalSkus.add(getOrigingalJson(product));
					break;
				}
			}
		}
		return finalSkus.toArray(new String[finalSkus.size()]);
	}

	/**
	 * If put throws JSONException, the fields added so far are still returned as the JSON string.
	 */
	private String getOrigingalJson(Product product) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("productId", product.getId());
			jsonObject.put("type", getSkuType(product.getType()));
			jsonObject.put("price", product.getPrice());
			jsonObject.put("title", product.getName());
			jsonObject.put("description", product.getExtInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	/**
	 * Every product type maps to ITEM_TYPE_INAPP.
	 */
	private String getSkuType(int type) {
		return ITEM_TYPE_INAPP;
	}

	@Override
	public void payForProduct(final Hashtable<String, String> info) {
		LogD("payForProduct invoked " + info.toString());

		// Checked on the calling thread, so with no network the failure is reported synchronously
		// and the SDK is never called.
		if (!networkReachable()) {
			payResult(1, "Network Unreachable", null, null);
			return;
		}

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String productId = info.get("IAPId");
				String attachInfo = info.get("IAPSecKey");

				Intent intent = new Intent();
				intent.putExtra("app_name", Helper.getApplicationName());
				intent.putExtra("product_id", productId);
				intent.putExtra("attach_info", attachInfo);
				// notify_url is added only after setNotifyUrl has set a non-empty value.
				if (!notifyUrl.isEmpty())
					intent.putExtra("notify_url", notifyUrl);
				try {
					SDKCore.pay(getActivity(), intent, NineApps.this);	
				} catch (Exception e) {
					// Exceptions thrown while starting the payment become code 1 results carrying
					// the exception message.
					payResult(1, e.getMessage(), null, null);
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void consumeProduct(Hashtable<String, String> info) {
		// The lookup key must equal the originalJson from the purchase report. If nothing is
		// stored, for example after an earlier consume, the call reports nothing.
		String developerPayload = info.get("originaljson");
		String receipt = info.get("signature");
		Response response = purchasedResponseMap.get(developerPayload);
		if (response != null) {
			response.setMessage("00");
			purchasedResponseMap.remove(developerPayload);
			payResult(0, "payment successful", developerPayload, receipt);
		}
	}



	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	/**
	 * Returns false when there is no active network or when the check throws.
	 */
	private boolean networkReachable() {
		boolean bRet = false;
		try {
			ConnectivityManager conn = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo == null) {
				bRet = false;
			} else {
				bRet = netInfo.isAvailable();
			}
		} catch (Exception e) {
			LogE("Fail to check network status", e);
		}
		LogD("NetWork reachable : " + bRet);
		return bRet;
	}

	private static void onQueryResult(int ret, String[] skus) {
		IAPWrapper.onQueryItemsResult(mAdapter, ret, skus);
		LogD("NineApps result : " + ret + " skus : " + skus);
	}

	private static void payResult(int ret, String msg, String originalJson,String signature) {
		IAPWrapper.onPayResult(mAdapter, ret, msg,originalJson,signature);
		LogD("NineApps result : " + ret + " msg : " + msg);
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	/**
	 * Type 100 marks the SDK initialized and replays any pending query through getProductsInfo,
	 * which posts to the main thread again. Type 101 stores the purchase and reports code 0, with
	 * the data as originalJson and the trade id as signature. Other types are ignored.
	 */
	@Override
	public void onSuccessful(int code, Response response) {
		if (response != null) {
			if (response.getType() == 100) {
				isSdkInitialized = true;
				if (serverSkus != null)
				getProductsInfo(serverSkus);
			}
			if (response.getType() == 101) {
				purchasedResponseMap.put(response.getData(), response);
				if (response != null)
					payResult(0, response.getMessage(), response.getData(), response.getTradeId());
				else
					payResult(1, response.getMessage(), null, null);
			}
		}
	}

	@Override
	public void onErrorResponse(SDKError sdkError) {
		// Every SDK error, including one during initialization, is reported as a payment failure
		// with code 1.
		payResult(1, sdkError.getMessage(), null, null);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		// Uses PluginWrapper's context, not mContext, which must likewise be an Activity.
		SDKCore.exitSDK(((Activity) PluginWrapper.getContext()));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false leaves activity results unhandled by this plugin.
		return false;
	}
}
