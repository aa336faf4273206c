package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.flow.cross.radiance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;
import research.visulizations.collagemakerphotoeditor.data.view.ViewTemplateBottomBar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The template screen's tools for the selected photo, checked on the canvas's pixels. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhotoToolsTest {
   private static final int RED = Screens.COLORS[0], GREEN = Screens.COLORS[1], BLUE = Screens.COLORS[2];
   private EditorActivity screen;
   private TemplateViewFrame canvas;

   /** Starts the screen with photo 0 (halves: left red, right blue; else red) and green photo 1; selects photo 0. */
   private void open(boolean halves) throws Exception {
      ArrayList<String> uris = Screens.photos(2, 100, 100);
      if (halves) {
         int[] p = new int[100 * 100];
         for (int i = 0; i < p.length; i++) {
            p[i] = i % 100 < 50 ? RED : BLUE;
         }
         File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
         try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(p, 100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
         }
         uris.set(0, Uri.fromFile(file).toString());
      }
      screen = Screens.start(EditorActivity.class, uris, () -> EditorActivity.templateView.getChildAt(1) instanceof CollageImageView);
      canvas = screen.findViewById(R.id.templateView);
      cell(0).performClick();
   }

   private CollageImageView cell(int i) {
      return (CollageImageView) canvas.getChildAt(i);
   }

   private void tap(int id) {
      screen.findViewById(id).performClick();
      shadowOf(getMainLooper()).idle();
   }

   private void slide(int id, int progress) {
      ((SeekBar) screen.findViewById(id)).setProgress(progress);
   }

   private boolean shown(int id) {
      return screen.findViewById(id).getVisibility() == View.VISIBLE;
   }

   /** What cell i shows on the canvas. */
   private Bitmap shows(int i) {
      Bitmap all = EditorActivity.captureView(canvas, canvas.getWidth(), canvas.getHeight());
      View c = cell(i);
      return Bitmap.createBitmap(all, c.getLeft(), c.getTop(), c.getWidth(), c.getHeight());
   }

   /** The colour at fractions x, y of cell i. */
   private int at(int i, float x, float y) {
      Bitmap b = shows(i);
      return b.getPixel((int) (x * b.getWidth()), (int) (y * b.getHeight()));
   }

   /** Colour c is expected within 2 a channel (filters may round differently on other machines). */
   private static void near(int expected, int c) {
      for (int shift = 0; shift < 32; shift += 8) {
         assertTrue(Math.abs((expected >> shift & 255) - (c >> shift & 255)) <= 2);
      }
   }

   // swap: the hint shows, the next tapped photo trades places (with its edits) with the selected one, the hint hides
   @Test
   public void swapTradesPlaces() throws Exception {
      open(true);
      tap(R.id.mirror);
      tap(R.id.swip);
      assertTrue(shown(R.id.txtmessage));
      cell(1).performClick();
      assertEquals(GREEN, at(0, .5f, .5f));
      assertEquals(BLUE, at(1, .25f, .5f));
      assertEquals(RED, at(1, .75f, .5f));
      assertFalse(shown(R.id.txtmessage));
   }

   /** Lets MediaStore.Images.Media.getBitmap run the framework's own code (decode the file), not Robolectric's blank stand-in. */
   @Implements(MediaStore.Images.Media.class)
   public static class RealMedia {
   }

   // change photo: the picker opens with 12345; the picked photo fills the selected cell only
   @Test
   @Config(shadows = RealMedia.class)
   public void changePhotoFillsTheCell() throws Exception {
      open(false);
      Bitmap other = shows(1);
      tap(R.id.changePhoto);
      ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
      assertEquals(12345, pick.requestCode);
      assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
      Uri blue = Uri.parse(Screens.photos(3, 100, 100).get(2));
      shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(blue));
      assertEquals(BLUE, at(0, .5f, .5f));
      assertTrue(other.sameAs(shows(1)));
   }

   // reset: the photo as it was loaded
   @Test
   public void resetRestoresTheLoadedPhoto() throws Exception {
      open(true);
      Bitmap loaded = shows(0);
      tap(R.id.mirror);
      assertFalse(loaded.sameAs(shows(0)));
      tap(R.id.reset);
      assertTrue(loaded.sameAs(shows(0)));
   }

   // rotate: 90 degrees clockwise (the left half goes to the top), only the selected cell
   @Test
   public void rotateTurnsClockwise() throws Exception {
      open(true);
      Bitmap other = shows(1);
      tap(R.id.rorate);
      assertEquals(RED, at(0, .5f, .25f));
      assertEquals(BLUE, at(0, .5f, .75f));
      assertTrue(other.sameAs(shows(1)));
   }

   // mirror: flipped left to right, only the selected cell
   @Test
   public void mirrorFlipsLeftToRight() throws Exception {
      open(true);
      Bitmap other = shows(1);
      tap(R.id.mirror);
      assertEquals(BLUE, at(0, .25f, .5f));
      assertEquals(RED, at(0, .75f, .5f));
      assertTrue(other.sameAs(shows(1)));
   }

   // contrast: the slider shows the change live; OK keeps it and hides the box
   @Test
   public void contrastShowsLiveAndOkKeeps() throws Exception {
      open(false);
      Bitmap other = shows(1);
      tap(R.id.contrast);
      assertTrue(shown(R.id.contrast_seekbar));
      slide(R.id.contrast_seekbar1, 100);
      assertEquals(0xFFFF0000, at(0, .5f, .5f));
      tap(R.id.ivOkcontrast);
      assertFalse(shown(R.id.contrast_seekbar));
      assertEquals(0xFFFF0000, at(0, .5f, .5f));
      assertTrue(other.sameAs(shows(1)));
   }

   // blur: the slider (0..400) blurs the photo live; OK keeps it
   @Test
   public void blurShowsLiveAndOkKeeps() throws Exception {
      open(true);
      Bitmap other = shows(1);
      tap(R.id.blur);
      assertTrue(shown(R.id.blur_seekbar));
      slide(R.id.blur_seekbar1, 400);
      assertNotEquals(RED, at(0, .4f, .5f));
      tap(R.id.ivOkBlur);
      assertFalse(shown(R.id.blur_seekbar));
      assertNotEquals(RED, at(0, .4f, .5f));
      assertTrue(other.sameAs(shows(1)));
   }

   // sharpness: the slider sharpens the edge live; OK keeps it
   @Test
   public void sharpnessShowsLiveAndOkKeeps() throws Exception {
      open(true);
      Bitmap loaded = shows(0), other = shows(1);
      tap(R.id.sharpen);
      assertTrue(shown(R.id.Sharpness_seekbar));
      slide(R.id.Sharpness_seekbar1, 100);
      assertFalse(loaded.sameAs(shows(0)));
      tap(R.id.ivOkSharpness);
      assertFalse(shown(R.id.Sharpness_seekbar));
      assertFalse(loaded.sameAs(shows(0)));
      assertTrue(other.sameAs(shows(1)));
   }

   // slider boxes: cancel restores the photo as it was when the box opened (after an OK); opening another box drops an open change
   @Test
   public void boxCancelRestoresThePhotoAtOpening() throws Exception {
      open(true);
      tap(R.id.contrast);
      slide(R.id.contrast_seekbar1, 100);
      tap(R.id.ivOkcontrast);
      Bitmap opened = shows(0);
      int[][] boxes = {{R.id.contrast, R.id.contrast_seekbar1, 100, R.id.ivCancelcontrast, R.id.contrast_seekbar},
            {R.id.blur, R.id.blur_seekbar1, 400, R.id.ivCancelBlur, R.id.blur_seekbar},
            {R.id.sharpen, R.id.Sharpness_seekbar1, 100, R.id.ivCancelSharpness, R.id.Sharpness_seekbar}};
      for (int[] box : boxes) {
         tap(box[0]);
         slide(box[1], box[2]);
         assertFalse(opened.sameAs(shows(0)));
         tap(box[3]);
         assertFalse(shown(box[4]));
         assertTrue(opened.sameAs(shows(0)));
      }
      tap(R.id.blur);
      slide(R.id.blur_seekbar1, 400);
      tap(R.id.sharpen);
      assertFalse(shown(R.id.blur_seekbar));
      assertTrue(opened.sameAs(shows(0)));
      // moving the selection or Back cancels the open change and hides the box
      int before = at(0, .4f, .5f);
      tap(R.id.blur);
      slide(R.id.blur_seekbar1, 400);
      cell(1).performClick();
      assertFalse(shown(R.id.blur_seekbar));
      assertEquals(before, at(0, .4f, .5f));
      tap(R.id.contrast);
      slide(R.id.contrast_seekbar1, 100);
      screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      assertFalse(shown(R.id.contrast_seekbar));
      assertEquals(GREEN, at(1, .5f, .5f));
   }

   // blend: a tap on a mask of the strip blends it over the photo (not over an earlier blend); close restores
   @Test
   public void blendMaskAndClose() throws Exception {
      open(false);
      Bitmap loaded = shows(0), other = shows(1);
      tap(R.id.blend);
      assertTrue(shown(R.id.blend_horizontalListView));
      ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.blend_scrollView)).getChildAt(0);
      strip.getChildAt(0).performClick();
      Bitmap blended = shows(0);
      assertFalse(loaded.sameAs(blended));
      strip.getChildAt(0).performClick();
      assertTrue(blended.sameAs(shows(0)));
      assertTrue(other.sameAs(shows(1)));
      tap(R.id.ivCloseBlend);
      assertFalse(shown(R.id.blend_horizontalListView));
      assertTrue(loaded.sameAs(shows(0)));
   }

   // effect: opens through the screen's addSubView (the template chooser closes); a filter recolours
   // the photo; Back, moving the selection or dismiss closes the panel
   @Test
   public void effectFilterAndBack() throws Exception {
      open(false);
      Bitmap other = shows(1);
      tap(R.id.effect);
      ViewGroup box = screen.findViewById(R.id.ly_sub_function);
      EffectPanel panel = (EffectPanel) box.getChildAt(0);
      assertEquals(1, box.getChildCount());
      ((ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0)).getChildAt(3).performClick();
      near(0xFF1AC6CA, at(0, .5f, .5f));
      assertTrue(other.sameAs(shows(1)));
      screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      assertEquals(-1, box.indexOfChild(panel));
      assertTrue(shown(R.id.bottomSubFunctions));
      near(0xFF1AC6CA, at(0, .5f, .5f));
      TemplateScreenTest.bar(screen, ViewTemplateBottomBar.BottomItem.Template);
      assertEquals(1, TemplateScreenTest.panels(screen, TemplatePanel.class).size());
      cell(0).performClick();
      tap(R.id.effect);
      cell(1).performClick();
      assertEquals(0, box.getChildCount());
      tap(R.id.effect);
      tap(R.id.dismis);
      assertEquals(0, box.getChildCount());
   }

   // dismiss: hides the tools bar and clears the selection
   @Test
   public void dismissClearsSelection() throws Exception {
      open(false);
      assertTrue(shown(R.id.bottomSubFunctions));
      tap(R.id.dismis);
      assertFalse(shown(R.id.bottomSubFunctions));
      assertNull(TemplateViewFrame.selectedImageView);
      assertFalse(cell(0).isSelected());
   }

   // main-layout tap: as dismiss, and the change of an open box is dropped
   @Test
   public void tapAroundCanvasDismisses() throws Exception {
      open(false);
      tap(R.id.contrast);
      slide(R.id.contrast_seekbar1, 100);
      tap(R.id.main);
      assertFalse(shown(R.id.bottomSubFunctions));
      assertFalse(shown(R.id.contrast_seekbar));
      assertNull(TemplateViewFrame.selectedImageView);
      assertEquals(RED, at(0, .5f, .5f));
   }
}
