package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flow.cross.radiance.MainActivity;
import com.flow.cross.radiance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import research.visulizations.collagemakerphotoeditor.activity.editor_ShareActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save, share, ads and the rating dialog. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SaveShareTest {
   private static Application app() {
      return RuntimeEnvironment.getApplication();
   }

   private static EditorActivity open() throws Exception {
      return Screens.start(EditorActivity.class, Screens.photos(2, 120, 80), () -> EditorActivity.templateView.imageCount > 0);
   }

   /** Taps the top bar's Share; returns the started activity's intent (null when none). */
   private static Intent share(EditorActivity a) {
      ((ViewGroup) a.findViewById(R.id.templateTopBar)).getChildAt(1).performClick();
      shadowOf(getMainLooper()).idle();
      return shadowOf(a).getNextStartedActivity();
   }

   /** Opens the launcher, leaves it and taps the rating dialog's button. */
   private static MainActivity rate(int button) {
      MainActivity m = Screens.launcher();
      m.onBackPressed();
      ShadowDialog.getLatestDialog().findViewById(button).performClick();
      shadowOf(getMainLooper()).idle();
      return m;
   }

   private static boolean rated(boolean otherwise) {
      return app().getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("SetRateUs", otherwise);
   }

   // Job: template Share saves the canvas as a JPEG (new file each time) and opens the share screen at once.
   @Test
   public void templateShareSavesTheCanvas() throws Exception {
      EditorActivity a = open();
      View c = a.findViewById(R.id.collage_image_container);
      Bitmap shown = EditorActivity.captureView(c, c.getWidth(), c.getHeight());
      Intent next = share(a);
      assertEquals(editor_ShareActivity.class.getName(), next.getComponent().getClassName());
      BitmapFactory.Options o = new BitmapFactory.Options();
      Bitmap saved = BitmapFactory.decodeFile(Uri.parse(next.getStringExtra("uri")).getPath(), o);
      assertEquals("image/jpeg", o.outMimeType);
      assertEquals(shown.getWidth(), saved.getWidth());
      assertEquals(shown.getHeight(), saved.getHeight());
      long diff = 0;
      for (int y = 0; y < shown.getHeight(); y++) {
         for (int x = 0; x < shown.getWidth(); x++) {
            int p = shown.getPixel(x, y), q = saved.getPixel(x, y);
            diff += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                  + Math.abs(Color.blue(p) - Color.blue(q));
         }
      }
      assertTrue(diff < 6L * shown.getWidth() * shown.getHeight());
      assertNotEquals(next.getStringExtra("uri"), share(a).getStringExtra("uri"));
   }

   // Job: the share screen shows the picture; its button sends it with ACTION_SEND, image/jpeg.
   @Test
   public void shareButtonSendsThePicture() throws Exception {
      Uri uri = Uri.parse(Screens.photos(1, 20, 20).get(0));
      Intent in = new Intent(app(), editor_ShareActivity.class).putExtra("uri", uri.toString());
      editor_ShareActivity s = Robolectric.buildActivity(editor_ShareActivity.class, in).setup().get();
      assertNotNull(((ImageView) s.findViewById(R.id.share_image)).getDrawable());
      s.findViewById(R.id.share_button).performClick();
      Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      assertEquals("image/jpeg", send.getType());
      assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
   }

   // Job: with a network the banner is requested; its error hides the banner container.
   @Test
   public void bannerHidesOnError() throws Exception {
      shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
      EditorActivity a = open();
      assertEquals(1, ((ViewGroup) a.findViewById(R.id.banner_container)).getChildCount());
      assertEquals(View.GONE, a.findViewById(R.id.baannnerbottom).getVisibility());
   }

   // Job: rating dialog: "not now" stores false and leaves; "rate" stores true and opens the store page,
   // and from then on Back leaves without asking.
   @Test
   public void ratingButtonsStoreTheChoice() {
      MainActivity m = rate(R.id.dialog_rating_button_negative);
      assertFalse(rated(true));
      assertNull(shadowOf(m).getNextStartedActivity());
      assertTrue(m.isFinishing());
      m = rate(R.id.dialog_rating_button_positive);
      assertTrue(rated(false));
      Intent store = shadowOf(m).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, store.getAction());
      assertEquals("market://details?id=com.flow.cross.radiance&hl=en", store.getDataString());
      Dialog asked = ShadowDialog.getLatestDialog();
      m = Screens.launcher();
      m.onBackPressed();
      assertSame(asked, ShadowDialog.getLatestDialog());
      assertTrue(m.isFinishing());
   }

   // Error path: "rate" without a store app stores true and shows the toast.
   @Test
   public void rateWithoutStoreShowsToast() {
      shadowOf(app()).checkActivities(true);
      rate(R.id.dialog_rating_button_positive);
      assertTrue(rated(false));
      assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
   }

   // Error path: the pictures folder cannot be written -> onSaveFailed: a toast, no share screen.
   @Test
   public void saveFailureShowsToast() throws Exception {
      EditorActivity a = open();
      File dir = StorageDirectory.PICTURESAPPDIR.getDirectory(a);
      assertTrue(dir.delete() && dir.createNewFile());
      assertNull(share(a));
      assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save the picture"));
      dir.delete();
   }
}
