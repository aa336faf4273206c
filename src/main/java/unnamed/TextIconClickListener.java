package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.flow.cross.radiance.R;

/** Text tab of the text dialog: brings back the text field and hides the font grid. */
public class TextIconClickListener implements View.OnClickListener {
   private final LinearLayout editTextLayout;

   public TextIconClickListener(BaseCollageActivity activity, LinearLayout editTextLayout) {
      this.editTextLayout = editTextLayout;
   }

   @Override
   public void onClick(View v) {
      editTextLayout.setVisibility(View.VISIBLE);
      View fontGrid = v.getRootView().findViewById(R.id.gridViewFont);
      if (fontGrid != null) {
         fontGrid.setVisibility(View.GONE);
      }
   }
}
