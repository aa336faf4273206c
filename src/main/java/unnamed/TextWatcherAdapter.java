/*
 * Copies an editable's text, after each change, into the preview TextView of the activity's text
 * dialog. The preview is looked up again on every change, so text typed while no dialog is open is
 * simply dropped.
 */
package unnamed;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.flow.cross.radiance.R;

/** Mirrors the typed text into the text dialog's preview. */
public class TextWatcherAdapter implements TextWatcher {
   private final BaseCollageActivity activity;

   public TextWatcherAdapter(BaseCollageActivity activity) {
      this.activity = activity;
   }

   /** The preview TextView of the open text dialog, or null. */
   static TextView preview(BaseCollageActivity activity) {
      Dialog dialog = activity.getTextDialog();
      // The cast assumes the view under R.id.TextviewName is a TextView; findViewById gives null
      // when the dialog lacks that id.
      return dialog == null ? null : (TextView) dialog.findViewById(R.id.TextviewName);
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable s) {
      // A null preview means no dialog is open at the moment, so the change is ignored.
      TextView preview = preview(activity);
      if (preview != null) {
         preview.setText(s.toString());
      }
   }
}
