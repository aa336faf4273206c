/*
 * Drives the template editor screen under Robolectric with the main looper paused, so every click
 * or setter is followed by idle() before anything is checked. Screens.photos writes solid-colour
 * PNGs, and open starts EditorActivity with them and polls until the static canvas holds one
 * CollageImageView per photo. find walks a view tree, and cells, taps, sliders and panels filter
 * that walk, so tests reach buttons and sliders by their position in traversal order rather than
 * by id. Pixel checks capture the canvas with EditorActivity.captureView and compare the result
 * with COLORS, since photo i is filled with COLORS[i].
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.flow.cross.radiance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;
import research.visulizations.collagemakerphotoeditor.data.view.ViewTemplateBottomBar;
import research.visulizations.collagemakerphotoeditor.data.view.ViewTemplateBottomBar.BottomItem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.COLORS;

/** The template screen (EditorActivity, and PhotoCollageEditor) as a user drives it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TemplateScreenTest {

   /**
    * Pre-order, depth-first: a matching view comes before its descendants, and children are
    * visited in index order. The instanceof test in the loop condition ends the recursion at leaf
    * views. Tests index into the result (for example taps(...).get(4)), so this order is part of
    * every such lookup.
    */
   static List<View> find(View v, Predicate<View> p) {
      List<View> out = new ArrayList<>();
      if (p.test(v)) {
         out.add(v);
      }
      for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
         out.addAll(find(((ViewGroup) v).getChildAt(i), p));
      }
      return out;
   }

   /**
    * Returned in traversal order; assertLaid and assertPhotos assume cell i of this list is the
    * view for template cell i and photo i.
    */
   static List<View> cells(View canvas) {
      return find(canvas, v -> v instanceof CollageImageView);
   }

   static List<View> taps(View v) {
      // Matches any view with a click listener, containers included, so an index counts every
      // clickable view above and before the target.
      return find(v, View::hasOnClickListeners);
   }

   static List<View> sliders(View v) {
      return find(v, x -> x instanceof SeekBar);
   }

   /** The panels of type c the screen shows in R.id.ly_sub_function. */
   static List<View> panels(Activity a, Class<?> c) {
      // Searches only the sub-function area, so a size of 0 means the panel has been removed from
      // there, not merely hidden elsewhere.
      return find(a.findViewById(R.id.ly_sub_function), c::isInstance);
   }

   static void idle() {
      // idleFor also advances the paused clock by 100 ms, so messages posted with a short delay
      // run too, not only those already due.
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
   }

   static void bar(Activity a, BottomItem item) {
      ((ViewGroup) a.findViewById(R.id.viewTemplateBottomBar1)).getChildAt(item.ordinal()).performClick();
      idle();
   }

   static Bitmap shot(View v) {
      return EditorActivity.captureView(v, v.getWidth(), v.getHeight());
   }

   static EditorActivity open(ArrayList<String> uris) {
      // Reads the static templateView, so the wait ends only once the canvas holds exactly one
      // cell per photo.
      EditorActivity a = Screens.start(EditorActivity.class, uris,
            () -> cells(EditorActivity.templateView).size() == uris.size());
      idle();
      return a;
   }

   static TemplateViewFrame canvas(Activity a) {
      return a.findViewById(R.id.templateView);
   }

   static void assertPhotos(View canvas) {
      Bitmap s = shot(canvas);
      for (View c : cells(canvas)) {
         // getIndex picks the photo's colour; with at most 9 photos the index stays within COLORS,
         // which photos() repeats only after 9 colours.
         int color = COLORS[((CollageImageView) c).getIndex()];
         // Exact equality at the cell centre requires the solid photo to be drawn there without
         // blending or border.
         assertEquals(color, s.getPixel((c.getLeft() + c.getRight()) / 2, (c.getTop() + c.getBottom()) / 2));
      }
   }

   // Photos in: 1, 2 and 9 photos open one after another, photo i in cell i, the template panel
   // shown; with no readable photo the message shows and the loading dialog closes
   @Test
   public void photosOpen() throws Exception {
      // Each size starts a new activity; the loop checks that photo count, cell count and colours
      // agree for 1, 2 and 9 photos.
      for (int n : new int[]{1, 2, 9}) {
         EditorActivity a = open(Screens.photos(n, 120, 80));
         assertEquals(n, cells(canvas(a)).size());
         assertPhotos(canvas(a));
         assertEquals(1, panels(a, TemplatePanel.class).size());
      }
      // A file Uri that cannot be read; the wait ends only when the loader's failure toast has
      // appeared.
      Screens.start(EditorActivity.class, new ArrayList<>(Arrays.asList("file:///none/photo.png")),
            () -> "Image is not exist!".equals(ShadowToast.getTextOfLatestToast()));
      // The latest dialog is taken to be the loading dialog, which must have been dismissed on the
      // failure path.
      assertFalse(ShadowDialog.getLatestDialog().isShowing());
   }

   // Templates: template 0 applied on load; a tap on a TemplatePanel thumbnail applies that template
   @Test
   public void templateTap() throws Exception {
      EditorActivity a = open(Screens.photos(3, 120, 80));
      // A provider built for 3 photos yields the template list the screen uses, so template 0 is
      // what load applies.
      TemplateProvider p = new TemplateProvider(a, 3);
      assertLaid(canvas(a), p.getTemplate(0));
      List<View> thumbs = taps(panels(a, TemplatePanel.class).get(0));
      // Equal counts mean every clickable view in the panel is a thumbnail; get(4) therefore needs
      // at least 5 templates.
      assertEquals(p.getCount(), thumbs.size());
      thumbs.get(4).performClick();
      idle();
      assertLaid(canvas(a), p.getTemplate(4));
   }

   /** Cell i lies on template cell i inside the default 6 px outer border (the inner gap within 4 px). */
   static void assertLaid(View v, Template t) {
      // The 12 removes the 6 px border on each side. For a 600 px wide canvas w is 588, so a cell
      // with left 0.5 is expected at 6 + 294 = 300, give or take 4 px for the inner gap.
      float w = v.getWidth() - 12, h = v.getHeight() - 12;
      for (int i = 0; i < t.getCells().size(); i++) {
         RectF f = t.getCells().get(i);
         View c = cells(v).get(i);
         assertEquals(6 + f.left * w, c.getLeft(), 4);
         assertEquals(6 + f.top * h, c.getTop(), 4);
         assertEquals(6 + f.right * w, c.getRight(), 4);
         assertEquals(6 + f.bottom * h, c.getBottom(), 4);
      }
   }

   // Canvas: a photo fills its cell center-cropped; borders, corner and rotation change what it draws
   @Test
   public void canvasDraws() throws Exception {
      ArrayList<String> uris = Screens.photos(2, 120, 80);
      // photo 0: black left and right quarters, the middle COLORS[0] above COLORS[2]
      Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
      Canvas draw = new Canvas(b);
      draw.drawColor(Color.BLACK);
      Paint paint = new Paint();
      paint.setColor(COLORS[0]);
      draw.drawRect(30, 0, 90, 40, paint);
      paint.setColor(COLORS[2]);
      draw.drawRect(30, 40, 90, 80, paint);
      try (FileOutputStream out = new FileOutputStream(Uri.parse(uris.get(0)).getPath())) {
         b.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      TemplateViewFrame v = canvas(open(uris));
      View c = cells(v).get(0);
      // Insets of 1 and 2 keep the sampled points inside the cell, since getRight and getBottom
      // lie just past its last pixel.
      int l = c.getLeft() + 1, t = c.getTop() + 1, r = c.getRight() - 2, bm = c.getBottom() - 2;
      int cx = (l + r) / 2, cy = (t + bm) / 2;
      Bitmap s = shot(v);
      // The corners show colour rather than black only if the centre crop keeps at most the middle
      // 60 of the 120 columns, so the cell is no wider than 3:4.
      assertEquals(COLORS[0], s.getPixel(l, t));
      assertEquals(COLORS[0], s.getPixel(r, t));
      assertEquals(COLORS[2], s.getPixel(l, bm));
      assertEquals(COLORS[2], s.getPixel(r, bm));
      // 40 px left and 6 px above the centre lies in the upper half, which shows COLORS[0] before
      // rotation.
      assertEquals(COLORS[0], s.getPixel(cx - 40, cy - 6));
      v.setRotationDegree(15);
      v.setCornerRadius(30);
      idle();
      s = shot(v);
      // After a 15 degree rotation the same window point shows the lower colour, so this pixel
      // detects that rotation was applied.
      assertEquals(COLORS[2], s.getPixel(cx - 40, cy - 6));
      // Value 0 is fully transparent: the radius of 30 has cut away the cell's corner pixel.
      assertEquals(0, s.getPixel(l + 1, t + 1));
      v.setBorder(10, 30, 20);
      idle();
      s = shot(v);
      assertEquals(0, s.getPixel(l + 10, cy));
      assertEquals(0, s.getPixel(r - 8, cy));
      // After setBorder cell 0 starts exactly 20 px in, and its right edge has moved inward past
      // the sampled point.
      assertTrue(cells(v).get(0).getLeft() == 20 && cells(v).get(0).getRight() < r - 8);
   }

   // Adjust panel: opened from the bottom bar, sliders start at the canvas values and change the canvas
   @Test
   @Config(qualifiers = "xhdpi")
   public void adjustPanel() throws Exception {
      EditorActivity a = open(Screens.photos(2, 120, 80));
      TemplateViewFrame v = canvas(a);
      bar(a, BottomItem.Adjust);
      List<View> s = sliders(panels(a, AdjustPanel.class).get(0));
      // Slider order is outer border, inner gap, corner, rotation; the defaults 3, 3, 0, 15 mean
      // no corner and, at offset 15, no rotation.
      assertProgress(s, 3, 3, 0, 15);
      int[] values = {10, 8, 12, 20};
      for (int i = 0; i < 4; i++) {
         ((SeekBar) s.get(i)).setProgress(values[i]);
      }
      idle();
      View c0 = cells(v).get(0);
      // The pixel values are twice the progress: 10 gives a 20 px left edge and 8 gives a 16 px
      // gap. The default 3 fits the 6 px border that assertLaid expects.
      assertEquals(20, c0.getLeft());
      assertEquals(16, cells(v).get(1).getLeft() - c0.getRight());
      // With corner progress 12 the pixel 4 px inside the corner is transparent, while 24 px in is
      // photo colour.
      assertEquals(0, shot(v).getPixel(c0.getLeft() + 4, c0.getTop() + 4));
      assertEquals(COLORS[0], shot(v).getPixel(c0.getLeft() + 24, c0.getTop() + 24));
      // Rotation progress 20 minus the offset 15 gives 5 degrees.
      assertEquals(5, v.getRotationDegree());
      bar(a, BottomItem.Adjust);
      // A second tap on the same item closes the panel; a third reopens it, and the new sliders
      // read back the canvas's current values.
      assertEquals(0, panels(a, AdjustPanel.class).size());
      bar(a, BottomItem.Adjust);
      assertProgress(sliders(panels(a, AdjustPanel.class).get(0)), 10, 8, 12, 20);
   }

   static void assertProgress(List<View> sliders, int... values) {
      for (int i = 0; i < values.length; i++) {
         assertEquals(values[i], ((SeekBar) sliders.get(i)).getProgress());
      }
   }

   // Rule: the rotation slider's offset, 15 = 0 degrees, 13..17 snap to 0
   @Test
   public void rotationOffset() throws Exception {
      EditorActivity a = open(Screens.photos(2, 120, 80));
      bar(a, BottomItem.Adjust);
      SeekBar rotation = (SeekBar) sliders(panels(a, AdjustPanel.class).get(0)).get(3);
      // Each pair is progress and expected degrees: progress minus 15, except that 13..17 snap to
      // 0; 12 gives -3 and 18 gives 3.
      int[][] cases = {{0, -15}, {12, -3}, {13, 0}, {17, 0}, {18, 3}, {30, 15}};
      for (int[] c : cases) {
         rotation.setProgress(c[0]);
         assertEquals(c[1], canvas(a).getRotationDegree());
      }
   }

   // Common panel: 4 shows the 0..25 shadow slider (above the strip; its value sizes the shadow), 3
   // opens the gradient panel whose tap applies a gradient, 0 resets the background to white and the shadow off
   @Test
   public void commonPanel() throws Exception {
      EditorActivity a = open(Screens.photos(2, 120, 80));
      TemplateViewFrame v = canvas(a);
      bar(a, BottomItem.Common);
      List<View> items = taps(panels(a, CommonPanel.class).get(0));
      View c = cells(v).get(0);
      // A point 2 px right of cell 0, in the gap between cells, where only background or shadow
      // can show; it starts transparent.
      int gx = c.getRight() + 2, gy = (c.getTop() + c.getBottom()) / 2, h = v.getHeight();
      assertEquals(0, shot(v).getPixel(gx, gy));
      items.get(3).performClick();
      idle();
      SeekBar shadow = shadowAboveStrip(a);
      assertEquals(25, shadow.getMax());
      // The shadow slider opens at 10, and at that value the shadow reaches into the gap pixel.
      assertEquals(10, shadow.getProgress());
      Bitmap ten = shot(v);
      assertTrue(Color.alpha(ten.getPixel(gx, gy)) > 0);
      shadow.setProgress(0);
      idle();
      assertEquals(0, shot(v).getPixel(gx, gy));
      shadow.setProgress(25);
      assertFalse(ten.sameAs(shot(v)));
      shadow.setProgress(10);
      // Returning to 10 must reproduce the earlier capture exactly, so shadow drawing depends only
      // on the slider value.
      assertTrue(ten.sameAs(shot(v)));
      shadow.setProgress(5);
      items.get(2).performClick();
      idle();
      taps(panels(a, GradientPanel.class).get(0)).get(0).performClick();
      idle();
      Bitmap s = shot(v);
      assertEquals(255, Color.alpha(s.getPixel(1, 1)));
      // An opaque corner pixel whose colour differs from the bottom-left pixel shows that a
      // gradient, not a flat colour, was applied.
      assertNotEquals(s.getPixel(1, 1), s.getPixel(1, h - 2));
      items.get(0).performClick();
      idle();
      s = shot(v);
      assertEquals(Color.WHITE, s.getPixel(1, h - 2));
      // Item 0 makes the background white; the gap pixel being pure white also shows that the
      // shadow is gone.
      assertEquals(Color.WHITE, s.getPixel(gx, gy));
   }

   /** The shadow slider, checked to lie above the Common strip. */
   static SeekBar shadowAboveStrip(Activity a) {
      SeekBar shadow = (SeekBar) sliders(a.findViewById(R.id.seekbarlayout)).get(0);
      int[] bar = new int[2], strip = new int[2];
      shadow.getLocationInWindow(bar);
      panels(a, CommonPanel.class).get(0).getLocationInWindow(strip);
      // Window coordinates: the slider's bottom edge must be at or above the top of the Common
      // strip.
      assertTrue(bar[1] + shadow.getHeight() <= strip[1]);
      return shadow;
   }

   // Common panel item 1, the ratio cycle: 1:1 -> 3:4 -> 4:3 -> 1:1, the canvas resized, its cells re-laid
   @Test
   public void ratioCycle() throws Exception {
      EditorActivity a = open(Screens.photos(2, 120, 80));
      TemplateViewFrame v = canvas(a);
      bar(a, BottomItem.Common);
      View ratio = taps(panels(a, CommonPanel.class).get(0)).get(1);
      // Each pass checks the current ratio and layout and then advances one step. The last click
      // after the final 1:1 is not checked.
      for (float r : new float[]{1f, 3 / 4f, 4 / 3f, 1f}) {
         assertEquals(r, v.getWidth() / (float) v.getHeight(), 0.01f);
         // Template 0 for 2 photos must be laid out again for each new canvas size, not just
         // scaled.
         assertLaid(v, new TemplateProvider(a, 2).getTemplate(0));
         ratio.performClick();
         idle();
      }
   }

   // Bars: the Template item toggles the template panel; setUnShowItems hides items
   @Test
   public void bars() throws Exception {
      EditorActivity a = open(Screens.photos(2, 120, 80));
      assertEquals(1, panels(a, TemplatePanel.class).size());
      bar(a, BottomItem.Template);
      assertEquals(0, panels(a, TemplatePanel.class).size());
      bar(a, BottomItem.Template);
      assertEquals(1, panels(a, TemplatePanel.class).size());
      ViewTemplateBottomBar b = a.findViewById(R.id.viewTemplateBottomBar1);
      b.setUnShowItems(Arrays.asList(BottomItem.Frame, BottomItem.Sticker));
      for (BottomItem i : BottomItem.values()) {
         int hidden = i == BottomItem.Frame || i == BottomItem.Sticker ? View.GONE : View.VISIBLE;
         assertEquals(hidden, b.getChildAt(i.ordinal()).getVisibility());
      }
   }

   // Back: an open panel closes; with none open the exit dialog shows; cancel keeps the screen, yes finishes it
   @Test
   public void back() throws Exception {
      EditorActivity a = open(Screens.photos(2, 120, 80));
      assertEquals(1, panels(a, TemplatePanel.class).size());
      // Calls onKeyDown directly rather than dispatching a key event, so this tests the activity's
      // own Back handling.
      a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      idle();
      assertEquals(0, panels(a, TemplatePanel.class).size());
      AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      // No alert dialog may have been built yet, so null is accepted: closing a panel must not ask
      // to exit.
      assertTrue(d == null || !d.isShowing());
      a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      idle();
      d = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(d.isShowing());
      // The positive button carries the cancel text and keeps the screen; the negative one carries
      // the yes text and finishes it.
      assertEquals(a.getString(R.string.com_back_canel), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
      d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      idle();
      assertFalse(d.isShowing() || a.isFinishing());
      // The toolbar back button opens the same exit dialog as the Back key.
      a.findViewById(R.id.btBack).performClick();
      idle();
      d = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(a.getString(R.string.com_back_yes), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
      d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
      idle();
      assertTrue(a.isFinishing());
   }

   // PhotoCollageEditor: the same screen, its photos on its canvas, its adjust panel at work and
   // its shadow slider above the Common strip
   @Test
   public void photoCollageEditor() throws Exception {
      // PhotoCollageEditor keeps its own static templateView, so the wait polls that field, not
      // EditorActivity's.
      PhotoCollageEditor a = Screens.start(PhotoCollageEditor.class, Screens.photos(3, 120, 80),
            () -> cells(PhotoCollageEditor.templateView).size() == 3);
      idle();
      assertPhotos(canvas(a));
      bar(a, BottomItem.Adjust);
      ((SeekBar) sliders(panels(a, AdjustPanel.class).get(0)).get(0)).setProgress(10);
      idle();
      // Outer border progress 10 gives a 20 px left edge here too, matching the adjust panel on
      // EditorActivity.
      assertEquals(20, cells(canvas(a)).get(0).getLeft());
      bar(a, BottomItem.Common);
      taps(panels(a, CommonPanel.class).get(0)).get(3).performClick();
      idle();
      shadowAboveStrip(a);
   }
}
