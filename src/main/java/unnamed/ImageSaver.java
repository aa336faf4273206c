/*
 * Encodes a bitmap at quality 95 into a new file in the given StorageDirectory. It then reports
 * either the path and a file Uri or the exception through SaveCallback, synchronously on the
 * caller's thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

   /** Writes the bitmap to a new file of dir and reports it to cb, on the calling thread. */
   public static void saveBitmap(Context context, Bitmap bitmap, StorageDirectory dir,
         Bitmap.CompressFormat format, SaveCallback cb) {
      File file;
      try {
         File folder = dir.getDirectory(context);
         // Any format other than PNG and JPEG gets the .webp extension.
         String ext = format == Bitmap.CompressFormat.PNG ? ".png"
               : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
         long stamp = System.currentTimeMillis();
         int n = 0;
         // The counter after the timestamp picks the first free name; for example,
         // collage_<stamp>_0.png, or _1 if that file exists.
         do {
            file = new File(folder, "collage_" + stamp + "_" + n++ + ext);
         } while (file.exists());
         boolean written;
         try (FileOutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(format, 95, out);
         }
         // A failed encode deletes the file and is reported through onSaveFailed like any other
         // exception.
         if (!written) {
            file.delete();
            throw new IOException("Could not encode the picture");
         }
      } catch (Exception e) {
         cb.onSaveFailed(e);
         return;
      }
      // Reached only on success and outside the try, so an exception thrown by onSaved is not
      // reported as a failed save.
      cb.onSaved(file.getAbsolutePath(), Uri.fromFile(file));
   }
}
