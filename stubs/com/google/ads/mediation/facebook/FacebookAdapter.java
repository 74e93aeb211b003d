/*
 * Stand-in for the Facebook mediation adapter of the Google Mobile Ads SDK (an ad service is not
 * rebuilt here): it only names the network whose extras a request carries.
 */
package com.google.ads.mediation.facebook;

public final class FacebookAdapter {
}
