/*
 * Renders each template of a provider into a square thumbnail and lays the thumbnails out as
 * clickable ImageViews in a scrolling row. setManager rebuilds the row from scratch, and each
 * click reports its own thumbnail, template and index to the current listener. The panel owns the
 * thumbnails it drew, so dispose detaches and recycles them; a listener must not keep a reported
 * thumbnail past the next setManager or dispose.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/** A horizontal strip with one thumbnail per template of a TemplateProvider. */
public class TemplatePanel extends RelativeLayout {

   public interface OnTemplateChangedListener {
      void onTemplateChanged(Bitmap thumb, Asset asset, int position);
   }

   private final LinearLayout strip;
   private final List<Bitmap> thumbs = new ArrayList<>();
   private final int thumbSize;
   private OnTemplateChangedListener listener;

   public TemplatePanel(Context context, AttributeSet attrs) {
      super(context, attrs);
      thumbSize = DisplayUtil.dpToPx(getContext(), 56);
      setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      setBackgroundColor(0xFFF2F2F2);
      HorizontalScrollView scroll = new HorizontalScrollView(context);
      scroll.setHorizontalScrollBarEnabled(false);
      strip = new LinearLayout(context);
      strip.setOrientation(LinearLayout.HORIZONTAL);
      scroll.addView(strip);
      addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
   }

   public void setOnTemplateChangedListener(OnTemplateChangedListener listener) {
      this.listener = listener;
   }

   public void setManager(TemplateProvider provider) {
      // Clearing first makes repeated calls replace the row rather than add to it; a null provider
      // leaves the row empty.
      dispose();
      if (provider == null) {
         return;
      }
      // A thumbSize of 112 px gives pad 14 and a view 140 px square.
      int pad = thumbSize / 8;
      for (int i = 0; i < provider.getCount(); i++) {
         final Template template = provider.getTemplate(i);
         final int position = i;
         final Bitmap thumb = drawThumb(template);
         thumbs.add(thumb);
         ImageView view = new ImageView(getContext());
         view.setImageBitmap(thumb);
         view.setPadding(pad, pad, pad, pad);
         view.setOnClickListener(v -> {
            if (listener != null) {
               listener.onTemplateChanged(thumb, template, position);
            }
         });
         strip.addView(view, new LinearLayout.LayoutParams(thumbSize + 2 * pad, thumbSize + 2 * pad));
      }
   }

   /** Removes the thumbnails and recycles their bitmaps. */
   public void dispose() {
      // Images are detached before recycling, so no view is left drawing a recycled bitmap.
      for (int i = 0; i < strip.getChildCount(); i++) {
         ((ImageView) strip.getChildAt(i)).setImageDrawable(null);
      }
      strip.removeAllViews();
      for (Bitmap thumb : thumbs) {
         thumb.recycle();
      }
      thumbs.clear();
   }

   /** The template's cells as grey rectangles on white, a small gap around each. */
   private Bitmap drawThumb(Template template) {
      Bitmap thumb = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(thumb);
      canvas.drawColor(Color.WHITE);
      Paint paint = new Paint();
      paint.setColor(0xFFBDBDBD);
      // The gap is 1/28 of the thumbnail and at least 1 px: 112 px gives 4 px, so neighbouring
      // cells sit 8 px apart and outer cells 4 px from the edge.
      float gap = Math.max(1f, thumbSize / 28f);
      for (RectF cell : template.getCells()) {
         canvas.drawRect(cell.left * thumbSize + gap, cell.top * thumbSize + gap,
               cell.right * thumbSize - gap, cell.bottom * thumbSize - gap, paint);
      }
      return thumb;
   }
}
