package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.flow.cross.radiance.R;

/** A font cell of the text dialog: chooses that font for new text and the preview. */
public class FontItemClickListener implements View.OnClickListener {
   private final Typeface typeface;
   private final int position;

   public FontItemClickListener(BaseAdapter adapter, Typeface typeface, int position) {
      this.typeface = typeface;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      AppState.fontIndex = position;
      TextView preview = (TextView) v.getRootView().findViewById(R.id.TextviewName);
      if (preview != null) {
         preview.setTypeface(typeface);
      }
   }
}
