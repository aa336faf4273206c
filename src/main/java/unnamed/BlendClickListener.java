package unnamed;

import android.view.View;

import com.flow.cross.radiance.R;

/** Blend tool: shows the strip of blend masks for the selected photo. */
public class BlendClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public BlendClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      PhotoTools.openBox(activity, R.id.blend_horizontalListView);
   }
}
