/*
 * Dismisses the exit dialog, then finishes the activity passed to the constructor.
 */
package unnamed;

import android.content.DialogInterface;

/** "Yes" of the exit dialog: leave the screen. */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
   private final BaseCollageActivity activity;

   public ExitConfirmListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Dismissing first means the dialog is no longer showing when the activity goes away.
      dialog.dismiss();
      activity.finish();
   }
}
