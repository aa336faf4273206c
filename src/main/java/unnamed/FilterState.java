package unnamed;

import android.graphics.Bitmap;

/** A frame: an image from the assets drawn over the whole collage. */
public class FilterState extends Asset {

    private String imageFileName;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /** The frame image decoded from the assets; null on failure. */
    public Bitmap getImageBitmap() {
        return decodeFile(getContext(), imageFileName, AssetKind.ASSERT);
    }
}
