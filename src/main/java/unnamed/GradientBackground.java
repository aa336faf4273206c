package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/** A two-colour linear gradient behind the photos. */
public class GradientBackground extends Asset {

    private int startColor = Color.WHITE;
    private int endColor = Color.BLACK;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

    public GradientBackground() {
    }

    public GradientBackground(int startColor, int endColor) {
        setColors(startColor, endColor);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }

    /** A new drawable each call, so a view using it never shares its bounds with another. */
    public GradientDrawable getGradient() {
        return new GradientDrawable(orientation, new int[]{startColor, endColor});
    }
}
