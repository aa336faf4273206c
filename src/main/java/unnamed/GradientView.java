/*
 * Draws the colour gradient in one of eight directions, with a knob line from the centre showing
 * that direction. Touches set a step from 0 to 7 based on the angle of the touch around the
 * centre. getGradient builds its drawable from that same step, so a caller reading it gets the
 * direction currently shown, and reset returns the step to its default.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a linear gradient between the colours. A knob from the centre points toward the last
 * colour; a tap or drag turns it in steps of 45 degrees, the eight GradientDrawable orientations.
 */
public class GradientView extends View {

    /** Indexed by the knob's angle / 45, clockwise from pointing right (y grows downward). */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.TL_BR,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BL_TR};
    /**
     * Index 2 is TOP_BOTTOM, with the knob pointing straight down.
     */
    private static final int DEFAULT_STEP = 2;

    private final int[] colors;
    private final float density;
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step = DEFAULT_STEP;

    public GradientView(Context context, int[] colors) {
        super(context);
        // Copied so that later changes to the caller's array do not alter this view's gradient.
        this.colors = colors.clone();
        density = getResources().getDisplayMetrics().density;
        knobPaint.setColor(Color.WHITE);
        knobPaint.setStrokeWidth(3 * density);
        knobPaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
    }

    /** Back to top-to-bottom. */
    public void reset() {
        step = DEFAULT_STEP;
        invalidate();
    }

    /** A new drawable with the colours in the current direction. */
    public GradientDrawable getGradient() {
        // The colours are cloned again so that no drawable is handed this view's own array.
        return new GradientDrawable(ORIENTATIONS[step], colors.clone());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 240 dp square; resolveSize keeps that size unless the parent's measure spec
        // limits it.
        int size = (int) (240 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GradientDrawable gradient = getGradient();
        // A new drawable is built and sized to the view on every draw.
        gradient.setBounds(0, 0, getWidth(), getHeight());
        gradient.draw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The step times 45 degrees, in screen coordinates where y grows downward; for example,
        // step 2 gives 90 degrees and puts the knob below the centre.
        double a = Math.toRadians(step * 45);
        // The knob sits at 70% of the shorter half-size; for example, a 480 x 480 view gives 240 *
        // 0.7 = 168 px.
        float r = Math.min(cx, cy) * 0.7f;
        float kx = cx + (float) Math.cos(a) * r, ky = cy + (float) Math.sin(a) * r;
        canvas.drawLine(cx, cy, kx, ky, knobPaint);
        canvas.drawCircle(kx, ky, 10 * density, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - getWidth() / 2f, dy = e.getY() - getHeight() / 2f;
            // Touches within 8 dp of the centre leave the direction unchanged.
            if (Math.hypot(dx, dy) > 8 * density) {
                // atan2 gives -180 to 180 degrees, so dividing by 45 and rounding gives -4 to 4,
                // and & 7 folds the negatives onto 0 to 7. For example, a touch up and to the
                // right is at -45 degrees, giving -1; -1 & 7 = 7, which is BL_TR.
                step = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)) / 45) & 7;
                invalidate();
            }
            if (getParent() != null) {
                // Stops parents such as a scroll view from taking over the gesture while the knob
                // is being turned.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
