/*
 * Provides two small lookups: whether the platform resources report a navigation bar, and a
 * Gravity constant from a name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;

public class GravityUtil {

   public static boolean hasNavigationBar(Context context) {
      Resources res = context.getResources();
      // An id of 0 means the platform does not define the resource, which counts as having no bar.
      int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
      try {
         return id > 0 && res.getBoolean(id);
      } catch (Resources.NotFoundException e) {
         return false;
      }
   }

   public static int parse(String name) {
      if ("top".equals(name)) {
         return Gravity.TOP;
      }
      if ("bottom".equals(name)) {
         return Gravity.BOTTOM;
      }
      // Any other name, null included, gives CENTER.
      return Gravity.CENTER;
   }
}
