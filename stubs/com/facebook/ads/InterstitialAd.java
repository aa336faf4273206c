/* Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not
 * available here; it replaces the SDK's InterstitialAd. No ad server is reachable: no ad ever loads. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that never loads: loadAd() reports a network error to the listener. */
public class InterstitialAd implements Ad {
   private final Handler handler = new Handler(Looper.getMainLooper());
   private InterstitialAdListener listener;

   public InterstitialAd(Context context, String placementId) {
   }

   public void setAdListener(InterstitialAdListener listener) {
      this.listener = listener;
   }

   @Override
   public void loadAd() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            if (listener != null) {
               listener.onError(InterstitialAd.this, new AdError());
            }
         }
      });
   }

   public boolean isAdLoaded() {
      return false;
   }

   public boolean isAdInvalidated() {
      return false;
   }

   /** Returns whether the ad was shown: never, since none loads. */
   public boolean show() {
      return false;
   }

   @Override
   public void destroy() {
      handler.removeCallbacksAndMessages(null);
      listener = null;
   }
}
