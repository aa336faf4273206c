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

/** A scrolling strip of labelled colour filters; a tap selects one and reports its matrix. */
public class LibCollageViewSelectorFilterFreeee extends HorizontalScrollView {

    public interface OnFilterSelectedListener {
        /** m is null for "None". */
        void onFilterSelected(ColorMatrix m);
    }

    public static final String[] FILTER_NAMES = {"None", "Gray", "Sepia", "Invert", "Warm", "Cool"};

    private final LinearLayout row;
    private OnFilterSelectedListener listener;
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
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(FILTER_NAMES[i]);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> selectFilter(index));
            row.addView(item);
        }
        markSelected();
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /** Highlights filter index (of FILTER_NAMES) and reports its matrix. */
    public void selectFilter(int index) {
        selectedIndex = index;
        markSelected();
        if (listener != null) {
            listener.onFilterSelected(getFilter(index));
        }
    }

    /** The colour matrix of filter index of FILTER_NAMES; null for "None". */
    public static ColorMatrix getFilter(int index) {
        ColorMatrix m = new ColorMatrix();
        switch (index) {
            case 1:
                m.setSaturation(0);
                return m;
            case 2:
                m.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                return m;
            case 3:
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                return m;
            case 4:
                m.setScale(1.15f, 1.05f, 0.85f, 1);
                return m;
            case 5:
                m.setScale(0.85f, 1f, 1.15f, 1);
                return m;
            default:
                return null;
        }
    }

    private void markSelected() {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setBackgroundColor(i == selectedIndex ? 0xFF2196F3 : Color.TRANSPARENT);
        }
    }
}
