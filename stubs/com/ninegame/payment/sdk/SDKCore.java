/*
 * Stand-in for the 9Apps payment SDK (a billing service is not rebuilt here). It takes no
 * payment: pay answers unpaid unless a test's own call to setPaying has said otherwise, and
 * nothing else calls that. The products that the 9Apps server lists for the app are held here;
 * a test fills them with setProductList.
 */
package com.ninegame.payment.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {
	private static boolean initialized = false;
	private static boolean paying = false;
	private static List<Product> products = new ArrayList<Product>();

	public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) throws SDKError {
		if (TextUtils.isEmpty(intent.getStringExtra("app_id")) || TextUtils.isEmpty(intent.getStringExtra("public_key"))) {
			throw new SDKError("app_id and public_key are needed");
		}
		initialized = true;
		listener.onSuccessful(0, new Response(100, null, null, "SDK initialized"));
	}

	/**
	 * null until the SDK is initialised.
	 */
	public static List<Product> getProductList() {
		return initialized ? products : null;
	}

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		if (!initialized) {
			listener.onErrorResponse(new SDKError("SDK not initialized"));
		} else if (!paying) {
			listener.onErrorResponse(new SDKError("Payment not made"));
		} else {
			String tradeId = UUID.randomUUID().toString();
			JSONObject order = new JSONObject();
			try {
				order.put("trade_id", tradeId);
				order.put("product_id", intent.getStringExtra("product_id"));
				order.put("attach_info", intent.getStringExtra("attach_info"));
			} catch (JSONException e) {
				listener.onErrorResponse(new SDKError(e.getMessage()));
				return;
			}
			listener.onSuccessful(0, new Response(101, order.toString(), tradeId, "Payment made"));
		}
	}

	public static void exitSDK(Activity activity) {
		initialized = false;
	}

	/**
	 * For tests only: the products that the server lists.
	 */
	public static void setProductList(List<Product> productList) {
		products = productList;
	}

	/**
	 * For tests only: whether pay takes payment.
	 */
	public static void setPaying(boolean pay) {
		paying = pay;
	}
}
