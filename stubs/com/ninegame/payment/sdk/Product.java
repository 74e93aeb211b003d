/*
 * Stand-in for the 9Apps payment SDK (a billing service is not rebuilt here): a product that the
 * 9Apps server lists for the app.
 */
package com.ninegame.payment.sdk;

public class Product {
	private final String id;
	private final int type;
	private final String price;
	private final String name;
	private final String extInfo;

	public Product(String id, int type, String price, String name, String extInfo) {
		this.id = id;
		this.type = type;
		this.price = price;
		this.name = name;
		this.extInfo = extInfo;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getExtInfo() {
		return extInfo;
	}
}
