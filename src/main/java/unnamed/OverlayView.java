package unnamed;

import android.content.Context;
import android.view.View;

/** A plain layer view that the screens keep in a field and remove from their layouts. */
public class OverlayView extends View {
    public OverlayView(Context context) {
        super(context);
    }
}
