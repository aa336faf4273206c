/*
 * Opens the sharpness box for the selected photo and resets its slider to 0 on a 100-step range.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.flow.cross.radiance.R;

/** Sharpen tool: opens the sharpness box with the slider at 0 of 100. */
public class SharpenClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public SharpenClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // The slider is a separate view from the box id passed to openBox, and it is reset only when
      // openBox returns non-null.
      if (PhotoTools.openBox(activity, R.id.Sharpness_seekbar) != null) {
         SeekBar bar = (SeekBar) activity.findViewById(R.id.Sharpness_seekbar1);
         bar.setMax(100);
         bar.setProgress(0);
      }
   }
}
