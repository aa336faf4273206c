/*
 * Maps a font index to an asset file name and loads its Typeface on request; getCount gives the
 * number of valid indices.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** The 29 fonts shipped in the assets, in the order the text screens index them. */
public class FontLibrary {

    /**
     * The position in this array is the index the text screens store; .otf and .ttf names are used
     * as they stand.
     */
    private static final String[] FONT_FILES = {
            "1.otf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf",
            "8.ttf", "9.ttf", "10.ttf", "11.ttf", "12.ttf", "13.ttf", "14.ttf",
            "15.ttf", "16.ttf", "17.ttf", "18.otf", "19.ttf", "20.ttf", "21.ttf",
            "22.ttf", "23.ttf", "24.otf", "25.ttf", "26.ttf", "27.ttf", "28.ttf",
            "29.ttf"
    };

    /** One font file of the assets. */
    public static class FontItem {
        private final String fileName;

        public FontItem(String fileName) {
            this.fileName = fileName;
        }

        public Typeface getTypeface(Context context) {
            // Each call loads the font from the assets again; nothing is cached.
            return Typeface.createFromAsset(context.getAssets(), fileName);
        }
    }

    public int getCount() {
        return FONT_FILES.length;
    }

    /**
     * Returns a new FontItem on each call; an index outside 0..28 throws
     * ArrayIndexOutOfBoundsException.
     */
    public FontItem getFont(int index) {
        return new FontItem(FONT_FILES[index]);
    }
}
