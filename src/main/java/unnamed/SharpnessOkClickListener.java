package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

/** OK of the sharpness box: keeps the change and hides the box. */
public class SharpnessOkClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public SharpnessOkClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      PhotoTools.closeBox(activity, R.id.Sharpness_seekbar, true);
   }
}
