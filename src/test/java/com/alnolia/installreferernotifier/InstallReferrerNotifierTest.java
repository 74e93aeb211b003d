/*
 * Drives InstallReferrerNotifier with CloseableHttpClient shadowed by Tracker, which records each
 * request URI and answers with a status set per test. It checks the query and HMAC signature of an
 * install notice, that a successful notice is not repeated while a failed one is, that nothing
 * goes out without a network, and the hash a guest login sends.
 */
package com.alnolia.installreferernotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.cocos2dx.GameTest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Registers Tracker as the shadow, so each execute call on a CloseableHttpClient in these tests
 * reaches Tracker instead of the network.
 */
@Config(shadows = InstallReferrerNotifierTest.Tracker.class)
public class InstallReferrerNotifierTest extends GameTest {

	/** The tracker's side: records each request and answers it with the status that a test sets. */
	@Implements(CloseableHttpClient.class)
	public static class Tracker {
		/**
		 * Static because Robolectric creates shadow instances itself; answerWithSuccess clears it
		 * before each test.
		 */
		static final List<String> requests = new ArrayList<String>();
		static int status;

		@Implementation
		protected CloseableHttpResponse execute(HttpUriRequest request) throws Exception {
			requests.add(request.getURI().toString());
			return new Answer(status);
		}
	}

	static class Answer extends BasicHttpResponse implements CloseableHttpResponse {
		Answer(int status) throws Exception {
			super(HttpVersion.HTTP_1_1, status, "");
			// An empty body, so any read of the response content is empty.
			setEntity(new StringEntity(""));
		}

		public void close() {
		}
	}

	@Before
	public void answerWithSuccess() {
		// This value is both the dev_id_2 parameter and the HMAC key the signature is checked
		// with.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		Tracker.requests.clear();
		Tracker.status = 200;
	}

	private static String hex(byte[] bytes) {
		// BigInteger(1, bytes) reads the bytes as unsigned, and a width of two digits per byte
		// keeps leading zeros, matching Helper's hex form: a digest starting with 0x0f stays "0f".
		return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
	}

	@Test
	public void installIsNotifiedOnceWithTheDeviceFactsAndASignature() throws Exception {
		InstallReferrerNotifier.notifyInstall("organic", "u1,u2", "3");
		idle();
		assertEquals(1, Tracker.requests.size());
		String request = Tracker.requests.get(0);
		assertTrue(request, request.startsWith("https://tracker.example/it.php?deviceId=&dev_id_2=a1b2c3d4&dev_id_type=androidId&user_ids=u1%2Cu2"
				+ "&referral=NO_REF&app=Game&operator="));
		assertTrue(request, request.contains("&source=organic&platform=androidnineapps&version=1.0&device_oem="));
		assertTrue(request, request.contains("&it_version=3&allPermissions=&user=&fbToken=&guestToken=&lat=0&long=0&advid="));
		// The signed text is everything between '?' and "&sig=", so sig must be the last
		// parameter.
		String signed = request.substring(request.indexOf('?') + 1, request.indexOf("&sig="));
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec("a1b2c3d4".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		assertTrue(request.endsWith("&sig=" + hex(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)))));

		InstallReferrerNotifier.notifyInstall("organic", "u1,u2", "3");
		idle();
		// Still one: after a 200 the second notice is not sent.
		assertEquals(1, Tracker.requests.size());
	}

	@Test
	public void failedInstallNoticeIsSentAgain() {
		// A 500 leaves the install unconfirmed, so the repeat goes out and makes two requests.
		Tracker.status = 500;
		InstallReferrerNotifier.notifyInstall("organic", "u1", "3");
		idle();
		InstallReferrerNotifier.notifyInstall("organic", "u1", "3");
		idle();
		assertEquals(2, Tracker.requests.size());
	}

	@Test
	public void withoutNetworkNothingIsSent() {
		// No active network: neither the install nor the login notice may reach the tracker.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		InstallReferrerNotifier.notifyInstall("organic", "u1", "3");
		InstallReferrerNotifier.notifyLogin("organic", "player7", "", "guest", "u1", "3");
		idle();
		assertEquals(0, Tracker.requests.size());
	}

	@Test
	public void guestLoginSendsTheGuestTokenHash() throws Exception {
		InstallReferrerNotifier.notifyLogin("organic", "player7", "", "guest", "u1", "3");
		idle();
		assertEquals(1, Tracker.requests.size());
		// MD5 hex of a fixed prefix, the user player7 and the token type guest run together; the
		// same hash is expected as both guestToken and token.
		String guestToken = hex(MessageDigest.getInstance("MD5").digest("examplecorpplayer7guest".getBytes(StandardCharsets.UTF_8)));
		assertTrue(Tracker.requests.get(0), Tracker.requests.get(0).contains("&user=player7&fbToken=&guestToken=" + guestToken
				+ "&token_type=guest&token=" + guestToken + "&"));
	}
}
