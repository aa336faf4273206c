package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

/** OK of the blur box: keeps the change and hides the box. */
public class BlurOkClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public BlurOkClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      PhotoTools.closeBox(activity, R.id.blur_seekbar, true);
   }
}
