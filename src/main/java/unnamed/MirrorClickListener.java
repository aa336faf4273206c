/*
 * Handles the mirror button by taking the mirrored bitmap from EffectManager for the template
 * screen's selected photo and showing it as an edit.
 */
package unnamed;

import android.view.View;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Mirror tool: flips the selected photo left to right. */
public class MirrorClickListener implements View.OnClickListener {
   /**
    * The activity is not kept; the selected cell is read from TemplateViewFrame's static field on
    * each click.
    */
   public MirrorClickListener(BaseCollageActivity activity) {
   }

   @Override
   public void onClick(View v) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      // With no selected photo, the tap does nothing.
      if (cell != null) {
         PhotoTools.show(cell, EffectManager.mirror(cell.getBitmap()));
      }
   }
}
