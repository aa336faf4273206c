/* Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not
 * available here; it replaces the SDK's banner view AdView. No ad server is reachable: no ad ever loads. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

/** An empty banner: loadAd() reports a network error to the listener, as the SDK does offline. */
public class AdView extends LinearLayout implements Ad {
   private final Handler handler = new Handler(Looper.getMainLooper());
   private AdListener listener;

   public AdView(Context context, String placementId, AdSize size) {
      super(context);
   }

   public void setAdListener(AdListener listener) {
      this.listener = listener;
   }

   @Override
   public void loadAd() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            if (listener != null) {
               listener.onError(AdView.this, new AdError());
            }
         }
      });
   }

   @Override
   public void destroy() {
      handler.removeCallbacksAndMessages(null);
      listener = null;
   }
}
