package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

/** Cancel of the blur box: restores the photo as it was when the box opened, hides the box. */
public class BlurCancelClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public BlurCancelClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      PhotoTools.closeBox(activity, R.id.blur_seekbar, false);
   }
}
