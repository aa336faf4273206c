package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.data.extra.FreeView;
import research.visulizations.collagemakerphotoeditor.data.lib.InstaTextView;

/**
 * Done of the text dialog: renders the text in the chosen font, colour and background and puts
 * it on the collage (the text layer on the template screens, a sticker on the free screen).
 */
public class DoneClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public DoneClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      EditText input = (EditText) v.getRootView().findViewById(R.id.edittext);
      String text = input == null ? "" : input.getText().toString();
      if (text.trim().length() > 0) {
         Typeface tf = new FontLibrary().getFont(AppState.fontIndex).getTypeface(activity);
         // createTextBitmapOver recycles the background it is given, so it gets a copy.
         Bitmap bitmap = AppState.textBackground == null
               ? activity.createTextBitmap(text, 80f, AppState.textColor, tf)
               : activity.createTextBitmapOver(text, 80f, AppState.textColor, tf,
                     AppState.textBackground.copy(Bitmap.Config.ARGB_8888, true));
         View textLayer = activity.findViewById(R.id.instaTextView);
         if (textLayer instanceof InstaTextView) {
            ((InstaTextView) textLayer).getShowTextView().addText(text, bitmap);
            textLayer.invalidate();
         } else {
            View freeView = activity.findViewById(R.id.freeView);
            if (freeView instanceof FreeView) {
               ((FreeView) freeView).addSticker(bitmap);
               freeView.invalidate();
            }
         }
      }
      Dialog dialog = activity.getTextDialog();
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
