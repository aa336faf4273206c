package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.flow.cross.radiance.R;

/** Blur tool: opens the blur box with the slider (0..400, max set by the screen) at 0. */
public class BlurClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public BlurClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (PhotoTools.openBox(activity, R.id.blur_seekbar) != null) {
         ((SeekBar) activity.findViewById(R.id.blur_seekbar1)).setProgress(0);
      }
   }
}
