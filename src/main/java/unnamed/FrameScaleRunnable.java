/*
 * Lays the collage out again after a ratio change. It finds the template canvas, passes its
 * current layout height and width back into setTemplate with a null template, and then requests a
 * layout pass.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Runs after a ratio change: lays the current template out again at the new frame size. */
public class FrameScaleRunnable implements Runnable {
   private final BaseCollageActivity activity;

   public FrameScaleRunnable(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      View view = activity.findViewById(R.id.templateView);
      // Returns without doing anything when the view is absent or is not a TemplateViewFrame,
      // which also keeps the cast below from throwing.
      if (!(view instanceof TemplateViewFrame)) {
         return;
      }
      TemplateViewFrame canvas = (TemplateViewFrame) view;
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) canvas.getLayoutParams();
      // The layout height is passed before the width.
      canvas.setTemplate(null, lp.height, lp.width);
      canvas.requestLayout();
   }
}
