package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The image backgrounds of BackgroundSource(context, 1), without its "Color" entry. */
public class TemplateAdapter {

    private final List<ImageBackground> items = new ArrayList<>();

    /** type and listener are accepted for the free screen's call (it passes 2 and null) and unused. */
    public TemplateAdapter(Context context, int type, Object listener) {
        BackgroundSource source = new BackgroundSource(context, 1);
        for (int i = 0; i < source.getCount(); i++) {
            Asset asset = source.getItem(i);
            if (asset instanceof ImageBackground && !"Color".equals(asset.getLabel())) {
                items.add((ImageBackground) asset);
            }
        }
    }

    public int getCount() {
        return items.size();
    }

    public ImageBackground getRes(int position) {
        return items.get(position);
    }
}
