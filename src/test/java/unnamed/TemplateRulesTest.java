package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the template screen rests on: template cells and the photo loader. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TemplateRulesTest {

   // Rule: every template for 1..12 photos (and the one-photo form) has one cell per photo, and its
   // cells lie in the unit square, cover it and do not overlap
   @Test
   public void templatesTileTheFrame() {
      Context c = RuntimeEnvironment.getApplication();
      for (int n = 0; n <= 12; n++) {
         TemplateProvider p = n == 0 ? new TemplateProvider(c, 1, 300, 100) : new TemplateProvider(c, n);
         assertTrue(p.getCount() > 0);
         for (int k = 0; k < p.getCount(); k++) {
            List<RectF> cells = p.getTemplate(k).getCells();
            assertEquals(Math.max(n, 1), cells.size());
            float area = 0;
            for (RectF a : cells) {
               assertTrue(a.left >= 0 && a.top >= 0 && a.right <= 1 && a.bottom <= 1 && !a.isEmpty());
               area += a.width() * a.height();
               for (RectF b : cells) {
                  RectF overlap = new RectF(a);
                  assertFalse(a != b && overlap.intersect(b) && overlap.width() * overlap.height() > 1e-6);
               }
            }
            assertEquals(1f, area, 1e-4);
         }
      }
   }

   // Photos in, error path: unreadable Uris are skipped, photos are scaled to the size, and when
   // none can be read the empty list is delivered, then onLoadFailed
   @Test
   @SuppressWarnings("unchecked")
   public void imageLoader() throws Exception {
      List<Object> got = new ArrayList<>();
      ImageLoader.ImageLoadListener listener = new ImageLoader.ImageLoadListener() {
         public void onLoadStarted() {
            got.add("started");
         }

         public void onImagesLoaded(List<Bitmap> bitmaps) {
            got.add(bitmaps);
         }

         public void onLoadFailed() {
            got.add("failed");
         }
      };
      Uri file = Uri.parse("file:///none/photo.png"), content = Uri.parse("content://none/photo/1");
      Uri photo = Uri.parse(Screens.photos(1, 120, 80).get(0));
      ImageLoader.load(RuntimeEnvironment.getApplication(), Arrays.asList(file, photo, content), 50, listener);
      Screens.waitFor(() -> got.size() == 2);
      List<Bitmap> bitmaps = (List<Bitmap>) got.get(1);
      assertEquals(1, bitmaps.size());
      assertEquals(50, bitmaps.get(0).getWidth());
      got.clear();
      ImageLoader.load(RuntimeEnvironment.getApplication(), Arrays.asList(file, content), 50, listener);
      Screens.waitFor(() -> got.size() == 3);
      assertEquals(Arrays.asList("started", new ArrayList<Bitmap>(), "failed"), got);
   }
}
