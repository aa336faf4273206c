package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/**
 * Effect tool: opens an EffectPanel for the selected photo in ly_sub_function. The panel is kept
 * in the screen's static field (so the screen's clearOverlays/clearPanels disposes it), and Back
 * closes it through the screen's keyHandler.
 */
public class EffectClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public EffectClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.ly_sub_function);
      if (cell == null || container == null) {
         return;
      }
      container.removeAllViews();
      EffectPanel panel = new EffectPanel(activity, cell);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      container.addView(panel, params);
      install(panel, (keyCode, event) -> {
         container.removeView(panel);
         install(null, null);
         return true;
      });
   }

   /** Puts panel and back handler into the screen's static fields, disposing the panel they held. */
   private void install(EffectPanel panel, BackKeyHandler backHandler) {
      EffectPanel old;
      if (activity instanceof EditorActivity) {
         old = EditorActivity.textOverlay;
         EditorActivity.textOverlay = panel;
         EditorActivity.keyHandler = backHandler;
      } else if (activity instanceof PhotoCollageEditor) {
         old = PhotoCollageEditor.effectPanel;
         PhotoCollageEditor.effectPanel = panel;
         PhotoCollageEditor.keyHandler = backHandler;
      } else {
         return;
      }
      if (old != null) {
         old.dispose();
      }
   }
}
