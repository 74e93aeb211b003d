/*
 * Holds the settings for one ad: unit id, ad type, position and margins, and for rectangles both
 * the size asked of the SDK and the size the view should take on screen. Vmax fills it from JSON,
 * and VmaxAdds reads it when creating and placing the view and writes the derived rectangle
 * request size back into it.
 */
package org.cocos2dx.plugin;

import org.json.JSONObject;

public class VmaxAddsData {
			
	private JSONObject jsonMap;
	String adUnitId = "";
	/**
	 * position starts at 1 and every size and margin at 0, so fields a request leaves unset keep
	 * these values. rectangleRequestWidth and rectangleRequestHeight are derived from requestWidth
	 * and requestHeight by VmaxAdds, not read from JSON.
	 */
	private int position = 1, rectangleRequestWidth = 0, rectangleRequestHeight = 0,
			requestWidth = 0, requestHeight = 0, requiredWidth = 0, requiredHeight = 0,
			horizontalMargin = 0, verticalMargin = 0, adType = 0;

	public void setJsonMap(JSONObject jsonMap) {
		this.jsonMap = jsonMap;
	}

	public JSONObject getJsonMap() {
		return jsonMap;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setRectangleRequestWidth(int rectangleRequestWidth){
		this.rectangleRequestWidth = rectangleRequestWidth;
	}

	public int getRectangleRequestWidth(){
		return rectangleRequestWidth;
	}

	public void setRectangleRequestHeight(int rectangleRequestHeight){
		this.rectangleRequestHeight = rectangleRequestHeight;
	}

	public int getRectangleRequestHeight() {
		return rectangleRequestHeight;
	}

	public void setRequestWidth(int requestWidth){
		this.requestWidth = requestWidth;
	}

	public int getRequestWidth() {
		return requestWidth;
	}

	public void setRequestHeight(int requestHeight){
		this.requestHeight = requestHeight;
	}

	public int getRequestHeight() {
		return requestHeight;
	}

	/**
	 * The required size goes to AdsWrapper.vmaxRectangleView together with the request size when a
	 * rectangle loads.
	 */
	public void setRequiredWidth(int requiredWidth){
		this.requiredWidth = requiredWidth;
	}

	public int getRequiredWidth() {
		return requiredWidth;
	}

	public void setRequiredHeight(int requiredHeight){
		this.requiredHeight = requiredHeight;
	}

	public int getRequiredHeight() {
		return requiredHeight;
	}

	public void setHorizontalMargin(int horizontalMargin){
		this.horizontalMargin = horizontalMargin;
	}

	public int getHorizontalMargin() {
		return horizontalMargin;
	}

	public void setVerticalMargin(int verticalMargin){
		this.verticalMargin = verticalMargin;
	}

	public int getVerticalMargin(){
		return verticalMargin;
	}

	public void setAdType(int adtype) {
		adType = adtype;
	}

	public int getAdType(){
		return adType;
	}

}
