/*
 * load calls onLoadStarted on the caller's thread, then decodes every Uri in order on one daemon
 * worker thread and posts the list to the main looper. Uris that fail to decode are skipped, so
 * the list can be shorter than uris and its indexes need not match. decode reads the bounds first,
 * picks a power-of-two sample size, and then scales down to the exact limit.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Decodes photos off the main thread, each scaled so that its longer side is at most size. */
public class ImageLoader {

   public interface ImageLoadListener {
      void onLoadStarted();

      void onImagesLoaded(List<Bitmap> bitmaps);

      void onLoadFailed();
   }

   public static void load(Context context, final List<Uri> uris, final int size, final ImageLoadListener listener) {
      final ContentResolver resolver = context.getContentResolver();
      final Handler main = new Handler(Looper.getMainLooper());
      // Called synchronously, before the worker starts.
      listener.onLoadStarted();
      Thread worker = new Thread(new Runnable() {
         @Override
         public void run() {
            final List<Bitmap> bitmaps = new ArrayList<>();
            for (Uri uri : uris) {
               Bitmap bitmap = decode(resolver, uri, size);
               if (bitmap != null) {
                  bitmaps.add(bitmap);
               }
            }
            // Results are delivered on the main thread, so the listener may touch views.
            main.post(new Runnable() {
               @Override
               public void run() {
                  // An empty list (nothing could be read) goes to onImagesLoaded too, then onLoadFailed.
                  listener.onImagesLoaded(bitmaps);
                  if (bitmaps.isEmpty()) {
                     listener.onLoadFailed();
                  }
               }
            });
         }
      }, "ImageLoader");
      // Marked as a daemon thread so that an unfinished load does not keep the JVM running.
      worker.setDaemon(true);
      worker.start();
   }

   /** Returns null when the Uri cannot be read or decoded. */
   static Bitmap decode(ContentResolver resolver, Uri uri, int size) {
      try {
         BitmapFactory.Options bounds = new BitmapFactory.Options();
         bounds.inJustDecodeBounds = true;
         // This first pass reads only the dimensions, so no pixel memory is allocated.
         try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
         }
         if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
         }
         int longer = Math.max(bounds.outWidth, bounds.outHeight);
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inSampleSize = 1;
         // Doubles the sample size while the longer side, halved once more, still reaches size.
         // For example, with longer = 4000 and size = 1000: 2000 >= 1000 gives 2, 1000 >= 1000
         // gives 4, and 500 stops the loop. A size of 0 or less keeps the sample size at 1.
         while (size > 0 && longer / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
         }
         Bitmap bitmap;
         // The stream is opened again because the first one was consumed by the bounds pass.
         try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
         }
         if (bitmap == null) {
            return null;
         }
         longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
         // Sampling only reaches powers of two, so this final scale brings the longer side exactly
         // to size; for example, 1500 x 1000 with size 1000 becomes 1000 x 667.
         if (size > 0 && longer > size) {
            float scale = size / (float) longer;
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap can return the same object, and recycling it then would destroy
            // the result.
            if (scaled != bitmap) {
               bitmap.recycle();
            }
            bitmap = scaled;
         }
         return bitmap;
      } catch (Exception | OutOfMemoryError e) {
         return null;
      }
   }
}
