/*
 * Shows a 160dp-high grid of picker cells filled from a BackgroundSource, starting on the image
 * set (1). Tapping the ImageBackground labelled "Color" rebuilds the source on the colour set (0)
 * in place; any other tap goes to the registered BackgroundPickerListener. CellAdapter reads the
 * current source on every call, so swapping source and notifying is enough to refresh the grid.
 * Icons decoded for image cells are cached by file name until dispose recycles them, after which
 * taps are ignored and the grid has no cells.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The background picker: a grid of the image backgrounds of BackgroundSource(context, 1). Its
 * "Color" entry switches the grid to the colours of BackgroundSource(context, 0); any other
 * entry is reported to the listener with its position.
 */
public class BackgroundPanel extends android.widget.RelativeLayout {

    /**
     * Receives every tapped item except the "Color" entry, together with its position in the
     * current source.
     */
    public interface BackgroundPickerListener {
        void onBackgroundItemClicked(Asset asset, int position);
    }

    private final GridView grid;
    private final CellAdapter adapter = new CellAdapter();
    /**
     * Decoded icons keyed by icon file name; a null from a failed decode is stored too, so that
     * file is not read again.
     */
    private final Map<String, Bitmap> icons = new HashMap<>();
    private ItemProvider source;
    private BackgroundPickerListener listener;

    public BackgroundPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 160)));
        setBackgroundColor(PanelUi.PANEL_BACKGROUND);

        grid = new GridView(context);
        // Columns are at least 64dp wide, as many as fit, then stretched to fill the width; a
        // 360dp-wide panel minus 8dp of padding fits 5 columns.
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(DisplayUtil.dpToPx(context, 64));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setVerticalSpacing(DisplayUtil.dpToPx(context, 4));
        int pad = DisplayUtil.dpToPx(context, 4);
        grid.setPadding(pad, pad, pad, pad);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemTapped(position));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Runs before any listener can be set, so the grid is filled with images from the start.
        showSource(1);
    }

    public void setOnNewBgItemClickListener(BackgroundPickerListener listener) {
        this.listener = listener;
    }

    /** Fills the grid with BackgroundSource(context, selectId): 0 colours, 1 images. */
    public void showSource(int selectId) {
        // The same adapter object is reused; because it reads source on each call,
        // notifyDataSetChanged makes the grid redraw from the new set.
        source = new BackgroundSource(getContext(), selectId);
        grid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onItemTapped(int position) {
        // source is null only after dispose, so late taps do nothing.
        if (source == null) {
            return;
        }
        Asset asset = source.getItem(position);
        // The "Color" entry is recognised by its class and label, and it opens the colour set
        // instead of being reported.
        if (asset instanceof ImageBackground && "Color".equals(asset.getLabel())) {
            showSource(0);
        } else if (listener != null) {
            listener.onBackgroundItemClicked(asset, position);
        }
    }

    /** Drops the listener, the grid's cells and the decoded icons. */
    public void dispose() {
        listener = null;
        // The adapter is detached before the bitmaps below are recycled, so the grid stops asking
        // for cells that would draw them.
        grid.setAdapter(null);
        source = null;
        for (Bitmap icon : icons.values()) {
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        icons.clear();
    }

    private Bitmap iconOf(Asset asset) {
        String key = asset.getIconFileName();
        // Items with no icon file get no bitmap and are not cached.
        if (key == null) {
            return null;
        }
        // containsKey is used rather than a null check, so a failed decode stored as null is
        // remembered.
        if (!icons.containsKey(key)) {
            icons.put(key, asset.getIconBitmap());
        }
        return icons.get(key);
    }

    private static class Holder {
        ImageView image;
        TextView label;
        TextView badge;
    }

    private class CellAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero cells while no source is set, for example after dispose.
            return source == null ? 0 : source.getCount();
        }

        @Override
        public Object getItem(int position) {
            return source.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cell, ViewGroup parent) {
            Context context = parent.getContext();
            Holder holder;
            // Each cell is built once and then recycled; the Holder in its tag keeps the three
            // child views, so a reused cell only needs its content rebound.
            if (cell == null) {
                FrameLayout frame = new FrameLayout(context);
                holder = new Holder();
                holder.image = PanelUi.image(context);
                frame.addView(holder.image, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                holder.label = PanelUi.label(context, "", 11);
                holder.label.setBackgroundColor(0x80000000);
                frame.addView(holder.label, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                holder.badge = PanelUi.label(context, "new", 9);
                int pad = DisplayUtil.dpToPx(context, 2);
                holder.badge.setPadding(pad * 2, 0, pad * 2, 0);
                frame.addView(holder.badge, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                // Each cell is 60dp tall, while the columns are at least 64dp wide.
                frame.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 60)));
                frame.setTag(holder);
                cell = frame;
            } else {
                holder = (Holder) cell.getTag();
            }

            Asset asset = source.getItem(position);
            // Both branches set both the bitmap and the background colour, because a recycled cell
            // may last have shown the other kind of item.
            if (asset instanceof ColorBackground) {
                holder.image.setImageBitmap(null);
                holder.image.setBackgroundColor(((ColorBackground) asset).getColor());
            } else {
                holder.image.setBackgroundColor(0xFF444444);
                holder.image.setImageBitmap(iconOf(asset));
            }
            // A null label shows as empty text; the badge shows only for new items, in the item's
            // own colours.
            holder.label.setText(asset.getLabel() == null ? "" : asset.getLabel());
            holder.badge.setVisibility(asset.isNew() ? View.VISIBLE : View.GONE);
            holder.badge.setTextColor(asset.getNewTextColor());
            holder.badge.setBackgroundColor(asset.getNewTextBackgroundColor());
            return cell;
        }
    }
}
