/*
 * Runs the app end to end under Robolectric on a fixed 411x731dp xhdpi screen. Every file in the
 * photos folder goes into one ClipData, the launcher opens, and the launcher and the editors
 * reached through the template and free buttons are rendered to PNG files. openEditor is shared
 * with LauncherTest: it clicks a launcher button, fakes the picker's result and starts whichever
 * editor the launcher then asks for.
 */
package com.flow.cross.radiance;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): runs the app under Robolectric with the photos of -Dphotos, and writes
 * what the launcher and each editor show to PNG files in -Dout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

   @Test
   public void start() throws Exception {
      File[] photos = new File(System.getProperty("photos", "photos")).listFiles();
      // Sorting by path fixes the order of photos in the clip, so photo order, and thus each
      // render, is the same from run to run.
      Arrays.sort(photos);
      File out = new File(System.getProperty("out", "target/screens"));
      out.mkdirs();
      ClipData clip = null;
      for (File photo : photos) {
         ClipData.Item item = new ClipData.Item(Uri.fromFile(photo));
         // The first file creates the clip with the image MIME type; every later one is appended,
         // keeping the sorted order.
         if (clip == null) {
            clip = new ClipData("photos", new String[]{"image/*"}, item);
         } else {
            clip.addItem(item);
         }
      }
      MainActivity launcher = Screens.launcher();
      save(launcher, new File(out, "launcher.png"));
      // Each editor is opened from the same launcher; every openEditor call consumes the
      // launcher's next started intents, so the calls must run one after the other.
      save(openEditor(launcher, R.id.btn_template, clip), new File(out, "template.png"));
      save(openEditor(launcher, R.id.btn_free, clip), new File(out, "free.png"));
   }

   /** Taps the launcher button, answers the picker with the photos and starts the editor. */
   static Activity openEditor(MainActivity launcher, int button, ClipData photos) throws Exception {
      launcher.findViewById(button).performClick();
      // The button must start the picker for a result; receiveResult needs that same intent to
      // route the answer back to the launcher.
      Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
      Intent result = new Intent();
      result.setClipData(photos);
      shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, result);
      Intent editor = shadowOf(launcher).getNextStartedActivity();
      // The editor class is read from the intent's component, so one helper serves both buttons
      // whatever screen they lead to.
      Class<? extends Activity> type = Class.forName(editor.getComponent().getClassName()).asSubclass(Activity.class);
      // setup() takes the activity through create, start, resume and visible, so its views are
      // laid out before the wait and the capture.
      Activity activity = Robolectric.buildActivity(type, editor).setup().get();
      // The screens show a progress dialog while the photos load.
      Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
      return activity;
   }

   static void save(Activity activity, File file) throws Exception {
      View root = activity.getWindow().getDecorView();
      // The decor view's laid-out size sets the bitmap size, and ARGB_8888 keeps full colour; PNG
      // is lossless, so the quality of 100 does not change the pixels.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (FileOutputStream stream = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      }
   }
}
