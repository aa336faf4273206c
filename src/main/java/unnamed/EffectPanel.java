/*
 * Builds a horizontal scrolling row with one item per entry of EffectManager.FILTER_NAMES, each
 * previewing that filter's colour matrix on a small copy of the target cell's bitmap. The bitmap
 * taken at construction is the base for every tap. Choosing filters one after another therefore
 * replaces the previous filter rather than stacking on it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;

/**
 * A strip of colour filters for one photo cell. Each item shows the filter on a thumbnail of the
 * photo; a tap shows the filter applied to the photo as it was when the panel opened.
 */
public class EffectPanel extends RelativeLayout {
   private final CollageImageView target;
   /**
    * Not final because dispose() nulls it. It is also null when the cell had no bitmap; then items
    * show no thumbnails and taps are ignored.
    */
   private Bitmap original;

   public EffectPanel(Context context, CollageImageView target) {
      super(context);
      this.target = target;
      original = target.getBitmap();
      setBackgroundColor(0xFF222222);
      setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      HorizontalScrollView scroll = new HorizontalScrollView(context);
      LinearLayout strip = new LinearLayout(context);
      scroll.addView(strip);
      addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

      int size = DisplayUtil.dpToPx(context, 56);
      int pad = DisplayUtil.dpToPx(context, 4);
      Bitmap thumb = null;
      if (original != null) {
         // Scales by the shorter side so the thumbnail covers the 56 dp square: at 168 px, a
         // 1200x800 photo gets 0.21, giving 252x168, which CENTER_CROP trims.
         float scale = (float) size / Math.min(original.getWidth(), original.getHeight());
         // Math.max(1, ...) keeps each side at least one pixel for very thin photos, since
         // createScaledBitmap rejects zero sizes.
         thumb = Bitmap.createScaledBitmap(original, Math.max(1, Math.round(original.getWidth() * scale)),
               Math.max(1, Math.round(original.getHeight() * scale)), true);
      }
      for (int i = 0; i < EffectManager.FILTER_NAMES.length; i++) {
         // Each item captures its own matrix in the click lambda below.
         ColorMatrix matrix = EffectManager.filter(i);
         LinearLayout item = new LinearLayout(context);
         item.setOrientation(LinearLayout.VERTICAL);
         item.setGravity(Gravity.CENTER);
         item.setPadding(pad, pad, pad, pad);
         ImageView image = new ImageView(context);
         image.setScaleType(ImageView.ScaleType.CENTER_CROP);
         if (thumb != null) {
            image.setImageBitmap(EffectManager.colorFilter(thumb, matrix));
         }
         item.addView(image, new LinearLayout.LayoutParams(size, size));
         TextView label = new TextView(context);
         label.setText(EffectManager.FILTER_NAMES[i]);
         label.setTextColor(Color.WHITE);
         item.addView(label);
         item.setOnClickListener(v -> apply(matrix));
         strip.addView(item);
      }
   }

   private void apply(ColorMatrix matrix) {
      if (original != null) {
         // Filters the original, not the cell's current bitmap, so the photo shows exactly one
         // filter over the photo as it was when the panel opened.
         target.replaceBitmap(EffectManager.colorFilter(original, matrix), true);
         target.invalidate();
      }
   }

   /** Drops the photo it holds; later taps do nothing. */
   public void dispose() {
      original = null;
   }
}
