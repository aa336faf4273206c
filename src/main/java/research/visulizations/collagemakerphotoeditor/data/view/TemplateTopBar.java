/*
 * Builds two text buttons in code, one aligned to each side, and each forwards its own TopBarItem
 * to a single shared listener. Clicks made while no listener is set do nothing.
 */
package research.visulizations.collagemakerphotoeditor.data.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DisplayUtil;

/** The editor's top bar: "Back" on the left, "Share" on the right. */
public class TemplateTopBar extends RelativeLayout {

    /**
     * Tells the listener which button was clicked.
     */
    public enum TopBarItem {TOP_SHARE, TOP_BACK}

    public interface OnTemplateTopBarListener {
        void onTopBarItemClicked(TopBarItem item);
    }

    private OnTemplateTopBarListener listener;

    public TemplateTopBar(Context context) {
        this(context, null);
    }

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in XML is kept; the dark default is used only when none was set.
        if (getBackground() == null) {
            setBackgroundColor(0xFF202020);
        }
        TextView backButton = button(context, "Back", TopBarItem.TOP_BACK);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(backButton, left);

        TextView shareButton = button(context, "Share", TopBarItem.TOP_SHARE);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(shareButton, right);
    }

    /**
     * Makes a clickable white 16 sp label with 16 dp side padding; the lambda captures item, so
     * one listener serves both buttons.
     */
    private TextView button(Context context, String text, final TopBarItem item) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int pad = DisplayUtil.dpToPx(context, 16);
        button.setPadding(pad, 0, pad, 0);
        button.setClickable(true);
        button.setOnClickListener(v -> {
            // The listener is read at click time, so setting it after construction still reaches
            // both buttons.
            if (listener != null) {
                listener.onTopBarItemClicked(item);
            }
        });
        return button;
    }

    public void setOnTemplateTopBarListener(OnTemplateTopBarListener listener) {
        this.listener = listener;
    }
}
