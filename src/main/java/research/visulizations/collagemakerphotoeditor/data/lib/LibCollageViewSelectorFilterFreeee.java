/*
 * Shows one clickable label for each entry of EffectManager.FILTER_NAMES in a horizontal strip. A
 * tap highlights that entry and reports its colour matrix to the listener, and index 0 stands for
 * no filter. The strip's child index always equals the filter index, which markSelected and
 * selectFilter rely on.
 */
package research.visulizations.collagemakerphotoeditor.data.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DisplayUtil;
import unnamed.EffectManager;

/** A scrolling strip of labelled colour filters; a tap selects one and reports its matrix. */
public class LibCollageViewSelectorFilterFreeee extends HorizontalScrollView {

    public interface OnFilterSelectedListener {
        /** matrix is null for "None". */
        void onFilterSelected(ColorMatrix matrix);
    }


    /**
     * The single child a HorizontalScrollView allows; its children line up in order with
     * EffectManager.FILTER_NAMES.
     */
    private final LinearLayout row;
    private OnFilterSelectedListener listener;
    /**
     * Starts at 0, so the first entry is highlighted until a filter is chosen.
     */
    private int selectedIndex;

    public LibCollageViewSelectorFilterFreeee(Context context) {
        this(context, null);
    }

    public LibCollageViewSelectorFilterFreeee(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF303030);
        int pad = DisplayUtil.dpToPx(getContext(), 12);
        row = new LinearLayout(context);
        addView(row);
        for (int i = 0; i < EffectManager.FILTER_NAMES.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(EffectManager.FILTER_NAMES[i]);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            // The index is captured per label, so each label selects its own entry.
            item.setOnClickListener(v -> selectFilter(index));
            row.addView(item);
        }
        // Highlights the initial entry without calling the listener; no listener is set yet at
        // this point.
        markSelected();
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /** Highlights filter index (of EffectManager.FILTER_NAMES) and reports its matrix. */
    public void selectFilter(int index) {
        selectedIndex = index;
        markSelected();
        if (listener != null) {
            listener.onFilterSelected(getFilter(index));
        }
    }

    /** The colour matrix of filter index of EffectManager.FILTER_NAMES; null for "None". */
    public static ColorMatrix getFilter(int index) {
        // Index 0 yields null, which listeners take as "None"; every other index is passed to
        // EffectManager.filter.
        return index == 0 ? null : EffectManager.filter(index);
    }

    private void markSelected() {
        for (int i = 0; i < row.getChildCount(); i++) {
            // Repaints every label, so exactly one highlight remains when selectedIndex is within
            // the row.
            row.getChildAt(i).setBackgroundColor(i == selectedIndex ? 0xFF2196F3 : Color.TRANSPARENT);
        }
    }
}
