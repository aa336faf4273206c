/*
 * Switches the text dialog from typing to choosing a font: it hides the keyboard, hides the given
 * edit-text layout and shows the font grid found from the tapped view's root.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.flow.cross.radiance.R;

/** Font tab of the text dialog: hides the text field and shows the font grid. */
public class FontButtonClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;
   private final LinearLayout editTextLayout;

   public FontButtonClickListener(BaseCollageActivity activity, LinearLayout editTextLayout) {
      this.activity = activity;
      this.editTextLayout = editTextLayout;
   }

   @Override
   public void onClick(View v) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
         // Flags 0 hides the keyboard unconditionally, using the tapped view's window token.
         imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
      editTextLayout.setVisibility(View.GONE);
      // The grid is looked up from the tapped view's root, so it must be in the same window; if it
      // is absent, only the field is hidden.
      View fontGrid = v.getRootView().findViewById(R.id.gridViewFont);
      if (fontGrid != null) {
         fontGrid.setVisibility(View.VISIBLE);
      }
   }
}
