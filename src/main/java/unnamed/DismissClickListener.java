package unnamed;

import android.view.View;

/** Dismiss tool: hides the tools bar and the boxes and clears the selection. */
public class DismissClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public DismissClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      PhotoTools.dismiss(activity);
   }
}
