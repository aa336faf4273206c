/*
 * Drives the launcher's template button with two generated photos under Robolectric. It then
 * captures the editor's canvas and checks that each collage cell shows, at its centre, the colour
 * of the photo at its own position.
 */
package com.flow.cross.radiance;

import android.content.ClipData;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;
import unnamed.EditorActivity;
import unnamed.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LauncherTest {

   /** Launcher -> template editor with two photos -> both photos are on the canvas. */
   @Test
   public void templateEditorShowsThePickedPhotos() throws Exception {
      java.util.List<String> uris = Screens.photos(2, 120, 80);
      // The clip is built the way a multi-select picker returns it: the first photo creates it,
      // and the second is appended.
      ClipData clip = new ClipData("photos", new String[]{"image/*"}, new ClipData.Item(Uri.parse(uris.get(0))));
      clip.addItem(new ClipData.Item(Uri.parse(uris.get(1))));
      MainActivity launcher = Screens.launcher();

      EditorActivity editor = (EditorActivity) StartApp.openEditor(launcher, R.id.btn_template, clip);

      TemplateViewFrame canvas = editor.findViewById(R.id.templateView);
      // The capture is the canvas's own size, so cell bounds, which are relative to the canvas,
      // index the bitmap directly.
      android.graphics.Bitmap shown = EditorActivity.captureView(canvas, canvas.getWidth(), canvas.getHeight());
      int found = 0;
      for (int i = 0; i < canvas.getChildCount(); i++) {
         View child = canvas.getChildAt(i);
         if (child instanceof CollageImageView) {
            CollageImageView cell = (CollageImageView) child;
            assertTrue(cell.getWidth() > 0);
            int center = shown.getPixel((cell.getLeft() + cell.getRight()) / 2, (cell.getTop() + cell.getBottom()) / 2);
            // The expected colour is chosen by the cell's index, so two cells swapped in position
            // would fail here.
            assertEquals(Screens.COLORS[cell.getIndex()], center);
            found++;
         }
      }
      // Counting keeps the loop from passing with no cells at all; children that are not
      // CollageImageView are skipped.
      assertEquals(2, found);
   }
}
