/*
 * Stand-in for the 9Apps payment SDK (a billing service is not rebuilt here): an answer of
 * SDKCore, of type 100 for a finished initialisation and 101 for a payment.
 */
package com.ninegame.payment.sdk;

public class Response {
	private final int type;
	private final String data;
	private final String tradeId;
	private String message;

	Response(int type, String data, String tradeId, String message) {
		this.type = type;
		this.data = data;
		this.tradeId = tradeId;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	public String getTradeId() {
		return tradeId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
