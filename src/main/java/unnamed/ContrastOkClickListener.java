package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

/** OK of the contrast box: keeps the change and hides the box. */
public class ContrastOkClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public ContrastOkClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      PhotoTools.closeBox(activity, R.id.contrast_seekbar, true);
   }
}
