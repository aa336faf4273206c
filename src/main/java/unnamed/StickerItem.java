package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** An item with an image file (a sticker, or an image background) that can be decoded. */
public class StickerItem extends Asset {

    /** How an image background fills the canvas: TITLE tiles it, SCALE stretches it. */
    public enum DisplayMode {TITLE, SCALE}

    /** Told the outcome of loadBitmap. */
    public interface StickerItemListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onLoadFailed();
    }

    private String imageFileName;
    private AssetKind imageType = AssetKind.ASSERT;
    private DisplayMode displayMode = DisplayMode.SCALE;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public AssetKind getImageType() {
        return imageType;
    }

    public void setImageType(AssetKind imageType) {
        this.imageType = imageType;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    /** The image decoded with the item's own context; null on failure. */
    public Bitmap getImageBitmap() {
        return decodeFile(getContext(), imageFileName, imageType);
    }

    /**
     * Decodes the image on the calling thread and reports it: onBitmapLoaded with the bitmap, or
     * onLoadFailed when it cannot be read.
     */
    public void loadBitmap(Context context, StickerItemListener listener) {
        Bitmap bitmap = decodeFile(context != null ? context : getContext(), imageFileName, imageType);
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onBitmapLoaded(bitmap);
        } else {
            listener.onLoadFailed();
        }
    }
}
