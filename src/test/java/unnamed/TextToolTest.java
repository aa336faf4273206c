/*
 * Robolectric tests for the editor's text tool, run with a paused main looper. Before each test,
 * shared font and colour state is reset, the editor template is built and the text dialog is
 * opened. The helpers find views inside that dialog, and done() types a text and taps Done. The
 * tests cover the preview, the font tab, the colour picker's OK and Cancel buttons, adding the
 * text as a sticker, blank input and Cancel, and the font panel opened by tapping the added text.
 * idle() follows actions whose effects are posted to the looper.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.flow.cross.radiance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import research.visulizations.collagemakerphotoeditor.data.view.StickerCanvasView;
import research.visulizations.collagemakerphotoeditor.data.view.TextFixedView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.DecorToolsTest.idle;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TextToolTest {
   EditorActivity a;
   Dialog d;

   @Before
   public void openText() throws Exception {
      // AppState fields are static, so a font, colour or background set by an earlier test would
      // carry over unless reset here. The white default is what whites() counts later.
      AppState.fontIndex = 0;
      AppState.textColor = Color.WHITE;
      AppState.textBackground = null;
      a = DecorToolsTest.template();
      d = label();
   }

   Dialog label() {
      // Opens tool 3 in DecorToolsTest.SUB mode. The text dialog is taken to be the most recently
      // shown dialog.
      DecorToolsTest.tool(a, 3, DecorToolsTest.SUB);
      return ShadowDialog.getLatestDialog();
   }

   <T extends View> T v(int id) {
      // The return type is inferred from the caller, so the view needs no cast. A mismatched type
      // fails with ClassCastException at the call site.
      return d.findViewById(id);
   }

   TextView preview() {
      return v(R.id.TextviewName);
   }

   StickerCanvasView stickers() {
      // templateView is static on EditorActivity, so it is read through the class rather than the
      // activity field.
      return EditorActivity.templateView.stickerCanvas;
   }

   /** Types text and taps Done. */
   void done(String text) {
      ((EditText) v(R.id.edittext)).setText(text);
      v(R.id.action_done).performClick();
      idle();
   }

   // Job: typing shows the text in the preview
   @Test
   public void typingShowsInPreview() {
      ((EditText) v(R.id.edittext)).setText("Hello");
      assertEquals("Hello", preview().getText().toString());
   }

   // Job: font tab shows the fonts; a font tap sets AppState.fontIndex and the preview's font; text tab returns
   @Test
   public void fontTap() {
      v(R.id.ivfont).performClick();
      // Drains the looper so the tab switch has run before the grid's visibility is checked.
      idle();
      GridView fonts = v(R.id.gridViewFont);
      assertEquals(View.VISIBLE, fonts.getVisibility());
      assertEquals(View.GONE, v(R.id.edittextlayout).getVisibility());
      // Child 1 is the second font cell, which matches the expected fontIndex of 1.
      TextView cell = fonts.getChildAt(1).findViewById(R.id.grid_text);
      cell.performClick();
      assertEquals(1, AppState.fontIndex);
      assertSame(cell.getTypeface(), preview().getTypeface());
      v(R.id.ivtext).performClick();
      assertEquals(View.VISIBLE, v(R.id.edittextlayout).getVisibility());
      assertEquals(View.GONE, fonts.getVisibility());
   }

   // Job: a colour chosen in the picker and confirmed with OK becomes the text colour; Cancel keeps the old one
   @Test
   public void colourPickerOk() {
      v(R.id.tvcolor).performClick();
      AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
      GridView swatches = (GridView) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1);
      DecorToolsTest.tap(swatches, 15);
      // Cancel is pressed first, so the white defaults from setup must survive even though swatch
      // 15 was tapped.
      picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      idle();
      assertEquals(Color.WHITE, AppState.textColor);
      assertEquals(Color.WHITE, preview().getCurrentTextColor());
      v(R.id.tvcolor).performClick();
      picker = ShadowAlertDialog.getLatestAlertDialog();
      // Reopening the picker builds a new dialog, so the swatch grid is looked up again.
      swatches = (GridView) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1);
      DecorToolsTest.tap(swatches, 15);
      picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      idle();
      assertFalse(picker.isShowing());
      // The expected colour is read from the adapter at position 15, the same cell that was
      // tapped.
      int colour = (Integer) swatches.getAdapter().getItem(15);
      assertEquals(colour, AppState.textColor);
      assertEquals(colour, preview().getCurrentTextColor());
   }

   // Job: Done puts the text on the canvas's sticker layer
   @Test
   public void doneAddsText() {
      done("Hello");
      assertFalse(d.isShowing());
      assertEquals(1, stickers().getStickerCount());
      stickers().resetSelection();
      // The text colour is white from setup, so more than 100 pure-white pixels counts as the text
      // having been drawn.
      assertTrue(whites() > 100);
   }

   /**
    * Counts pixels exactly equal to opaque white in a capture of the whole template view, making
    * width × height getPixel calls.
    */
   int whites() {
      View c = EditorActivity.templateView;
      Bitmap b = EditorActivity.captureView(c, c.getWidth(), c.getHeight());
      int n = 0;
      for (int x = 0; x < b.getWidth(); x++) {
         for (int y = 0; y < b.getHeight(); y++) {
            n += b.getPixel(x, y) == Color.WHITE ? 1 : 0;
         }
      }
      return n;
   }

   // Rule: an empty or blank text adds nothing; Cancel closes the dialog and adds nothing
   @Test
   public void emptyTextAndCancel() {
      // Two spaces count as blank input, and the dialog must still close.
      done("  ");
      assertFalse(d.isShowing());
      // The first dialog is closed, so a fresh one is opened for the Cancel case.
      d = label();
      ((EditText) v(R.id.edittext)).setText("Hi");
      v(R.id.action_cancel).performClick();
      assertFalse(d.isShowing());
      assertEquals(0, stickers().getStickerCount());
      // Zero white pixels shows that neither action drew any text.
      assertEquals(0, whites());
   }

   // Job: tapping the text opens InstaTextView's font panel (names readable on it); a font there changes the text; Back closes it
   @Test
   public void textFontPanel() {
      done("Hello");
      Sticker text = stickers().getStickers().get(0);
      Bitmap before = text.getContent().getBitmap();
      // A down and an up event at the centre of the canvas, with no move between them, act as a
      // tap on the text.
      float x = stickers().getWidth() / 2f, y = stickers().getHeight() / 2f;
      stickers().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
      stickers().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
      idle();
      ViewGroup panel = (ViewGroup) a.instaTextView.getChildAt(0);
      TextFixedView fixed = (TextFixedView) panel.getChildAt(0);
      ListView list = (ListView) panel.getChildAt(1);
      assertTrue(list.getAdapter() instanceof FontListAdapter);
      int name = ((TextView) list.getChildAt(0).findViewById(R.id.font_name2)).getCurrentTextColor();
      // The font names must differ from the panel background by more than 0.5 in luminance. The
      // background must be a ColorDrawable, or the cast throws.
      assertTrue(Math.abs(Color.luminance(name) - Color.luminance(((ColorDrawable) panel.getBackground()).getColor())) > .5f);
      list.getChildAt(0).findViewById(R.id.font_name2).performClick();
      assertEquals(1, fixed.getTextDrawer().getTypefaceIndex());
      // The sticker's rendered bitmap must change after the new font is chosen.
      assertFalse(before.sameAs(text.getContent().getBitmap()));
      DecorToolsTest.back(a);
      assertEquals(0, a.instaTextView.getChildCount());
      // With the panel closed, a second back press is not consumed.
      assertFalse(a.instaTextView.handleBackPressed());
   }
}
