package unnamed;

import android.view.View;

/** Colour button of the text dialog: opens the screen's colour picker. */
public class ColorClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public ColorClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.showColorPicker();
   }
}
