/*
 * Ad listener for a screen's banner: on a load error it hides that screen's view with id
 * baannnerbottom. The other callbacks do nothing.
 */
package unnamed;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.flow.cross.radiance.R;

/** Banner of every screen: its container hides when no banner can be shown. */
public class BannerAdListener implements AdListener {
   private final BaseCollageActivity activity;

   public BannerAdListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(Ad ad, AdError error) {
      // Skipped when the screen's layout has no view with this id.
      View container = activity.findViewById(R.id.baannnerbottom);
      if (container != null) {
         container.setVisibility(View.GONE);
      }
   }

   @Override
   public void onAdLoaded(Ad ad) {
   }

   @Override
   public void onAdClicked(Ad ad) {
   }

   @Override
   public void onLoggingImpression(Ad ad) {
   }
}
