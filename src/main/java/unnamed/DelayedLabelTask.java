/*
 * Focuses the dialog's text field and asks the input method to show the keyboard, but only while
 * the text dialog is open and has that field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.flow.cross.radiance.R;

/** Runs shortly after the text dialog opens: shows the keyboard for its text field. */
public class DelayedLabelTask implements Runnable {
   private final BaseCollageActivity activity;

   public DelayedLabelTask(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      Dialog dialog = activity.getTextDialog();
      // By the time this delayed run happens the dialog may be closed or not yet created, so it
      // returns without acting.
      if (dialog == null || !dialog.isShowing()) {
         return;
      }
      View input = dialog.findViewById(R.id.edittext);
      if (input == null) {
         return;
      }
      input.requestFocus();
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
         // SHOW_IMPLICIT is a request, not forced; the system may decline to show the keyboard.
         imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
      }
   }
}
