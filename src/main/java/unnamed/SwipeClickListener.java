package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/**
 * Swap tool: puts the canvas into swap mode, so the next photo tapped trades places with the
 * selected one. The canvas shows and hides the hint through its listeners.
 */
public class SwipeClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public SwipeClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      TemplateViewFrame canvas = (TemplateViewFrame) activity.findViewById(R.id.templateView);
      if (canvas != null && TemplateViewFrame.selectedImageView != null) {
         canvas.setSwapMode(true);
      }
   }
}
