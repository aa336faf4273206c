/*
 * Opens the contrast box through PhotoTools and, only when a box comes back, resets its slider so
 * the preview starts unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.flow.cross.radiance.R;

/** Contrast tool: opens the contrast box with the slider at 50 of 100 (unchanged). */
public class ContrastClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public ContrastClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (PhotoTools.openBox(activity, R.id.contrast_seekbar) != null) {
         SeekBar bar = (SeekBar) activity.findViewById(R.id.contrast_seekbar1);
         // With max 100, progress 50 maps to factor 50 / 50 = 1 in the slider listener.
         bar.setMax(100);
         bar.setProgress(50);
      }
   }
}
