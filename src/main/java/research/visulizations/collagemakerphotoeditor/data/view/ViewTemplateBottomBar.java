package research.visulizations.collagemakerphotoeditor.data.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The template screen's tool bar: one labelled button per BottomItem, in enum order. */
public class ViewTemplateBottomBar extends LinearLayout {

    public enum BottomItem {Template, Adjust, Background, label, Frame, Sticker, Common}

    public interface OnTemplateBottomBarItemClickListener {
        void onItemClicked(BottomItem item);
    }

    private final TextView[] buttons = new TextView[BottomItem.values().length];
    private OnTemplateBottomBarItemClickListener listener;

    public ViewTemplateBottomBar(Context context) {
        this(context, null);
    }

    public ViewTemplateBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(0xFF202020);
        }
        for (final BottomItem item : BottomItem.values()) {
            TextView button = new TextView(context);
            button.setText(item == BottomItem.label ? "Text" : item.name());
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            button.setClickable(true);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClicked(item);
                }
            });
            buttons[item.ordinal()] = button;
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setOnTemplateBottomBarItemClickListener(OnTemplateBottomBarItemClickListener listener) {
        this.listener = listener;
    }

    /** Hides the buttons of items and shows all others. */
    public void setUnShowItems(List<BottomItem> items) {
        for (BottomItem item : BottomItem.values()) {
            boolean hidden = items != null && items.contains(item);
            buttons[item.ordinal()].setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
