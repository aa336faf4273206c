/*
 * Applies the shadow slider's value in two places: the screen's own field, whose name differs
 * between EditorActivity and PhotoCollageEditor, and the template canvas found by id.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Shadow slider (0..25) of the template screens' common panel: the shadow's size, 0 = none. */
public class ShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   private final BaseCollageActivity activity;

   public ShadowSeekBarListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Other BaseCollageActivity subclasses keep no shadow value, but the canvas below is still
      // updated.
      if (activity instanceof EditorActivity) {
         ((EditorActivity) activity).shadowProgress = progress;
      } else if (activity instanceof PhotoCollageEditor) {
         ((PhotoCollageEditor) activity).shadowLevel = progress;
      }
      // The instanceof check also covers a missing view, because findViewById returns null when
      // the id is absent.
      View canvas = activity.findViewById(R.id.templateView);
      if (canvas instanceof TemplateViewFrame) {
         ((TemplateViewFrame) canvas).setShadowSize(progress);
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
