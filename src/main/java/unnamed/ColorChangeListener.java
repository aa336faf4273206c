package unnamed;

import android.widget.TextView;

/** A swatch picked in the colour picker becomes the text colour. */
public class ColorChangeListener implements ColorPickerBuilder.OnColorSelectedListener {
   private final BaseCollageActivity activity;

   public ColorChangeListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onColorSelected(int color) {
      applyTextColor(activity, color);
   }

   static void applyTextColor(BaseCollageActivity activity, int color) {
      AppState.textColor = color;
      TextView preview = TextWatcherAdapter.preview(activity);
      if (preview != null) {
         preview.setTextColor(color);
      }
   }
}
