/*
 * Stand-in for the 9Apps payment SDK (a billing service is not rebuilt here): a failure of
 * SDKCore.
 */
package com.ninegame.payment.sdk;

public class SDKError extends Exception {
	public SDKError(String message) {
		super(message);
	}
}
