/*
 * Forwards each gradient picked in the gradient panel to the template canvas, which sets it as the
 * view's gradient background.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/** Gradient panel of the template screens: the gradient becomes the collage background. */
public class GradientChangeListener implements GradientPanel.OnGradientBgChangedListener {
   private final BaseCollageActivity activity;

   public GradientChangeListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onGradientBgChanged(GradientDrawable gradient) {
      View canvas = activity.findViewById(R.id.templateView);
      // Nothing happens when the screen has no templateView or that view is of another type, so on
      // such screens the pick is simply dropped.
      if (canvas instanceof TemplateViewFrame) {
         ((TemplateViewFrame) canvas).setViewGradientBackground(gradient);
      }
   }
}
