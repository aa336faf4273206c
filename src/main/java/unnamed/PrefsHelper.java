/*
 * Stores and reads booleans in the private shared-preferences file "prefs"; writes go through
 * apply(), and reads return otherwise when the key is absent.
 */
package unnamed;

import android.content.Context;

public class PrefsHelper {

   public static void saveBoolean(Context context, String key, boolean value) {
      context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
   }

   public static boolean getBoolean(Context context, String key, boolean otherwise) {
      return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean(key, otherwise);
   }
}
