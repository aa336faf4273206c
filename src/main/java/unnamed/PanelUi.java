package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Small builders shared by the code-built panels: sizes in dp and white-on-dark cells. */
public final class PanelUi {

    /** Background of every panel. */
    public static final int PANEL_BACKGROUND = 0xE0202020;

    private PanelUi() {
    }

    /** A white, centred, one-line label. */
    public static TextView label(Context context, String text, float sp) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        return label;
    }

    /** A square image above a label, used as one tappable cell of a strip. */
    public static LinearLayout cell(Context context, View image, String text, int sizeDp) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = DisplayUtil.dpToPx(context, 4);
        cell.setPadding(pad, pad, pad, pad);
        cell.addView(image, new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, sizeDp), DisplayUtil.dpToPx(context, sizeDp)));
        cell.addView(label(context, text, 12), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cell.setClickable(true);
        return cell;
    }

    /** An ImageView that shows its bitmap centre-cropped. */
    public static ImageView image(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    /**
     * Sizes the panel (full width, heightDp tall, dark) and gives it a horizontally scrolling
     * strip, centred vertically, for its cells.
     */
    public static LinearLayout strip(RelativeLayout panel, int heightDp) {
        Context context = panel.getContext();
        panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, heightDp)));
        panel.setBackgroundColor(PANEL_BACKGROUND);
        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(strip);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        panel.addView(scroll, params);
        return strip;
    }
}
