package unnamed;

import android.content.DialogInterface;

/** Cancel of the colour picker: leaves the colour as it was. */
public class ColorCancelListener implements DialogInterface.OnClickListener {

   public ColorCancelListener(BaseCollageActivity activity) {
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
