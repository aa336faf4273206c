/*
 * Builds a horizontally scrolling strip of gradient swatches once, in the constructor, with one
 * cell per COLORS row. Each cell's click handler keeps its own index. A tap rebuilds a fresh
 * drawable from the stored GradientBackground at that index and hands it to the listener, so every
 * receiver gets its own drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A strip of gradient swatches; a tap hands a new drawable of that gradient to the listener. */
public class GradientPanel extends android.widget.RelativeLayout {

    public interface OnGradientBgChangedListener {
        void onGradientBgChanged(GradientDrawable gradient);
    }

    /**
     * Each row is a start and end colour pair; row i becomes the gradient named gradient_(i+1) and
     * labelled G(i+1), and the number of rows sets how many swatches exist.
     */
    private static final int[][] COLORS = {
            {0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFF84FAB0, 0xFF8FD3F4},
            {0xFFFFECD2, 0xFFFCB69F}, {0xFF43E97B, 0xFF38F9D7}, {0xFF4FACFE, 0xFF00F2FE},
            {0xFFF6D365, 0xFFFDA085}, {0xFF30CFD0, 0xFF330867}};

    private final List<GradientBackground> gradients = new ArrayList<>();
    /**
     * Set after construction; taps made while it is still null are ignored.
     */
    private OnGradientBgChangedListener listener;

    public GradientPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes this panel to 120 dp tall and returns the inner horizontal strip that the cells
        // are added to.
        LinearLayout strip = PanelUi.strip(this, 120);
        for (int i = 0; i < COLORS.length; i++) {
            GradientBackground gradient = new GradientBackground(COLORS[i][0], COLORS[i][1]);
            gradient.setContext(context);
            gradient.setName("gradient_" + (i + 1));
            gradient.setLabel("G" + (i + 1));
            gradients.add(gradient);

            View swatch = new View(context);
            // The swatch gets its own drawable, so rounding its corners does not affect the
            // drawables later handed to the listener.
            GradientDrawable drawable = gradient.getGradient();
            drawable.setCornerRadius(DisplayUtil.dpToPx(context, 6));
            swatch.setBackground(drawable);
            View cell = PanelUi.cell(context, swatch, gradient.getLabel(), 60);
            // Copied to a final local so that the lambda captures this cell's index rather than
            // the loop counter, which a lambda could not capture.
            final int position = i;
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onGradientBgChanged(gradients.get(position).getGradient());
                }
            });
            strip.addView(cell);
        }
    }

    public void setOnGradientBgChangedListener(OnGradientBgChangedListener listener) {
        this.listener = listener;
    }
}
