package unnamed;

import android.content.DialogInterface;

/** Cancel of the colour picker: the preview goes back to the text colour, which stays as it was. */
public class ColorCancelListener implements DialogInterface.OnClickListener {
   private final BaseCollageActivity activity;

   public ColorCancelListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ColorChangeListener.showTextColor(activity, AppState.textColor);
      dialog.dismiss();
   }
}
