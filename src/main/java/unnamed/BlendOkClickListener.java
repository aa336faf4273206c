package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

/** OK of the blend box: keeps the change and hides the box. */
public class BlendOkClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public BlendOkClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      PhotoTools.closeBox(activity, R.id.blend_horizontalListView, true);
   }
}
