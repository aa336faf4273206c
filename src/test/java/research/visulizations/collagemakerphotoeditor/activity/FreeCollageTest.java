/*
 * Drives the free collage screen under Robolectric with generated solid-colour photos, and checks
 * each feature on pixels captured from the canvas. It covers cards, blurred and plain backgrounds,
 * ratio, gradient, shadows, rearranging, sharing, Back and the crop size table. Helpers start the
 * screen, run the paused main looper for 100 ms of fake time before each capture, and reach panel
 * views by paths of child indexes. They locate a photo by counting the pixels of its colour and
 * averaging their coordinates. The canvas is read through the static freeView, so every open
 * replaces what later helpers see.
 */
package research.visulizations.collagemakerphotoeditor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.flow.cross.radiance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppState;
import unnamed.EditorActivity;
import unnamed.Screens;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free collage screen, checked on the canvas's pixels. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FreeCollageTest {
   /**
    * The photo colours from Screens, indexed by photo position.
    */
   private static final int[] C = Screens.COLORS;
   /**
    * The screen started by the latest open; helpers look up their views in it.
    */
   private editor_FreeCollageActivity a;

   /** Starts the screen with n photos of 120x80; with halves, photo 0 is left red, right blue. */
   private void open(int n, boolean halves) throws Exception {
      ArrayList<String> uris = Screens.photos(n, 120, 80);
      if (halves) {
         int[] p = new int[120 * 80];
         for (int i = 0; i < p.length; i++) {
            // i % 120 is the pixel's column: columns 0 to 59 get C[0] and 60 to 119 get C[2]. For
            // example, i = 185 is column 65, so it is C[2].
            p[i] = i % 120 < 60 ? C[0] : C[2];
         }
         Bitmap b = Bitmap.createBitmap(p, 120, 80, Bitmap.Config.ARGB_8888);
         File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
         try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
         }
         // Only photo 0 is replaced, so the other photos keep their generated solid colours.
         uris.set(0, Uri.fromFile(f).toString());
      }
      // The wait ends once the free view holds at least one image, which means the photos have
      // loaded onto the canvas.
      a = Screens.start(editor_FreeCollageActivity.class, uris, () -> editor_FreeCollageActivity.freeView.imageCount > 0);
   }

   private static View canvas() {
      return editor_FreeCollageActivity.freeView;
   }

   private static Bitmap shot() {
      // Idling first lets posted layout and drawing work run, so the capture reflects the last
      // action.
      idle();
      return EditorActivity.captureView(canvas(), canvas().getWidth(), canvas().getHeight());
   }

   private static void idle() {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
   }

   private static View child(View v, int... path) {
      for (int i : path) {
         // Each index goes one level down; getChildAt gives null for an index past the end, and
         // common relies on that null to tell that a panel is closed.
         v = ((ViewGroup) v).getChildAt(i);
      }
      return v;
   }

   private static void click(View v) {
      v.performClick();
      idle();
   }

   private View view(int id, int... path) {
      return child(a.findViewById(id), path);
   }

   /** Taps item i of the common panel, opening it from the bottom bar when closed. */
   private void common(int i) {
      // An empty highbarlayout makes the lookup null, meaning the common panel is closed, so
      // bottom-bar item 4 is tapped first to open it.
      if (view(R.id.highbarlayout, 0) == null) {
         click(view(R.id.viewTemplateBottomBar1, 4));
      }
      click(view(R.id.highbarlayout, 0, 0, 0, i));
   }

   private void back() {
      // Calling onKeyDown directly tests the screen's own Back handling without going through the
      // window.
      a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      idle();
   }

   /** Pixel count, mean x and mean y of the pixels of colour c. */
   private static float[] find(Bitmap b, int c) {
      // r holds count, then the x sum, then the y sum; for pixels at (10,4) and (20,6) it ends as
      // {2, 15, 5}.
      float[] r = new float[3];
      for (int y = 0; y < b.getHeight(); y++) {
         for (int x = 0; x < b.getWidth(); x++) {
            if (b.getPixel(x, y) == c) {
               r[0]++;
               r[1] += x;
               r[2] += y;
            }
         }
      }
      // With no matching pixel the count stays 0 and the means become NaN (float 0/0), so such
      // results are read only for their count.
      r[1] /= r[0];
      r[2] /= r[0];
      return r;
   }

   private static boolean near(int p, int q) {
      // The sum of per-channel RGB distances must be below 24, and alpha is ignored. For example,
      // (255,0,0) against (250,10,0) gives 15, which counts as near.
      return Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
            + Math.abs(Color.blue(p) - Color.blue(q)) < 24;
   }

   // Job: photos in -> each photo is a card drawn over the canvas.
   @Test
   public void photosAreCardsOnTheCanvas() throws Exception {
      open(3, false);
      Bitmap s = shot();
      for (int i = 0; i < 3; i++) {
         // More than 500 pixels of each colour means each card is plainly visible, not just a
         // sliver.
         assertTrue(find(s, C[i])[0] > 500);
      }
   }

   // Job: AppState.blurBackground -> the first photo, blurred, fills the background; with no
   // readable photo the message shows.
   @Test
   public void blurredFirstPhotoIsTheBackground() throws Exception {
      // The flag is static and shared; the finally block clears it so the other tests do not get a
      // blurred background.
      AppState.blurBackground = true;
      try {
         // A first start with a missing file must end in the toast, and only after that does the
         // real screen open.
         Screens.start(editor_FreeCollageActivity.class, new ArrayList<>(Arrays.asList("file:///none/photo.png")),
               () -> "Image is not exist!".equals(ShadowToast.getTextOfLatestToast()));
         open(2, true);
      } finally {
         AppState.blurBackground = false;
      }
      Bitmap s = shot();
      // The corners keep the pure colours of the photo's two halves. At 45% of the width, near
      // where the halves meet, the blur must mix them so that the pixel is near neither colour.
      assertEquals(C[0], s.getPixel(1, 1));
      assertEquals(C[2], s.getPixel(s.getWidth() - 2, 1));
      int mid = s.getPixel(s.getWidth() * 9 / 20, 1);
      assertFalse(near(mid, C[0]) || near(mid, C[2]));
   }

   // Job: a tapped photo opens PhotoEditorView; a filter changes its card; close.
   @Test
   public void photoEditorChangesTheCard() throws Exception {
      open(1, true);
      Bitmap s = shot();
      float[] red = find(s, C[0]);
      // The red half lies left of the blue half, so the card is drawn unmirrored, and red's mean
      // point falls on the card.
      assertTrue(red[1] < find(s, C[2])[1]);
      // A down and an up at the same point, 9 ms apart, make a tap on the card.
      canvas().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, red[1], red[2], 0));
      canvas().dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, red[1], red[2], 0));
      idle();
      // The photo editor is shown as the first child of ly_sub_function, and the bottom bar hides
      // while it is open.
      View editor = view(R.id.ly_sub_function, 0);
      assertEquals(View.GONE, view(R.id.viewTemplateBottomBar1).getVisibility());
      click(child(editor, 0, 0, 1)); // filter Gray
      s = shot();
      int p = s.getPixel((int) red[1], (int) red[2]);
      // After the Gray filter no pure red pixel remains anywhere on the canvas.
      assertEquals(0f, find(s, C[0])[0], 0);
      // The tapped point must now be grey, with equal channels, and not white, so it is still the
      // card and not the background.
      assertTrue(p != Color.WHITE && Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
      click(child(editor, 1, 0)); // Close
      assertEquals(0, ((ViewGroup) view(R.id.ly_sub_function)).getChildCount());
      assertEquals(View.VISIBLE, view(R.id.viewTemplateBottomBar1).getVisibility());
   }

   // Job: common 0 -> white background.
   @Test
   public void resetMakesTheBackgroundWhite() throws Exception {
      open(2, false);
      // The background must start non-white, or the reset below would prove nothing.
      assertFalse(near(Color.WHITE, shot().getPixel(1, 1)));
      common(0);
      assertEquals(Color.WHITE, shot().getPixel(1, 1));
   }

   // Job and rule: common 1 cycles width:height 1:1 -> 3:4 -> 4:3 -> 1:1, the cards laid out anew.
   @Test
   public void ratioCyclesTheCanvas() throws Exception {
      open(2, false);
      // The canvas starts square, and the loop expects height over width to become 4/3, then 3/4,
      // then 1.
      assertEquals(canvas().getWidth(), canvas().getHeight());
      for (float ratio : new float[]{4 / 3f, 3 / 4f, 1}) {
         common(1);
         assertEquals(ratio, canvas().getHeight() / (float) canvas().getWidth(), 0.01f);
         Bitmap s = shot();
         // This is the midpoint of the two cards' mean x, as a fraction of the width. For example,
         // cards centred at 0.3 and 0.6 give 0.45, which is inside the middle band, so the cards
         // have been laid out again around the centre.
         float middle = (find(s, C[0])[1] + find(s, C[1])[1]) / 2 / s.getWidth();
         assertTrue(middle > 0.35f && middle < 0.65f);
      }
   }

   // Job: common 2 -> the slider's blur of the first photo fills the background.
   @Test
   public void blurSliderSetsTheBackground() throws Exception {
      open(2, true);
      common(2);
      ((SeekBar) view(R.id.seekbarlayout, 0)).setProgress(200);
      Bitmap s = shot();
      // The top-left pixel keeps the left half's colour, while the pixel at 45% of the width is a
      // blurred mix.
      assertEquals(C[0], s.getPixel(1, 1));
      int mid = s.getPixel(s.getWidth() * 9 / 20, 1);
      assertFalse(near(mid, C[0]) || near(mid, C[2]));
   }

   // Job: common 3 -> gradient dialog: cancel leaves the background, OK applies the gradient.
   @Test
   public void gradientDialogAppliesOnOk() throws Exception {
      open(2, false);
      int before = shot().getPixel(1, 1);
      common(3);
      // The negative button dismisses the dialog without changing the background.
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
      assertEquals(before, shot().getPixel(1, 1));
      common(3);
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      Bitmap s = shot();
      // Top-left near the start colour and bottom-left near the end colour means the gradient runs
      // from top to bottom.
      assertTrue(near(a.getResources().getColor(R.color.gradient_start_color), s.getPixel(1, 1)));
      assertTrue(near(a.getResources().getColor(R.color.gradient_end_color), s.getPixel(1, s.getHeight() - 2)));
   }

   // Jobs and rule: common 4 / 6 turn photo / sticker shadows on and off; each screen starts with none.
   @Test
   public void shadowTogglesFlip() throws Exception {
      open(2, false);
      // Both shadows are switched on here, and the screen is then opened again, to show that the
      // next screen starts with both off.
      common(4);
      common(6);
      open(2, false);
      // Bottom-bar item 3 opens the sticker panel, and the first cell of its grid adds a sticker,
      // so sticker shadows have something to show.
      click(view(R.id.viewTemplateBottomBar1, 3));
      ((GridView) view(R.id.highbarlayout, 0, 0, 1)).performItemClick(null, 0, 0);
      Bitmap plain = shot();
      common(4);
      // Toggling changes the pixels, and toggling again restores them exactly.
      assertFalse(plain.sameAs(shot()));
      common(4);
      assertTrue(plain.sameAs(shot()));
      common(6);
      assertTrue(editor_FreeCollageActivity.freeView.stickerCanvas.getStickers().get(0).getContent().isShadowEnabled());
      assertFalse(plain.sameAs(shot()));
      common(6);
      assertTrue(plain.sameAs(shot()));
   }

   // Job: common 5 -> the cards move, all still on the canvas.
   @Test
   public void rearrangeMovesTheCards() throws Exception {
      open(3, false);
      Bitmap before = shot();
      common(5);
      Bitmap after = shot();
      float moved = 0;
      for (int i = 0; i < 3; i++) {
         float[] p = find(before, C[i]), q = find(after, C[i]);
         // Each card stays plainly visible after the move.
         assertTrue(q[0] > 500);
         moved += Math.abs(p[1] - q[1]) + Math.abs(p[2] - q[2]);
      }
      // The moves of the three mean points, summed as x and y distances, must exceed 30 px, which
      // rules out a layout that is only jittered.
      assertTrue(moved > 30);
   }

   // Job: top bar Share -> the canvas saved as a JPEG, the share screen opened with its "uri".
   @Test
   public void shareSavesTheCanvas() throws Exception {
      open(2, false);
      Bitmap s = shot();
      // Top-bar child 1 is Share.
      click(view(R.id.templateTopBar, 1));
      Intent next = shadowOf(a).getNextStartedActivity();
      assertEquals(editor_ShareActivity.class.getName(), next.getComponent().getClassName());
      BitmapFactory.Options o = new BitmapFactory.Options();
      // The "uri" extra names the saved file; decoding it fills outMimeType, which shows the file
      // is a JPEG.
      Bitmap saved = BitmapFactory.decodeFile(Uri.parse(next.getStringExtra("uri")).getPath(), o);
      assertEquals("image/jpeg", o.outMimeType);
      assertEquals(s.getWidth(), saved.getWidth());
      assertEquals(s.getHeight(), saved.getHeight());
      for (int i = 0; i < 2; i++) {
         float[] p = find(s, C[i]);
         // JPEG is lossy, so each card's mean point is compared with near rather than for
         // equality.
         assertTrue(near(C[i], saved.getPixel((int) p[1], (int) p[2])));
      }
   }

   // Job: Back closes the sticker panel first, then asks: cancel stays, yes (here from the top bar) leaves.
   @Test
   public void backClosesStickersThenAsks() throws Exception {
      open(2, false);
      click(view(R.id.viewTemplateBottomBar1, 3));
      // Opening the sticker panel shows an alert dialog. Remembering it shows below that the first
      // Back closes the panel without opening a new dialog.
      AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
      back();
      assertEquals(0, ((ViewGroup) view(R.id.highbarlayout)).getChildCount());
      assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());
      back();
      AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
      // On this exit dialog the positive button keeps the screen open and the negative button
      // finishes it.
      click(exit.getButton(AlertDialog.BUTTON_POSITIVE));
      assertFalse(exit.isShowing() || a.isFinishing());
      click(view(R.id.templateTopBar, 0));
      assertNotSame(exit, ShadowAlertDialog.getLatestAlertDialog());
      click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
      assertTrue(a.isFinishing());
   }

   // Rule: the crop size per photo count (a test JVM is no small device).
   @Test
   public void cropSizeTable() {
      // The activity is only constructed, not created; pickCropSize is called without any
      // lifecycle.
      editor_FreeCollageActivity f = Robolectric.buildActivity(editor_FreeCollageActivity.class).get();
      int[] sizes = {960, 700, 800, 600, 520, 612, 450, 430, 400, 612, 460, 612, 612};
      for (int n = 1; n <= sizes.length; n++) {
         // The expected size for n photos is sizes[n - 1], from 1 to 13 photos, with 960 passed as
         // the first argument each time.
         assertEquals(sizes[n - 1], f.pickCropSize(960, n));
      }
   }
}
