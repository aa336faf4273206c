/*
 * Cancel button of the text dialog: dismisses the dialog the screen reports as open, and does
 * nothing if it reports none.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/** Cancel of the text dialog. */
public class CancelClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public CancelClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      Dialog dialog = activity.getTextDialog();
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
