package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/**
 * Effect tool: hands an EffectPanel for the selected photo to the screen through the canvas
 * (addSubView). The panel is kept in the screen's static field (so the screen's
 * clearOverlays/clearPanels disposes it), and Back closes it through the screen's keyHandler.
 */
public class EffectClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public EffectClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      TemplateViewFrame canvas = (TemplateViewFrame) activity.findViewById(R.id.templateView);
      if (cell == null || canvas == null) {
         return;
      }
      EffectPanel panel = new EffectPanel(activity, cell);
      canvas.addSubView(panel);
      // The screen's addSubView has just disposed the panel that these fields held.
      BackKeyHandler backHandler = (keyCode, event) -> canvas.removeSubView();
      if (activity instanceof EditorActivity) {
         EditorActivity.effectPanel = panel;
         EditorActivity.keyHandler = backHandler;
      } else if (activity instanceof PhotoCollageEditor) {
         PhotoCollageEditor.effectPanel = panel;
         PhotoCollageEditor.keyHandler = backHandler;
      }
   }
}
