/*
 * Checks the NineApps payment plug-in against an SDKCore whose product list and paying flag the
 * tests set. Product queries are answered only once developer info is configured. Payment results
 * depend on the paying flag and the network, a paid order can be consumed, and destroying the
 * activity clears the SDK's product list.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ninegame.payment.sdk.Product;
import com.ninegame.payment.sdk.SDKCore;

import java.util.Arrays;
import java.util.Hashtable;

import org.cocos2dx.GameTest;
import org.cocos2dx.NativeShadows;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NineAppsTest extends GameTest {
	private static final String COINS = "{\"productId\":\"coins_100\",\"type\":\"inapp\",\"price\":\"0.99\","
			+ "\"title\":\"100 coins\",\"description\":\"A bag of coins\"}";
	private NineApps nineApps;

	@Before
	public void createPlugin() {
		// Set before the plug-in is built, so every test starts with these two products.
		SDKCore.setProductList(Arrays.asList(new Product("coins_100", 0, "0.99", "100 coins", "A bag of coins"),
				new Product("gems_10", 0, "1.99", "10 gems", "A few gems")));
		nineApps = new NineApps(activity);
	}

	@After
	public void stopPaying() {
		// Paying is set through a static call on SDKCore, and resetting it stops one test's paid
		// mode from carrying into the next.
		SDKCore.setPaying(false);
	}

	private void configure() {
		Hashtable<String, String> developerInfo = new Hashtable<String, String>();
		developerInfo.put("AppKey", "app-id");
		developerInfo.put("NineAppPubKey", "public-key");
		nineApps.configDeveloperInfo(developerInfo);
	}

	private void pay() {
		Hashtable<String, String> product = new Hashtable<String, String>();
		product.put("IAPId", "coins_100");
		product.put("IAPSecKey", "order-1");
		nineApps.payForProduct(product);
		idle();
	}

	@Test
	public void productsAreAnsweredOnceTheSdkIsReady() {
		nineApps.getProductsInfo(new String[] { "coins_100", "unknown" });
		idle();
		// Before configuration the query is not answered, so nothing reaches native code yet.
		assertEquals("[]", NativeShadows.calls.toString());

		configure();
		idle();
		// Only the known id is answered; "unknown" is dropped from the result.
		assertNative("onQueryItemsResult org/cocos2dx/plugin/NineApps 0 [" + COINS + "]");
	}

	@Test
	public void paymentIsRefusedUnlessPaidOrWithoutNetwork() {
		configure();
		pay();
		assertNative("onPayResult org/cocos2dx/plugin/NineApps 1 Payment not made null null");

		// With no active network, the same payment fails with a different message.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pay();
		assertNative("onPayResult org/cocos2dx/plugin/NineApps 1 Network Unreachable null null");
	}

	@Test
	public void paidOrderIsReportedAndConsumed() throws Exception {
		SDKCore.setPaying(true);
		configure();
		pay();
		String[] paid = NativeShadows.calls.get(0).split(" ");
		// The last two words of the line are the order JSON and the trade id, and the trade id
		// also appears inside the order.
		String data = paid[paid.length - 2], tradeId = paid[paid.length - 1];
		assertEquals("onPayResult org/cocos2dx/plugin/NineApps 0 Payment made " + data + " " + tradeId, NativeShadows.calls.get(0));
		JSONObject order = new JSONObject(data);
		assertEquals("coins_100", order.getString("product_id"));
		assertEquals(tradeId, order.getString("trade_id"));

		Hashtable<String, String> purchase = new Hashtable<String, String>();
		purchase.put("originaljson", data);
		purchase.put("signature", tradeId);
		// Consuming takes back the order JSON and the trade id under originaljson and signature.
		nineApps.consumeProduct(purchase);
		idle();
		assertNative("onPayResult org/cocos2dx/plugin/NineApps 0 payment successful " + data + " " + tradeId);
	}

	@Test
	public void destroyingTheGameExitsTheSdk() {
		configure();
		idle();
		assertNotNull(SDKCore.getProductList());
		controller.pause().stop().destroy();
		// After destroy, the SDK's product list is null.
		assertNull(SDKCore.getProductList());
	}
}
