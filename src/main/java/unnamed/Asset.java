package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of every picker item (backgrounds, frames, stickers, templates): a name, a label shown
 * under the item, an optional icon and an optional "new" badge.
 */
public class Asset {

    /** Where a file lives: in the app's assets (the constant is spelled ASSERT) or on disk. */
    public enum AssetKind {ASSERT, CACHE}

    private String name;
    private Context context;
    private String label;
    private boolean isNew;
    private int newTextColor = Color.WHITE;
    private int newTextBackgroundColor = Color.RED;
    private String iconFileName;
    private AssetKind iconType = AssetKind.ASSERT;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getNewTextColor() {
        return newTextColor;
    }

    public void setNewTextColor(int color) {
        this.newTextColor = color;
    }

    public int getNewTextBackgroundColor() {
        return newTextBackgroundColor;
    }

    public void setNewTextBackgroundColor(int color) {
        this.newTextBackgroundColor = color;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setIconType(AssetKind iconType) {
        this.iconType = iconType;
    }

    /** The icon decoded from its file, or null when there is no icon or it cannot be read. */
    public Bitmap getIconBitmap() {
        return decodeFile(context, iconFileName, iconType);
    }

    /**
     * Decodes path from the assets (ASSERT) or from the file system (CACHE). Returns null when
     * anything is missing or the file cannot be decoded.
     */
    public static Bitmap decodeFile(Context context, String path, AssetKind kind) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (kind == AssetKind.CACHE) {
            return BitmapFactory.decodeFile(path);
        }
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
