package unnamed;

import android.view.View;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Reset tool: the selected photo goes back to the one that was loaded. */
public class ResetClickListener implements View.OnClickListener {
   public ResetClickListener(BaseCollageActivity activity) {
   }

   @Override
   public void onClick(View v) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      if (cell != null) {
         cell.resetBitmap();
         cell.invalidate();
      }
   }
}
