package research.visulizations.collagemakerphotoeditor.data.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The free screen's tool bar: one labelled button per BottomBarItem, in enum order. */
public class ViewFreeBottomBar extends LinearLayout {

    public enum BottomBarItem {Background, label, Frame, Sticker, Common}

    public interface OnFreeBottomBarItemClickListener {
        void onBottomBarItemClick(BottomBarItem item);
    }

    private OnFreeBottomBarItemClickListener listener;

    public ViewFreeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(0xFF202020);
        }
        for (final BottomBarItem item : BottomBarItem.values()) {
            TextView button = new TextView(context);
            button.setText(item == BottomBarItem.label ? "Text" : item.name());
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBottomBarItemClick(item);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setOnFreeBottomBarItemClickListener(OnFreeBottomBarItemClickListener listener) {
        this.listener = listener;
    }
}
