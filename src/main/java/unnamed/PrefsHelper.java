package unnamed;

import android.content.Context;

public class PrefsHelper {

   public static void saveBoolean(Context context, String key, boolean value) {
      context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
   }
}
