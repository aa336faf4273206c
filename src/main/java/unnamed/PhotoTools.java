package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.flow.cross.radiance.R;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/**
 * Shared steps of the tools that work on the selected photo of the template screen
 * (TemplateViewFrame.selectedImageView). The slider boxes and the blend strip are "boxes": one is
 * open at a time, opening one snapshots the photo (beginEdit), OK keeps the change and cancel
 * restores the snapshot.
 */
public final class PhotoTools {
   private static final int[] BOXES = {
         R.id.contrast_seekbar, R.id.blur_seekbar, R.id.Sharpness_seekbar, R.id.blend_horizontalListView
   };

   private PhotoTools() {
   }

   /** Shows b in the cell as an edit (the cell's original stays for reset). */
   public static void show(CollageImageView cell, Bitmap b) {
      cell.replaceBitmap(b, true);
      cell.invalidate();
   }

   /**
    * Hides every box of the screen that root belongs to; when one was open, the selected photo's
    * edit is cancelled (it goes back to how it was when the box opened).
    */
   public static void cancelBoxes(View root) {
      boolean wasOpen = false;
      for (int id : BOXES) {
         View box = root.getRootView().findViewById(id);
         if (box != null && box.getVisibility() == View.VISIBLE) {
            box.setVisibility(View.GONE);
            wasOpen = true;
         }
      }
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      if (wasOpen && cell != null) {
         cell.cancelEdit();
      }
   }

   /**
    * Opens the box boxId for the selected photo and starts an edit. An edit left open by another
    * box is cancelled first. Returns the selected cell, or null when nothing is selected.
    */
   public static CollageImageView openBox(Activity activity, int boxId) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      View box = activity.findViewById(boxId);
      if (cell == null || box == null) {
         return null;
      }
      cancelBoxes(box);
      box.setVisibility(View.VISIBLE);
      cell.beginEdit();
      return cell;
   }

   /** Hides the box; keep = true commits the edit, false restores the photo as it was at opening. */
   public static void closeBox(Activity activity, int boxId, boolean keep) {
      View box = activity.findViewById(boxId);
      if (box != null) {
         box.setVisibility(View.GONE);
      }
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      if (cell == null) {
         return;
      }
      if (keep) {
         cell.commitEdit();
      } else {
         cell.cancelEdit();
      }
      cell.invalidate();
   }

   /** Clears the selection, which hides the tools bar and the boxes (an open edit is cancelled). */
   public static void dismiss(Activity activity) {
      TemplateViewFrame canvas = (TemplateViewFrame) activity.findViewById(R.id.templateView);
      if (canvas != null) {
         canvas.clearSelection();
      }
   }
}
