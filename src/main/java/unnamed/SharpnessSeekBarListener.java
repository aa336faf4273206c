/*
 * Maps the sharpness slider to a sharpen strength from 0 to 1 and shows the result on the selected
 * cell, keeping no state of its own.
 */
package unnamed;

import android.widget.SeekBar;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Sharpness slider: 0..100; previews from the photo as it was when the box opened. */
public class SharpnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   public SharpnessSeekBarListener(BaseCollageActivity activity) {
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      if (cell != null) {
         // Starting from getEditBase each time keeps previews from stacking: progress 50 gives
         // strength 0.5 applied once, not on top of earlier previews.
         PhotoTools.show(cell, EffectManager.sharpen(cell.getEditBase(), progress / 100f));
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
