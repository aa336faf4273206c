package unnamed;

import android.widget.SeekBar;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Blur slider: 0..400 gives a blur radius of 0..20; previews from the photo as it was when the box opened. */
public class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   public BlurSeekBarListener(BaseCollageActivity activity) {
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      if (cell != null) {
         PhotoTools.show(cell, BlurUtil.blur(cell.getEditBase(), progress / 20));
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
