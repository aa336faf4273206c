package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the collage screens: a progress dialog and the hooks the shared listener classes
 * call on whichever screen they were built with.
 */
public abstract class BaseCollageActivity extends AppCompatActivity {
   private ProgressDialog progressDialog;

   public void showLoading() {
      if (isFinishing()) {
         return;
      }
      if (progressDialog == null) {
         progressDialog = new ProgressDialog(this);
         progressDialog.setMessage("Loading...");
         progressDialog.setCancelable(false);
      }
      if (!progressDialog.isShowing()) {
         progressDialog.show();
      }
   }

   public void hideLoading() {
      if (progressDialog != null && progressDialog.isShowing()) {
         progressDialog.dismiss();
      }
   }

   @Override
   protected void onDestroy() {
      hideLoading();
      super.onDestroy();
   }

   public abstract void showColorPicker();

   public abstract Bitmap createTextBitmap(String text, float textSize, int color, Typeface tf);

   public abstract Bitmap createTextBitmapOver(String text, float textSize, int color, Typeface tf, Bitmap background);

   /** Shows the loading dialog that comes before an interstitial. */
   public abstract void showAdDialog();

   /** The open text dialog (layout_text), or null. */
   public abstract Dialog getTextDialog();

   /** The collage screen a view's context belongs to, or null. */
   public static BaseCollageActivity of(Context context) {
      while (context instanceof ContextWrapper && !(context instanceof BaseCollageActivity)) {
         context = ((ContextWrapper) context).getBaseContext();
      }
      return context instanceof BaseCollageActivity ? (BaseCollageActivity) context : null;
   }
}
