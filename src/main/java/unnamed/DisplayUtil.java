/*
 * Converts dp to pixels and reads the screen size from the context's display metrics.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

   public static int dpToPx(Context context, float dp) {
      // Adding 0.5 before the int cast rounds to nearest: 4 dp at density 2.625 is 10.5, plus 0.5
      // gives 11 px.
      return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
   }

   public static int getScreenHeightDp(Context context) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // Divides, then truncates: 1920 px at density 2.625 gives 731.4, so 731 dp.
      return (int) (metrics.heightPixels / metrics.density);
   }

   public static int getScreenHeight(Context context) {
      return context.getResources().getDisplayMetrics().heightPixels;
   }

   public static int getScreenWidth(Context context) {
      return context.getResources().getDisplayMetrics().widthPixels;
   }
}
