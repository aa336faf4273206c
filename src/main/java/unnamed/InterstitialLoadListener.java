/*
 * Acts only when the interstitial is dismissed, opening the share flow for the picture at
 * AppState.savedFilePath; the other ad callbacks do nothing.
 */
package unnamed;

import android.net.Uri;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

/** Interstitial of every screen: when the user closes it, the last saved picture is shared. */
public class InterstitialLoadListener implements InterstitialAdListener {
   private final BaseCollageActivity activity;

   public InterstitialLoadListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onInterstitialDismissed(Ad ad) {
      // With no saved path, the dismissal shares nothing.
      if (AppState.savedFilePath == null) {
         return;
      }
      // The stored path becomes a file-scheme Uri for the share.
      SaveImageCallback.openShare(activity, Uri.fromFile(new File(AppState.savedFilePath)));
   }

   @Override
   public void onInterstitialDisplayed(Ad ad) {
   }

   @Override
   public void onError(Ad ad, AdError error) {
   }

   @Override
   public void onAdLoaded(Ad ad) {
   }

   @Override
   public void onAdClicked(Ad ad) {
   }

   @Override
   public void onLoggingImpression(Ad ad) {
   }
}
