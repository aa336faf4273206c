/*
 * Applies a frame chosen in the frame panel. The asset is cast to FilterState, set on the template
 * canvas when there is one, and stored in the static selectedFrame of whichever screen hosts the
 * listener; on EditorActivity a pending name is set too.
 */
package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Frame panel of the template screens: draws the chosen frame over the collage. */
public class FrameSelectListener implements FramePanel.TemplateFrameListener {
   private final BaseCollageActivity activity;

   public FrameSelectListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onTemplateFrameSelected(Asset asset, int position) {
      // A null asset is ignored, so neither the canvas nor any stored frame changes.
      if (asset == null) {
         return;
      }
      FilterState frame = (FilterState) asset;
      View canvas = activity.findViewById(R.id.templateView);
      if (canvas instanceof TemplateViewFrame) {
         ((TemplateViewFrame) canvas).setFrame(frame);
      }
      if (activity instanceof EditorActivity) {
         EditorActivity.selectedFrame = frame;
         // The pending name is the asset's name with a prefix; for example, an asset named "gold"
         // gives "FrameUse_gold".
         EditorActivity.setPendingName((EditorActivity) activity, "FrameUse_" + asset.getName());
      } else if (activity instanceof PhotoCollageEditor) {
         PhotoCollageEditor.selectedFrame = frame;
      }
   }
}
