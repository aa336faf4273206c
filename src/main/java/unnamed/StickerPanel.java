/*
 * Builds its view tree in code: a fixed-height box with a header holding a title and Close, above
 * a six-column grid. Twelve StickerItems are made up front, each naming one asset file. The
 * adapter decodes and shrinks an image only when its cell is first shown, then caches the
 * thumbnail by position. Grid taps and Close both go to one listener, which may be unset. dispose
 * clears the listener and adapter and recycles the cached thumbnails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker picker: a "Close" button and a grid of the stickers
 * sticker/sticker_1.png .. sticker_12.png of the assets. A tap reports the chosen StickerItem.
 */
public class StickerPanel extends android.widget.RelativeLayout {

    public interface StickerPanelListener {
        void onStickerChosen(Asset asset);

        void onClose();
    }

    public static final int STICKER_COUNT = 12;
    private static final int PANEL_DP = 160;

    private final List<StickerItem> stickers = new ArrayList<>();
    /**
     * Filled lazily by thumbOf; a null slot means the image is not yet decoded, failed to decode,
     * or was cleared by dispose.
     */
    private final Bitmap[] thumbs = new Bitmap[STICKER_COUNT];
    private final GridView grid;
    private final TextView closeButton;
    private StickerPanelListener listener;

    public StickerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = DisplayUtil.dpToPx(context, PANEL_DP);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Counting from 1 matches the file names, so list index i holds sticker_(i+1).
        for (int i = 1; i <= STICKER_COUNT; i++) {
            StickerItem item = new StickerItem();
            item.setContext(context);
            item.setName("sticker_" + i);
            item.setImageFileName("sticker/sticker_" + i + ".png");
            item.setImageType(Asset.AssetKind.ASSERT);
            stickers.add(item);
        }

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(PanelUi.PANEL_BACKGROUND);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DisplayUtil.dpToPx(context, 8);
        header.setPadding(pad, 0, pad, 0);
        TextView title = PanelUi.label(context, "Stickers", 14);
        title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        header.addView(title, new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(context, 32), 1f));
        closeButton = PanelUi.label(context, "Close", 14);
        closeButton.setPadding(pad, 0, pad, 0);
        closeButton.setClickable(true);
        // The listener is read at click time, so setting or clearing it later takes effect without
        // rebuilding the button.
        closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        header.addView(closeButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(context, 32)));
        box.addView(header);

        grid = new GridView(context);
        // With 12 items this gives two rows of 56 dp cells and one 4 dp gap, 116 dp in all, which
        // fits under the 32 dp header in the 160 dp panel.
        grid.setNumColumns(6);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setVerticalSpacing(DisplayUtil.dpToPx(context, 4));
        grid.setAdapter(new StickerAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onStickerChosen(stickers.get(position));
            }
        });
        box.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Always PANEL_DP tall, even when the parent asks for more (the free screen adds it with the
     * screen height): the grid then stays in view right above the bottom bar.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = DisplayUtil.dpToPx(getContext(), PANEL_DP);
        // Only an UNSPECIFIED spec skips the limit; under AT_MOST or EXACTLY, a parent size
        // smaller than the panel height wins.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setOnStickerChooseListener(StickerPanelListener listener) {
        this.listener = listener;
    }

    /** Drops the listener, the grid's cells and the thumbnails. */
    public void dispose() {
        listener = null;
        grid.setAdapter(null);
        for (int i = 0; i < thumbs.length; i++) {
            // The recycled check avoids a second recycle, and nulling the slot makes a later
            // thumbOf decode again instead of returning a dead bitmap.
            if (thumbs[i] != null && !thumbs[i].isRecycled()) {
                thumbs[i].recycle();
            }
            thumbs[i] = null;
        }
    }

    private Bitmap thumbOf(int position) {
        // A failed decode leaves the slot null, so the file is read again on every call for that
        // position.
        if (thumbs[position] == null) {
            Bitmap full = stickers.get(position).getImageBitmap();
            if (full != null) {
                int size = DisplayUtil.dpToPx(getContext(), 48);
                // The longer side is fitted to 48 dp without enlarging: 300x150 with a 96 px
                // target gives scale 0.32 and a 96x48 thumbnail, while a 40x40 image keeps scale
                // 1.
                float scale = Math.min(1f, (float) size / Math.max(full.getWidth(), full.getHeight()));
                // Math.max(1, ...) keeps each side at least 1 px, because createScaledBitmap
                // rejects zero sizes.
                Bitmap thumb = Bitmap.createScaledBitmap(full, Math.max(1, Math.round(full.getWidth() * scale)),
                        Math.max(1, Math.round(full.getHeight() * scale)), true);
                // createScaledBitmap can return the source itself when no resize is needed, so the
                // full image is recycled only when a copy was made.
                if (thumb != full) {
                    full.recycle();
                }
                thumbs[position] = thumb;
            }
        }
        return thumbs[position];
    }

    private class StickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cell, ViewGroup parent) {
            ImageView image = (ImageView) cell;
            if (image == null) {
                image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int pad = DisplayUtil.dpToPx(parent.getContext(), 4);
                image.setPadding(pad, pad, pad, pad);
                image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dpToPx(parent.getContext(), 56)));
            }
            image.setImageBitmap(thumbOf(position));
            return image;
        }
    }
}
