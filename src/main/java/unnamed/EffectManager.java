package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/** Image operations of the photo tools. Each returns a new bitmap and leaves src unchanged. */
public class EffectManager {

   /** contrast 0..2, 1 = unchanged: scales the colour around mid-grey. */
   public static Bitmap contrast(Bitmap src, float contrast) {
      float t = 128f * (1f - contrast);
      return colorFilter(src, new ColorMatrix(new float[]{
            contrast, 0, 0, 0, t,
            0, contrast, 0, 0, t,
            0, 0, contrast, 0, t,
            0, 0, 0, 1, 0}));
   }

   /** amount 0..1, 0 = unchanged: 3x3 convolution, centre 1 + 4a, the four neighbours -a. */
   public static Bitmap sharpen(Bitmap src, float amount) {
      int w = src.getWidth();
      int h = src.getHeight();
      int[] in = new int[w * h];
      int[] out = new int[w * h];
      src.getPixels(in, 0, w, 0, 0, w, h);
      for (int y = 0; y < h; y++) {
         int row = y * w;
         int up = Math.max(y - 1, 0) * w;
         int down = Math.min(y + 1, h - 1) * w;
         for (int x = 0; x < w; x++) {
            int c = in[row + x];
            int n1 = in[up + x];
            int n2 = in[down + x];
            int n3 = in[row + Math.max(x - 1, 0)];
            int n4 = in[row + Math.min(x + 1, w - 1)];
            int pixel = c & 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
               float v = ((c >> shift) & 255) * (1 + 4 * amount) - amount * (((n1 >> shift) & 255)
                     + ((n2 >> shift) & 255) + ((n3 >> shift) & 255) + ((n4 >> shift) & 255));
               pixel |= Math.max(0, Math.min(255, Math.round(v))) << shift;
            }
            out[row + x] = pixel;
         }
      }
      return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
   }

   /** Draws the mask drawable, scaled to the photo, over the photo in SCREEN mode (it lightens where the mask is bright). */
   public static Bitmap blend(Context c, Bitmap src, int maskDrawableRes) {
      Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
      Bitmap mask = BitmapFactory.decodeResource(c.getResources(), maskDrawableRes);
      if (mask == null) {
         return out;
      }
      Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
      new Canvas(out).drawBitmap(mask, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
      mask.recycle();
      return out;
   }

   /** Turns the photo 90 degrees clockwise. */
   public static Bitmap rotate90(Bitmap src) {
      Matrix m = new Matrix();
      m.postRotate(90);
      return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
   }

   /** Flips the photo left to right. */
   public static Bitmap mirror(Bitmap src) {
      Matrix m = new Matrix();
      m.preScale(-1, 1);
      return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
   }

   public static Bitmap colorFilter(Bitmap src, ColorMatrix m) {
      Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
      Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
      paint.setColorFilter(new ColorMatrixColorFilter(m));
      new Canvas(out).drawBitmap(src, 0, 0, paint);
      return out;
   }

   /** The manager holds no bitmaps or views, so there is nothing to release. */
   public void dispose() {
   }

   /** The colour filters of the effect panel and of the free screen's photo editor. */
   public static final String[] FILTER_NAMES = {"None", "Gray", "Sepia", "Invert", "Warm", "Cool"};

   /** The colour matrix of filter index of FILTER_NAMES ("None" is the identity). */
   public static ColorMatrix filter(int index) {
      ColorMatrix m = new ColorMatrix();
      switch (index) {
         case 1:
            m.setSaturation(0);
            break;
         case 2:
            m.set(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0});
            break;
         case 3:
            m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
            break;
         case 4:
            m.setScale(1.15f, 1.05f, 0.85f, 1);
            break;
         case 5:
            m.setScale(0.85f, 1f, 1.15f, 1);
            break;
         default:
            break;
      }
      return m;
   }
}
