package research.visulizations.collagemakerphotoeditor.data.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * One photo cell of the template canvas. It draws its bitmap center-cropped into its bounds,
 * rotated by the canvas rotation (scaled so the rotated photo still covers the cell), clipped to
 * rounded corners, with a highlight border while selected. It keeps the original bitmap for
 * reset, and a snapshot while a slider box edits it.
 */
public class CollageImageView extends View {
   private final int index;
   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
   private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final Path clip = new Path();
   private final Matrix matrix = new Matrix();
   private Bitmap bitmap;
   private Bitmap original;
   private Bitmap editSnapshot;
   private boolean editing;
   private float radius;
   private int rotationDegree;

   public CollageImageView(Context context, int index) {
      super(context);
      this.index = index;
      highlightPaint.setStyle(Paint.Style.STROKE);
      highlightPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
      highlightPaint.setColor(0xFF2196F3);
   }

   public int getIndex() {
      return index;
   }

   public Bitmap getBitmap() {
      return bitmap;
   }

   public Bitmap getOriginalBitmap() {
      return original;
   }

   /** Shows the bitmap (null = empty) and keeps the original, rotation and edit state. */
   public void setImageBitmapWithStateKeep(Bitmap b) {
      bitmap = b;
      invalidate();
   }

   /** Shows the bitmap; unless it is an edit it also becomes the new original. */
   public void replaceBitmap(Bitmap b, boolean isEdit) {
      bitmap = b;
      if (!isEdit) {
         original = b;
      }
      invalidate();
   }

   public void resetBitmap() {
      bitmap = original;
      invalidate();
   }

   /** Snapshots the current bitmap; previews are then computed from getEditBase(). */
   public void beginEdit() {
      editSnapshot = bitmap;
      editing = true;
   }

   public Bitmap getEditBase() {
      return editing ? editSnapshot : bitmap;
   }

   public void commitEdit() {
      editing = false;
      editSnapshot = null;
   }

   /** Restores the snapshot taken by beginEdit(). */
   public void cancelEdit() {
      if (editing) {
         bitmap = editSnapshot;
      }
      commitEdit();
      invalidate();
   }

   void setRadius(float radius) {
      this.radius = radius;
      invalidate();
   }

   void setRotationDegree(int rotationDegree) {
      this.rotationDegree = rotationDegree;
      invalidate();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      float w = getWidth();
      float h = getHeight();
      clip.reset();
      clip.addRoundRect(0, 0, w, h, radius, radius, Path.Direction.CW);
      if (bitmap != null && !bitmap.isRecycled()) {
         double angle = Math.toRadians(rotationDegree);
         float cos = (float) Math.abs(Math.cos(angle));
         float sin = (float) Math.abs(Math.sin(angle));
         // The cell turned back by the rotation must fit inside the photo.
         float scale = Math.max((w * cos + h * sin) / bitmap.getWidth(), (w * sin + h * cos) / bitmap.getHeight());
         matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
         matrix.postScale(scale, scale);
         matrix.postRotate(rotationDegree);
         matrix.postTranslate(w / 2f, h / 2f);
         canvas.save();
         canvas.clipPath(clip);
         canvas.drawBitmap(bitmap, matrix, paint);
         canvas.restore();
      }
      if (isSelected()) {
         canvas.drawPath(clip, highlightPaint);
      }
   }
}
