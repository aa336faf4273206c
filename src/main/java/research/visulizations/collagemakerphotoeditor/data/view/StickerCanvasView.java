/*
 * Stickers are kept in one list in drawing order, and each is placed by its own Matrix, which maps
 * its bitmap's pixels to view coordinates. ACTION_DOWN or ACTION_POINTER_DOWN picks a gesture
 * mode, and ACTION_MOVE then applies a translation or a scale to the selected sticker's matrix.
 * mapCorners fills the shared corners buffer that drawing, the handle hit test and scaling all
 * read, so each of them calls it right before reading.
 */
package research.visulizations.collagemakerphotoeditor.data.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import unnamed.Sticker;

/**
 * The sticker layer drawn over a collage. A tap selects the top sticker under the finger, a drag
 * moves it, a two-finger pinch or a drag of its corner handle scales it. A tap on an empty area
 * deselects and is not consumed, so it reaches the views below.
 */
public class StickerCanvasView extends View {
   /**
    * Gesture mode: set when a finger goes down, read by ACTION_MOVE and ACTION_UP.
    */
   private static final int NONE = 0, DRAG = 1, PINCH = 2, HANDLE = 3;

   private final List<Sticker> stickers = new ArrayList<>();
   private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
   private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
   private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final Path outline = new Path();
   /**
    * Scratch buffer of x,y pairs for top-left, top-right, bottom-right and bottom-left; indices 4
    * and 5 are the bottom-right corner, where the handle sits.
    */
   private final float[] corners = new float[8];
   private final float density;
   private final int touchSlop;
   private Sticker selected;
   private Consumer<Sticker> onStickerTapListener;
   private int mode = NONE;
   /**
    * downX/downY mark where the gesture began, for tap detection; lastX/lastY give per-move drag
    * deltas; lastDistance is the previous finger or handle distance, for ratio scaling.
    */
   private float downX, downY, lastX, lastY, lastDistance;

   public StickerCanvasView(Context context) {
      this(context, null);
   }

   public StickerCanvasView(Context context, AttributeSet attrs) {
      super(context, attrs);
      density = getResources().getDisplayMetrics().density;
      touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      shadowPaint.setShadowLayer(6 * density, 3 * density, 3 * density, 0x88000000);
      outlinePaint.setStyle(Paint.Style.STROKE);
      outlinePaint.setStrokeWidth(1.5f * density);
      outlinePaint.setColor(0xFFFFFFFF);
      handlePaint.setColor(0xFF2196F3);
   }

   /** Adds a sticker showing the bitmap, centred and selected. */
   public void addSticker(Bitmap bitmap) {
      addSticker(new Sticker(bitmap));
   }

   /** Adds the sticker centred at 40% of the layer's size and selects it. */
   public void addSticker(Sticker sticker) {
      Bitmap b = sticker.getContent().getBitmap();
      int w = getWidth();
      int h = getHeight();
      if (b != null && w > 0 && h > 0) {
         // Example: a 1000x800 layer and a 200x100 bitmap give min(400/200, 320/100) = 2, so the
         // sticker is 400x200 at (300, 300). With no bitmap or an unmeasured layer, the sticker
         // keeps its existing matrix.
         float scale = Math.min(w * 0.4f / b.getWidth(), h * 0.4f / b.getHeight());
         Matrix m = sticker.getMatrix();
         m.setScale(scale, scale);
         m.postTranslate((w - b.getWidth() * scale) / 2f, (h - b.getHeight() * scale) / 2f);
      }
      stickers.add(sticker);
      selected = sticker;
      invalidate();
   }

   public int getStickerCount() {
      return stickers.size();
   }

   /** The stickers, bottom first (the live list). */
   public List<Sticker> getStickers() {
      return stickers;
   }

   /** Deselects, so no outline or handle is drawn. */
   public void resetSelection() {
      selected = null;
      invalidate();
   }

