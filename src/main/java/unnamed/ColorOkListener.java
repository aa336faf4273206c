package unnamed;

import android.content.DialogInterface;

/** OK of the colour picker: the chosen colour becomes the text colour. */
public class ColorOkListener implements ColorPickerBuilder.OkListener {
   private final BaseCollageActivity activity;

   public ColorOkListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int color) {
      AppState.textColor = color;
      ColorChangeListener.showTextColor(activity, color);
   }
}
