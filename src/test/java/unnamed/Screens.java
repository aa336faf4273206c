package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.flow.cross.radiance.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: photo files of solid colours, and a screen started with them as the "uris" extra. */
public final class Screens {
   public static final int[] COLORS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA,
         0xFF00ACC1, 0xFFFB8C00, 0xFF6D4C41, 0xFF546E7A};

   /** Writes count PNG photos of width x height in the colours of COLORS; returns their file Uris. */
   public static ArrayList<String> photos(int count, int width, int height) throws Exception {
      File dir = RuntimeEnvironment.getApplication().getCacheDir();
      ArrayList<String> uris = new ArrayList<>();
      for (int i = 0; i < count; i++) {
         Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         bitmap.eraseColor(COLORS[i % COLORS.length]);
         File file = new File(dir, "photo" + i + ".png");
         try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
         }
         uris.add(Uri.fromFile(file).toString());
      }
      return uris;
   }

   /** The launcher, with the storage permission that it asks for already granted. */
   public static MainActivity launcher() {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      return Robolectric.buildActivity(MainActivity.class).setup().get();
   }

   /** Starts the screen with the photos and waits until it has loaded them. */
   public static <T extends Activity> T start(Class<T> type, ArrayList<String> uris, BooleanSupplier loaded) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
      intent.putStringArrayListExtra("uris", uris);
      ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
      waitFor(loaded);
      return controller.get();
   }

   /** Runs the main looper until the condition holds (the photo loader works on its own thread). */
   public static void waitFor(BooleanSupplier condition) {
      for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
         shadowOf(getMainLooper()).idle();
         try {
            Thread.sleep(20);
         } catch (InterruptedException e) {
            throw new AssertionError(e);
         }
      }
      shadowOf(getMainLooper()).idle();
      if (!condition.getAsBoolean()) {
         throw new AssertionError("timed out");
      }
   }
}
