package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;
import research.visulizations.collagemakerphotoeditor.data.extra.FreeView;

/**
 * A tap on the empty area around the canvas. On the template screens it does what the dismiss
 * tool does; on the free screen (no templateView) it closes the panels and deselects the stickers.
 */
public class MainLayoutClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public MainLayoutClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (activity.findViewById(R.id.templateView) != null) {
         PhotoTools.dismiss(activity);
         return;
      }
      editor_FreeCollageActivity.clearOverlays();
      FreeView freeView = (FreeView) activity.findViewById(R.id.freeView);
      if (freeView != null) {
         freeView.stickerCanvas.resetSelection();
         freeView.stickerCanvas.invalidate();
      }
   }
}
