package research.visulizations.collagemakerphotoeditor.data.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import research.visulizations.collagemakerphotoeditor.data.view.TextFixedView;
import unnamed.DisplayUtil;
import unnamed.FontListAdapter;
import unnamed.TextStickerView;

/**
 * The text layer of the template screen. Its TextStickerView puts texts on the canvas's sticker
 * layer; a tap on such a text opens the font panel here (a preview and the font list) at the
 * bottom. Without the panel this view is empty and lets every touch through.
 */
public class InstaTextView extends FrameLayout {
   private static List<Typeface> tfList;

   private final TextStickerView textStickerView = new TextStickerView(this);
   private LinearLayout fontPanel;

   public InstaTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public static void setTfList(List<Typeface> list) {
      tfList = list;
   }

   public static List<Typeface> getTfList() {
      return tfList;
   }

   public TextStickerView getShowTextView() {
      return textStickerView;
   }

   /** Opens the font panel for a text; a font chosen there goes to the text sticker. */
   public void showFontPanel(String text, int color, int fontIndex) {
      if (fontPanel != null) {
         removeView(fontPanel);
      }
      Context context = getContext();
      final TextFixedView preview = new TextFixedView(context);
      preview.setText(text);
      preview.setTextColor(color);
      preview.setBackgroundColor(0xFF333333);
      if (tfList != null && fontIndex >= 0 && fontIndex < tfList.size()) {
         preview.setTextTypeface(tfList.get(fontIndex));
      }
      preview.setOnFontChangedListener(() -> textStickerView.setFont(preview.getTextDrawer().getTypefaceIndex()));
      FontListAdapter adapter = new FontListAdapter(context);
      adapter.setPreview(preview);
      adapter.setSelectedIndex(fontIndex);
      ListView list = new ListView(context);
      list.setAdapter(adapter);
      fontPanel = new LinearLayout(context);
      fontPanel.setOrientation(LinearLayout.VERTICAL);
      fontPanel.setBackgroundColor(0xFF222222);
      fontPanel.setClickable(true);
      fontPanel.addView(preview, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 64)));
      fontPanel.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 220)));
      addView(fontPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
   }

   /** Closes the font panel: true when it was open (the Back key is used up). */
   public boolean handleBackPressed() {
      if (fontPanel == null) {
         return false;
      }
      removeView(fontPanel);
      fontPanel = null;
      return true;
   }
}
