package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

/** Cancel of the sharpness box: restores the photo as it was when the box opened, hides the box. */
public class SharpnessCancelClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public SharpnessCancelClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      PhotoTools.closeBox(activity, R.id.Sharpness_seekbar, false);
   }
}
