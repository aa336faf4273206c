package unnamed;

import android.widget.TextView;

/** A swatch picked in the colour picker colours the text preview; OK makes it the text colour. */
public class ColorChangeListener implements ColorPickerBuilder.OnColorSelectedListener {
   private final BaseCollageActivity activity;

   public ColorChangeListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onColorSelected(int color) {
      showTextColor(activity, color);
   }

   static void showTextColor(BaseCollageActivity activity, int color) {
      TextView preview = TextWatcherAdapter.preview(activity);
      if (preview != null) {
         preview.setTextColor(color);
      }
   }
}
