/*
 * On a tap, stores the tapped cell's image as AppState.textBackground and shows it behind the text
 * preview in the same window. Position 0, or a cell with no drawable, clears both instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.flow.cross.radiance.R;

/** A text-background cell of the text dialog; cell 0 is "none". */
public class BackgroundItemClickListener implements View.OnClickListener {
   private final int position;

   public BackgroundItemClickListener(BaseAdapter adapter, int position) {
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      // The preview is looked up from the root view, so any cell in the dialog's window can reach
      // it; if it is missing, only the display is skipped and AppState still changes.
      View preview = v.getRootView().findViewById(R.id.TextviewName);
      Drawable drawable = v instanceof ImageView ? ((ImageView) v).getDrawable() : null;
      if (position == 0 || drawable == null) {
         AppState.textBackground = null;
         if (preview != null) {
            preview.setBackground(null);
         }
         return;
      }
      AppState.textBackground = toBitmap(drawable);
      if (preview != null) {
         preview.setBackground(new BitmapDrawable(v.getResources(), AppState.textBackground));
      }
   }

   /**
    * Reuses a BitmapDrawable's own bitmap. Any other drawable is drawn into a new ARGB_8888 bitmap
    * at its intrinsic size, and a side with no intrinsic size becomes 100 pixels; for example, a
    * colour drawable reports -1 and so gives 100 by 100.
    */
   static Bitmap toBitmap(Drawable drawable) {
      if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
         return ((BitmapDrawable) drawable).getBitmap();
      }
      int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 100;
      int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 100;
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, width, height);
      drawable.draw(canvas);
      return bitmap;
   }
}
