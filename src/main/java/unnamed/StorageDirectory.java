package unnamed;

import android.content.Context;
import android.os.Environment;

import com.flow.cross.radiance.R;

import java.io.File;

public enum StorageDirectory {
   /** The pictures folder's directory named after the app. */
   PICTURESAPPDIR;

   /** The directory, created when missing. */
   public File getDirectory(Context context) {
      File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            context.getString(R.string.app_name));
      if (!dir.isDirectory()) {
         dir.mkdirs();
      }
      return dir;
   }
}
