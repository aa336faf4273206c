/* Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not
 * available here; it replaces the SDK's AdListener interface. No ad server is reachable: no ad ever loads. */
package com.facebook.ads;

public interface AdListener {
   void onError(Ad ad, AdError error);

   void onAdLoaded(Ad ad);

   void onAdClicked(Ad ad);

   void onLoggingImpression(Ad ad);
}
