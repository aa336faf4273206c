/*
 * Completes a save for the template screens. It records the path in AppState, hides the loading
 * indicator, and then either opens sharing at once or shows the ad dialog and posts the next step.
 * A failure only hides loading and shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;
import research.visulizations.collagemakerphotoeditor.activity.editor_ShareActivity;

/**
 * After a template screen saved the collage: opens the share screen, or first shows the loading
 * dialog and, 3 s later, the interstitial when one has loaded.
 */
public class SaveImageCallback implements SaveCallback {
   final BaseCollageActivity activity;

   public SaveImageCallback(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSaved(String file, Uri uri) {
      AppState.savedFilePath = file;
      activity.hideLoading();
      InterstitialAd ad = interstitialOf(activity);
      // The dialog is skipped and sharing opens directly when this screen type has no
      // interstitial, when the ad has not loaded yet, or when it has been invalidated.
      if (ad == null || !ad.isAdLoaded() || ad.isAdInvalidated()) {
         openShare(activity, uri);
      } else {
         activity.showAdDialog();
         // Posting to the main looper runs the delayed step on the UI thread, whatever thread
         // delivered onSaved.
         new Handler(Looper.getMainLooper()).postDelayed(new DelayedShareTask(this, uri), 3000);
      }
   }

   @Override
   public void onSaveFailed(Exception e) {
      activity.hideLoading();
      Toast.makeText(activity, "Could not save the picture: " + e.getMessage(), Toast.LENGTH_LONG).show();
   }

   /** The screen's interstitial, or null. */
   static InterstitialAd interstitialOf(Activity activity) {
      // Any other activity, or null, fails all three checks and yields null, which onSaved treats
      // as no ad.
      if (activity instanceof EditorActivity) {
         return EditorActivity.getInterstitialAd((EditorActivity) activity);
      } else if (activity instanceof PhotoCollageEditor) {
         return PhotoCollageEditor.getInterstitialAd((PhotoCollageEditor) activity);
      } else if (activity instanceof editor_FreeCollageActivity) {
         return editor_FreeCollageActivity.getInterstitialAd((editor_FreeCollageActivity) activity);
      }
      return null;
   }

   static void openShare(Activity activity, Uri uri) {
      Intent intent = new Intent(activity, editor_ShareActivity.class);
      // The Uri is passed as its string form under "uri", so the receiver must parse it back.
      intent.putExtra("uri", uri.toString());
      activity.startActivity(intent);
   }
}
