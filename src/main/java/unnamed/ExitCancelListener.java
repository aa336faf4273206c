package unnamed;

import android.content.DialogInterface;

/** "Cancel" of the exit dialog: stay on the screen. */
public class ExitCancelListener implements DialogInterface.OnClickListener {

   public ExitCancelListener(BaseCollageActivity activity) {
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
