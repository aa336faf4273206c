package research.visulizations.collagemakerphotoeditor.data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

/** A one-line text preview drawn centred with its typeface, as large as its size allows. */
public class TextFixedView extends View {
   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final TextDrawer textDrawer = new TextDrawer();
   private String text = "";
   private Runnable onFontChangedListener;

   public TextFixedView(Context context) {
      super(context);
      paint.setTextAlign(Paint.Align.CENTER);
   }

   public void setText(String text) {
      this.text = text == null ? "" : text;
      invalidate();
   }

   public void setTextTypeface(Typeface typeface) {
      paint.setTypeface(typeface);
      invalidate();
   }

   public void setTextColor(int color) {
      paint.setColor(color);
      invalidate();
   }

   public TextDrawer getTextDrawer() {
      return textDrawer;
   }

   /** Runs after a font index is set on the text drawer (a font was chosen). */
   public void setOnFontChangedListener(Runnable listener) {
      onFontChangedListener = listener;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      float size = getHeight() * 0.6f;
      paint.setTextSize(size);
      float width = paint.measureText(text);
      if (width > getWidth() * 0.9f) {
         paint.setTextSize(size * getWidth() * 0.9f / width);
      }
      Paint.FontMetrics metrics = paint.getFontMetrics();
      canvas.drawText(text, getWidth() / 2f, (getHeight() - metrics.ascent - metrics.descent) / 2f, paint);
   }

   /** Remembers which font of InstaTextView.getTfList() the preview shows. */
   public class TextDrawer {
      private int typefaceIndex;

      public void setTypefaceIndex(int index) {
         typefaceIndex = index;
         if (onFontChangedListener != null) {
            onFontChangedListener.run();
         }
      }

      public int getTypefaceIndex() {
         return typefaceIndex;
      }
   }
}
