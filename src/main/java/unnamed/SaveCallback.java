/*
 * Reports a save's outcome: the file and its Uri, or the exception.
 */
package unnamed;

import android.net.Uri;

public interface SaveCallback {
   void onSaved(String file, Uri uri);

   void onSaveFailed(Exception e);
}
