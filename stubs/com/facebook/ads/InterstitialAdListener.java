/* Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not
 * available here; it replaces the SDK's InterstitialAdListener interface. No ad server is reachable: no ad ever loads. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
   void onInterstitialDisplayed(Ad ad);

   void onInterstitialDismissed(Ad ad);
}
