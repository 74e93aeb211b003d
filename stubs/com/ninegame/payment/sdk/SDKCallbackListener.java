/*
 * Stand-in for the 9Apps payment SDK (a billing service is not rebuilt here): told the answers
 * of SDKCore.
 */
package com.ninegame.payment.sdk;

public interface SDKCallbackListener {
	void onSuccessful(int code, Response response);

	void onErrorResponse(SDKError error);
}
