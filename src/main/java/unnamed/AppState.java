package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/** State shared by the screens and their listener classes. */
public class AppState {
   public static int fontIndex = 0;
   public static int textColor = Color.WHITE;
   public static Bitmap resultBitmap;
   public static String savedFilePath;
   public static boolean blurBackground = false;
   /** The bitmap drawn behind new text, null for none. */
   public static Bitmap textBackground;
}
