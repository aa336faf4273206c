package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.flow.cross.radiance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DecorToolsTest {
   static final int SUB = R.id.ly_sub_function, HIGH = R.id.highbarlayout;

   static EditorActivity template() throws Exception {
      return Screens.start(EditorActivity.class, Screens.photos(2, 120, 80),
            () -> EditorActivity.templateView.getChildCount() > 2);
   }

   static editor_FreeCollageActivity free() throws Exception {
      return Screens.start(editor_FreeCollageActivity.class, Screens.photos(1, 120, 80),
            () -> editor_FreeCollageActivity.freeView.imageCount > 0);
   }

   static void idle() {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
   }

   /** Taps bottom-bar item i; returns the panel then shown in host, or null. */
   static ViewGroup tool(Activity a, int i, int host) {
      ((ViewGroup) a.findViewById(R.id.viewTemplateBottomBar1)).getChildAt(i).performClick();
      idle();
      ViewGroup h = a.findViewById(host);
      return h.getChildCount() == 0 ? null : (ViewGroup) h.getChildAt(0);
   }

   static void tap(GridView g, int i) {
      idle();
      g.performItemClick(g.getChildAt(i - g.getFirstVisiblePosition()), i, i);
      idle();
   }

   static int px(View v, int x, int y) {
      return EditorActivity.captureView(v, v.getWidth(), v.getHeight()).getPixel(x, y);
   }

   static void back(Activity a) {
      a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
   }

   /** The view at the path of child indexes under v. */
   static View child(View v, int... path) {
      for (int i : path) {
         v = ((ViewGroup) v).getChildAt(i);
      }
      return v;
   }

   static GridView stickerGrid(ViewGroup panel) {
      return (GridView) child(panel, 0, 1);
   }

   // Job: background colour on the template screen (Background, "Color", a colour); a second tap closes
   @Test
   public void templateBackgroundColour() throws Exception {
      EditorActivity a = template();
      GridView grid = (GridView) tool(a, 2, SUB).getChildAt(0);
      tap(grid, 2);
      ColorBackground colour = (ColorBackground) grid.getAdapter().getItem(5);
      tap(grid, 5);
      assertEquals(colour.getColor(), px(EditorActivity.templateView, 2, 2));
      assertNull(tool(a, 2, SUB));
   }

   // Job: image background on the template screen, stretched for SCALE and tiled for TITLE
   @Test
   public void templateBackgroundImage() throws Exception {
      EditorActivity a = template();
      GridView grid = (GridView) tool(a, 2, SUB).getChildAt(0);
      ImageBackground p1 = (ImageBackground) grid.getAdapter().getItem(3);
      Bitmap image = p1.getImageBitmap();
      int x = EditorActivity.templateView.getWidth() * 3 / 16;
      tap(grid, 3);
      assertEquals(image.getPixel(12, 0), px(EditorActivity.templateView, x, 2));
      p1.setDisplayMode(StickerItem.DisplayMode.TITLE);
      tap(grid, 3);
      assertEquals(image.getPixel(x % 64, 2), px(EditorActivity.templateView, x, 2));
   }

   // Job: background colour on the free screen
   @Test
   public void freeBackgroundColour() throws Exception {
      editor_FreeCollageActivity f = free();
      GridView grid = (GridView) tool(f, 0, HIGH).getChildAt(0);
      tap(grid, 2);
      ColorBackground colour = (ColorBackground) grid.getAdapter().getItem(7);
      tap(grid, 7);
      assertEquals(colour.getColor(), px(editor_FreeCollageActivity.freeView, 1, 1));
   }

   // Job: frame over the collage on the template screen, its name recorded; Back closes the panel
   @Test
   public void templateFrame() throws Exception {
      EditorActivity a = template();
      View canvas = EditorActivity.templateView;
      int y = canvas.getHeight() / 2, photo = px(canvas, canvas.getWidth() / 4, y);
      child(tool(a, 4, SUB), 0, 0, 0).performClick();
      assertEquals(Asset.decodeFile(a, "frame/frame_1.png", Asset.AssetKind.ASSERT).getPixel(0, 100), px(canvas, 8, y));
      assertEquals(photo, px(canvas, canvas.getWidth() / 4, y));
      assertEquals("FrameUse_frame_1", a.pendingName);
      back(a);
      assertEquals(0, ((ViewGroup) a.findViewById(SUB)).getChildCount());
   }

   // Job: frame over the collage on the free screen, its name recorded
   @Test
   public void freeFrame() throws Exception {
      editor_FreeCollageActivity f = free();
      View canvas = editor_FreeCollageActivity.freeView;
      child(tool(f, 2, HIGH), 0, 0, 1).performClick();
      assertEquals(Asset.decodeFile(f, "frame/frame_2.png", Asset.AssetKind.ASSERT).getPixel(0, 100),
            px(canvas, 4, canvas.getHeight() / 2));
      assertEquals("FrameUse_frame_2", f.frameUse);
   }

   // Job: a sticker from the panel goes onto the template canvas and closes the panel; Close closes it too
   @Test
   public void templateSticker() throws Exception {
      EditorActivity a = template();
      child(tool(a, 5, SUB), 0, 0, 1).performClick();
      ViewGroup sub = a.findViewById(SUB);
      assertEquals(0, sub.getChildCount());
      tap(stickerGrid(tool(a, 5, SUB)), 0);
      View canvas = EditorActivity.templateView;
      assertEquals(1, EditorActivity.templateView.stickerCanvas.getStickerCount());
      assertEquals(Asset.decodeFile(a, "sticker/sticker_1.png", Asset.AssetKind.ASSERT).getPixel(48, 48),
            px(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2));
      assertEquals(0, sub.getChildCount());
   }

   // Rule: at most 8 stickers on the template screen; the 9th shows the toast and the panel stays
   @Test
   public void templateStickerLimit() throws Exception {
      EditorActivity a = template();
      for (int i = 0; i < 8; i++) {
         tap(stickerGrid(tool(a, 5, SUB)), i);
      }
      ViewGroup panel = tool(a, 5, SUB);
      tap(stickerGrid(panel), 9);
      assertEquals(8, EditorActivity.templateView.stickerCanvas.getStickerCount());
      assertEquals(a.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
      assertSame(panel, ((ViewGroup) a.findViewById(SUB)).getChildAt(0));
   }

   // Rule: at most 18 stickers on the free screen; the 19th shows the toast and the panel stays
   @Test
   public void freeStickerLimit() throws Exception {
      editor_FreeCollageActivity f = free();
      for (int i = 0; i < 18; i++) {
         tap(stickerGrid(tool(f, 3, HIGH)), i % 12);
      }
      assertNull(ShadowToast.getTextOfLatestToast());
      ViewGroup panel = tool(f, 3, HIGH);
      tap(stickerGrid(panel), 0);
      assertEquals(18, editor_FreeCollageActivity.freeView.stickerCanvas.getStickerCount());
      assertEquals(f.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
      assertSame(panel, ((ViewGroup) f.findViewById(HIGH)).getChildAt(0));
   }

   // Job: text with a text background (a cell of the dialog's grid) goes onto the free canvas as a sticker
   @Test
   public void freeText() throws Exception {
      editor_FreeCollageActivity f = free();
      View canvas = editor_FreeCollageActivity.freeView;
      int x = canvas.getWidth() / 2, y = canvas.getHeight() / 2, photo = px(canvas, x, y);
      tool(f, 1, HIGH);
      Dialog d = ShadowDialog.getLatestDialog();
      idle();
      ((GridView) d.findViewById(R.id.gridViewBackground)).getChildAt(3).findViewById(R.id.grid_image).performClick();
      assertNotNull(d.findViewById(R.id.TextviewName).getBackground());
      ((EditText) d.findViewById(R.id.edittext)).setText("Hey");
      d.findViewById(R.id.action_done).performClick();
      idle();
      AppState.textBackground = null;
      assertEquals(1, editor_FreeCollageActivity.freeView.stickerCanvas.getStickerCount());
      editor_FreeCollageActivity.freeView.stickerCanvas.resetSelection();
      assertNotEquals(photo, px(canvas, x, y));
   }
}
