/* Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not
 * available here; it replaces the SDK's Ad interface. No ad server is reachable: no ad ever loads. */
package com.facebook.ads;

/** Something that can be loaded from the ad network. */
public interface Ad {
   void loadAd();

   void destroy();
}
