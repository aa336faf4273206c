package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/**
 * Change-photo tool: opens the picker for one image. The screen's onActivityResult handles
 * request code 12345 and puts the picked photo in the selected cell.
 */
public class ChangePhotoClickListener implements View.OnClickListener {
   private final BaseCollageActivity activity;

   public ChangePhotoClickListener(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (TemplateViewFrame.selectedImageView == null) {
         return;
      }
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");
      try {
         activity.startActivityForResult(intent, 12345);
      } catch (ActivityNotFoundException e) {
         e.printStackTrace();
      }
   }
}
