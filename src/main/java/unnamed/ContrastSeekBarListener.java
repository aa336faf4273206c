/*
 * Turns each slider move into a contrast preview on the selected cell, building every preview from
 * the cell's edit base rather than from the last preview.
 */
package unnamed;

import android.widget.SeekBar;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Contrast slider: 0..100, 50 = unchanged; previews from the photo as it was when the box opened. */
public class ContrastSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   public ContrastSeekBarListener(BaseCollageActivity activity) {
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      // With no selected cell there is nothing to preview, so the move is ignored.
      if (cell != null) {
         // progress / 50f maps 0..100 to factor 0..2: 25 gives 0.5 (flatter), 50 gives 1
         // (unchanged), 100 gives 2.
         PhotoTools.show(cell, EffectManager.contrast(cell.getEditBase(), progress / 50f));
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