   /** Called with the sticker when a sticker is tapped (not dragged or scaled). */
   public void setOnStickerTapListener(Consumer<Sticker> listener) {
      onStickerTapListener = listener;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      for (Sticker sticker : stickers) {
         Bitmap b = sticker.getContent().getBitmap();
         if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, sticker.getMatrix(),
                  sticker.getContent().isShadowEnabled() ? shadowPaint : bitmapPaint);
         }
      }
      // mapCorners returns false for a sticker without a bitmap, so no outline is drawn for it.
      if (selected != null && mapCorners(selected)) {
         outline.reset();
         outline.moveTo(corners[0], corners[1]);
         for (int i = 2; i < 8; i += 2) {
            outline.lineTo(corners[i], corners[i + 1]);
         }
         outline.close();
         canvas.drawPath(outline, outlinePaint);
         canvas.drawCircle(corners[4], corners[5], 10 * density, handlePaint);
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      switch (event.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            downX = lastX = x;
            downY = lastY = y;
            // The handle is tested before the stickers, with a 20 dp radius (twice the drawn 10
            // dp), so a touch on the handle scales even where another sticker lies on top.
            if (selected != null && mapCorners(selected)
                  && Math.hypot(x - corners[4], y - corners[5]) <= 20 * density) {
               mode = HANDLE;
               lastDistance = distanceToCenter(x, y);
               return true;
            }
            Sticker hit = stickerAt(x, y);
            if (hit == null) {
               mode = NONE;
               if (selected != null) {
                  resetSelection();
               }
               // Not consuming the down lets the touch reach the views below; the rest of this
               // gesture then goes elsewhere.
               return false;
            }
            selected = hit;
            // Moving the hit sticker to the end of the list draws it on top and makes it win later
            // hit tests.
            stickers.remove(hit);
            stickers.add(hit);
            mode = DRAG;
            invalidate();
            return true;
         case MotionEvent.ACTION_POINTER_DOWN:
            // A pinch starts only when exactly two fingers are down; a third finger leaves the
            // mode unchanged.
            if (selected != null && event.getPointerCount() == 2) {
               mode = PINCH;
               lastDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            }
            return true;
         case MotionEvent.ACTION_MOVE:
            if (selected == null) {
               return true;
            }
            if (mode == DRAG) {
               selected.getMatrix().postTranslate(x - lastX, y - lastY);
               lastX = x;
               lastY = y;
            } else if (mode == PINCH && event.getPointerCount() >= 2) {
               float d = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
               // Ratios of successive distances compound: going from 100 to 110 to 121 px gives
               // 1.1 × 1.1, so the total scale follows current / starting distance.
               scaleSelected(d / lastDistance);
               lastDistance = d;
            } else if (mode == HANDLE) {
               float d = distanceToCenter(x, y);
               scaleSelected(d / lastDistance);
               lastDistance = d;
            }
            invalidate();
            return true;
         case MotionEvent.ACTION_UP:
            // A tap is a drag that ended less than touchSlop from where it began; pinch and handle
            // gestures never count as taps.
            if (mode == DRAG && selected != null && onStickerTapListener != null
                  && Math.hypot(x - downX, y - downY) < touchSlop) {
               onStickerTapListener.accept(selected);
            }
            mode = NONE;
            return true;
         default:
            // A lifted second finger or a cancel ends the gesture; the sticker stays where it is.
            mode = NONE;
            return true;
      }
   }

   private Sticker stickerAt(float x, float y) {
      Matrix inverse = new Matrix();
      float[] p = new float[2];
      // Searches from the end of the list, so the topmost sticker under the point wins.
      for (int i = stickers.size() - 1; i >= 0; i--) {
         Sticker s = stickers.get(i);
         Bitmap b = s.getContent().getBitmap();
         // Stickers without a bitmap, or whose matrix cannot be inverted (for example a zero
         // scale), cannot be hit.
         if (b == null || !s.getMatrix().invert(inverse)) {
            continue;
         }
         p[0] = x;
         p[1] = y;
         inverse.mapPoints(p);
         // The point is tested in the bitmap's own pixel space, so the test follows the sticker's
         // real scaled and transformed outline.
         if (p[0] >= 0 && p[1] >= 0 && p[0] <= b.getWidth() && p[1] <= b.getHeight()) {
            return s;
         }
      }
      return null;
   }

   /** Maps the selected sticker's four corners (clockwise from top-left) into corners[]. */
   private boolean mapCorners(Sticker s) {
      Bitmap b = s.getContent().getBitmap();
      if (b == null) {
         return false;
      }
      float w = b.getWidth();
      float h = b.getHeight();
      float[] src = {0, 0, w, 0, w, h, 0, h};
      s.getMatrix().mapPoints(corners, src);
      return true;
   }

   private float distanceToCenter(float x, float y) {
      mapCorners(selected);
      // The centre is the midpoint of the top-left to bottom-right diagonal, which holds for any
      // affine matrix.
      return (float) Math.hypot(x - (corners[0] + corners[4]) / 2f, y - (corners[1] + corners[5]) / 2f);
   }

   /** Scales the selected sticker about its centre, keeping it at least 24 dp wide. */
   private void scaleSelected(float factor) {
      // A lastDistance of 0 yields NaN or an infinite factor; such steps are dropped.
      if (!mapCorners(selected) || Float.isNaN(factor) || Float.isInfinite(factor) || factor <= 0) {
         return;
      }
      float width = (float) Math.hypot(corners[2] - corners[0], corners[3] - corners[1]);
      // Only shrinking is limited: a 30 dp wide sticker with factor 0.5 would become 15 dp, so
      // that step is skipped whole instead of clamped. Growing is never limited.
      if (factor < 1 && width * factor < 24 * density) {
         return;
      }
      // Scaling about the centre keeps the sticker's centre fixed on screen.
      selected.getMatrix().postScale(factor, factor,
            (corners[0] + corners[4]) / 2f, (corners[1] + corners[5]) / 2f);
   }
}
