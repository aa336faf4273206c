package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;

/**
 * The "Common" tools: a strip of labelled buttons. Items 0 Reset, 1 Ratio, 3 Gradient and
 * 4 Shadow are always there; 2 Blur bg, 5 Rearrange and 6 Sticker shadow only on the free screen.
 * A tap reports the item's index.
 */
public class CommonPanel extends android.widget.RelativeLayout {

    public interface OnCommonClickedListener {
        void BottomSubItemExec(int index);
    }

    private static final String[] LABELS = {
            "Reset", "Ratio", "Blur bg", "Gradient", "Shadow", "Rearrange", "Sticker shadow"};
    private static final String[] SYMBOLS = {"\u21BA", "\u25AD", "\u25CC", "\u25A4", "\u25D0", "\u21C4", "\u2606"};
    private static final int[] TEMPLATE_ITEMS = {0, 1, 3, 4};
    private static final int[] FREE_ITEMS = {0, 1, 2, 3, 4, 5, 6};

    private OnCommonClickedListener listener;

    public CommonPanel(Context context) {
        super(context);
        // 60 dp over the 50 dp bar keeps the strip below the shadow slider (110 dp up).
        LinearLayout strip = PanelUi.strip(this, 60);
        int[] items = context instanceof editor_FreeCollageActivity ? FREE_ITEMS : TEMPLATE_ITEMS;
        for (int index : items) {
            View cell = PanelUi.cell(context, symbol(context, SYMBOLS[index]), LABELS[index], 32);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.BottomSubItemExec(index);
                }
            });
            strip.addView(cell, new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 84),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnCommonClickedListener(OnCommonClickedListener listener) {
        this.listener = listener;
    }

    private static TextView symbol(Context context, String text) {
        TextView icon = PanelUi.label(context, text, 16);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xFF3A3A3A);
        round.setStroke(DisplayUtil.dpToPx(context, 1), Color.WHITE);
        icon.setBackground(round);
        return icon;
    }
}
