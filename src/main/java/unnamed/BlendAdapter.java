package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import research.visulizations.collagemakerphotoeditor.data.view.CollageImageView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;

/**
 * The strip of blend masks (EditorActivity.bokehMaskIds; PhotoCollageEditor.maskResIds holds the
 * same ids). A tap blends the mask over the selected photo as it was when the strip opened.
 * Built in the screens' field initialisers, so the activity is only used in getView.
 */
public class BlendAdapter extends BaseAdapter {
   private final BaseCollageActivity activity;

   public BlendAdapter(BaseCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public int getCount() {
      return EditorActivity.bokehMaskIds.length;
   }

   @Override
   public Object getItem(int position) {
      return EditorActivity.bokehMaskIds[position];
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ImageView image = (ImageView) convertView;
      if (image == null) {
         int size = DisplayUtil.dpToPx(activity, 56);
         image = new ImageView(activity);
         image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
         image.setScaleType(ImageView.ScaleType.CENTER_CROP);
         image.setBackgroundColor(0xFF222222);
      }
      int maskId = EditorActivity.bokehMaskIds[position];
      image.setImageResource(maskId);
      image.setOnClickListener(v -> blend(maskId));
      return image;
   }

   private void blend(int maskId) {
      CollageImageView cell = TemplateViewFrame.selectedImageView;
      if (cell != null) {
         PhotoTools.show(cell, EffectManager.blend(activity, cell.getEditBase(), maskId));
      }
   }
}
