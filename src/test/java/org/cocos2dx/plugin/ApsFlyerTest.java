/*
 * Checks what the ApsFlyer plug-in writes to the log for its events, reading the newest line under
 * its tag.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2dx.GameTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ApsFlyerTest extends GameTest {

	private static String lastSent() {
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("AppsFlyer");
		// The newest line is last in the list. If nothing was logged, get throws.
		return sent.get(sent.size() - 1).msg;
	}

	@Test
	public void eventsAreSentWithTheirValues() throws Exception {
		ApsFlyer apsFlyer = new ApsFlyer(activity);
		apsFlyer.trackEvent(new JSONObject("{\"Param1\":\"purchase\",\"Param2\":{\"coins\":100,\"pack\":{\"id\":2}}}"));
		String sent = lastSent();
		assertTrue(sent, sent.contains("event=purchase value={"));
		// Nested JSON values keep their JSON text, while top-level pairs print as key=value.
		assertTrue(sent, sent.contains("coins=100") && sent.contains("pack={\"id\":2}"));

		apsFlyer.trackEvent(new JSONObject("{\"Param1\":\"open\"}"));
		// Without Param2 the value prints as an empty map.
		assertTrue(lastSent().endsWith("event=open value={}"));

		apsFlyer.sendTrackingWithEvent(new JSONObject("{\"Param1\":\"level\",\"Param2\":\"5\"}"));
		assertTrue(lastSent().endsWith("event=level value=5"));
	}

	@Test
	public void launchIsSentWithTheKeyAndUserSetBefore() {
		ApsFlyer apsFlyer = new ApsFlyer(activity);
		apsFlyer.setAppsFlyerKey("af-key");
		apsFlyer.setUserId("player-7");
		apsFlyer.setCurrencyCode("INR");
		apsFlyer.sendTracking();
		// The key, user and currency set beforehand all appear in the launch line, which carries
		// an empty value.
		assertEquals("app=org.cocos2dx.cpp key=af-key user=player-7 currency=INR event=launch value=", lastSent());
	}
}
