/*
 * Methods an analytics adapter implements: starting and stopping a session keyed by an app key,
 * configuring session length and crash capture, logging plain, parameterised, timed and error
 * events, and reporting versions.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAnalytics {
	public void startSession(String appKey);

	public void stopSession();

	public void setSessionContinueMillis(int millis);

	public void setCaptureUncaughtException(boolean enabled);

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public void logEvent(String eventName);

	public void logEvent(String eventName, Hashtable<String, String> paramMap);

	public void logTimedEventBegin(String eventName);

	public void logTimedEventEnd(String eventName);

	public void logError(String errorId, String message);

	public String getPluginVersion();
}
