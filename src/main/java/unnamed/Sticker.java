/*
 * Pairs a replaceable content holder with a transform matrix; both getters return the live
 * objects, so callers move or scale a sticker by editing its Matrix in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** One image on a sticker layer: what it shows (its content) and where (bitmap to view matrix). */
public class Sticker {
   private final Content content;
   private final Matrix matrix = new Matrix();

   public Sticker(Bitmap bitmap) {
      content = new Content(bitmap);
   }

   public Content getContent() {
      return content;
   }

   public Matrix getMatrix() {
      return matrix;
   }

   public static class Content {
      private Bitmap bitmap;
      private boolean shadowEnabled;

      Content(Bitmap bitmap) {
         this.bitmap = bitmap;
      }

      public Bitmap getBitmap() {
         return bitmap;
      }

      public void setBitmap(Bitmap bitmap) {
         // Swapping the bitmap keeps the matrix, so a new size draws at a different scale unless
         // the caller adjusts the matrix, as TextStickerView does.
         this.bitmap = bitmap;
      }

      public boolean isShadowEnabled() {
         return shadowEnabled;
      }

      public void setShadowEnabled(boolean shadowEnabled) {
         this.shadowEnabled = shadowEnabled;
      }
   }
}
