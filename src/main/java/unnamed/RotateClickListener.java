/*
 * Rotates the selected template cell's photo and shows the result; with no cell selected a tap
 * does nothing.
 */
package unnamed;

import android.view.View;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Rotate tool: turns the selected photo 90 degrees clockwise. */
public class RotateClickListener implements View.OnClickListener {
   public RotateClickListener(BaseCollageActivity activity) {
   }

   @Override
   public void onClick(View v) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      if (cell != null) {
         // Rotation starts from the cell's current bitmap, not from the edit base that the
         // sharpness slider uses.
         PhotoTools.show(cell, EffectManager.rotate90(cell.getBitmap()));
      }
   }
}
