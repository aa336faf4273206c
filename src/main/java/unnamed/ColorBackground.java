package unnamed;

import android.graphics.Color;

/** A plain colour behind the photos, given as a colour resource or as a colour value. */
public class ColorBackground extends Asset {

    private int colorRes = 0;
    private int color = Color.WHITE;

    /** Takes a colour resource id and resolves it through the item's context (set it first). */
    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
        if (getContext() != null) {
            color = getContext().getResources().getColor(colorRes);
            this.colorRes = 0;
        }
    }

    public void setColor(int color) {
        this.colorRes = 0;
        this.color = color;
    }

    public int getColor() {
        if (colorRes != 0 && getContext() != null) {
            setColorRes(colorRes);
        }
        return color;
    }
}
