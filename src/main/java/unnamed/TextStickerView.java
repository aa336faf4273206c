package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import research.visulizations.collagemakerphotoeditor.data.lib.InstaTextView;
import research.visulizations.collagemakerphotoeditor.data.view.StickerCanvasView;

/**
 * The texts on a sticker canvas. Each text is a sticker showing its rendered bitmap; a tap on one
 * opens InstaTextView's font panel, and a font chosen there renders the text again in that font
 * (same colour and background, same height on the canvas).
 */
public class TextStickerView {
   private static final float TEXT_SIZE = 80f;

   private final InstaTextView owner;
   private final Map<Sticker, TextInfo> texts = new HashMap<>();
   private StickerCanvasView canvasView;
   private Sticker current;

   public TextStickerView(InstaTextView owner) {
      this.owner = owner;
   }

   public void setStickerCanvasView(StickerCanvasView view) {
      canvasView = view;
      view.setOnStickerTapListener(this::onStickerTapped);
   }

   /** Adds the rendered text (made with AppState's colour, font and background) as a sticker. */
   public void addText(String text, Bitmap rendered) {
      Sticker sticker = new Sticker(rendered);
      Bitmap background = AppState.textBackground;
      texts.put(sticker, new TextInfo(text, AppState.textColor, AppState.fontIndex,
            background == null || background.isRecycled() ? null : background.copy(Bitmap.Config.ARGB_8888, false)));
      canvasView.addSticker(sticker);
   }

   /** Renders the last tapped text again with font `index` of InstaTextView.getTfList(). */
   public void setFont(int index) {
      TextInfo info = current == null ? null : texts.get(current);
      List<Typeface> fonts = InstaTextView.getTfList();
      BaseCollageActivity activity = BaseCollageActivity.of(owner.getContext());
      if (info == null || fonts == null || index < 0 || index >= fonts.size() || activity == null) {
         return;
      }
      info.fontIndex = index;
      Typeface typeface = fonts.get(index);
      Bitmap fresh = info.background == null
            ? activity.createTextBitmap(info.text, TEXT_SIZE, info.color, typeface)
            : activity.createTextBitmapOver(info.text, TEXT_SIZE, info.color, typeface,
                  info.background.copy(Bitmap.Config.ARGB_8888, true));
      Bitmap old = current.getContent().getBitmap();
      if (old != null) {
         float keepHeight = (float) old.getHeight() / fresh.getHeight();
         current.getMatrix().preScale(keepHeight, keepHeight);
      }
      current.getContent().setBitmap(fresh);
      canvasView.invalidate();
   }

   private void onStickerTapped(Sticker sticker) {
      TextInfo info = texts.get(sticker);
      if (info != null) {
         current = sticker;
         owner.showFontPanel(info.text, info.color, info.fontIndex);
      }
   }

   private static class TextInfo {
      final String text;
      final int color;
      final Bitmap background;
      int fontIndex;

      TextInfo(String text, int color, int fontIndex, Bitmap background) {
         this.text = text;
         this.color = color;
         this.fontIndex = fontIndex;
         this.background = background;
      }
   }
}
