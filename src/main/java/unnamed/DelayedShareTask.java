/*
 * Finds the screen that saved the image, closes its loading dialog, then tries the interstitial.
 * The activity comes from a SaveImageCallback when given one, otherwise from the free screen's
 * static freeView.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.facebook.ads.InterstitialAd;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;

/**
 * Runs 3 s after the loading dialog appeared: closes it and shows the interstitial, whose
 * dismissal opens the share screen; if the ad does not show, the share screen opens at once.
 */
public class DelayedShareTask implements Runnable {
   private final SaveCallback callback;
   private final Uri uri;

   public DelayedShareTask(SaveCallback callback, Uri uri) {
      this.callback = callback;
      this.uri = uri;
   }

   @Override
   public void run() {
      Activity activity = findActivity();
      // A missing or finishing screen gets nothing: no dismiss, no ad, no share screen.
      if (activity == null || activity.isFinishing()) {
         return;
      }
      // Each of the three screen types keeps its own adDialog field, so the instanceof chain picks
      // it; other activities leave it null.
      Dialog adDialog = null;
      if (activity instanceof EditorActivity) {
         adDialog = ((EditorActivity) activity).adDialog;
      } else if (activity instanceof PhotoCollageEditor) {
         adDialog = ((PhotoCollageEditor) activity).adDialog;
      } else if (activity instanceof editor_FreeCollageActivity) {
         adDialog = ((editor_FreeCollageActivity) activity).adDialog;
      }
      if (adDialog != null && adDialog.isShowing()) {
         adDialog.dismiss();
      }
      InterstitialAd ad = SaveImageCallback.interstitialOf(activity);
      // A missing ad and a false show() both fall back to opening the share screen directly.
      if (ad == null || !ad.show()) {
         SaveImageCallback.openShare(activity, uri);
      }
   }

   private Activity findActivity() {
      if (callback instanceof SaveImageCallback) {
         return ((SaveImageCallback) callback).activity;
      }
      // Without a SaveImageCallback the free screen's static view is the only source; if it is
      // null, run() does nothing.
      if (editor_FreeCollageActivity.freeView == null) {
         return null;
      }
      return BaseCollageActivity.of(editor_FreeCollageActivity.freeView.getContext());
   }
}
