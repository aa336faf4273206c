/*
 * Builds a fixed, ordered catalogue of collage backgrounds and serves it through the ItemProvider
 * methods getCount and getItem. The constructor picks one of two sets by selectID. Set 0 holds
 * only solid-color entries. Set 1 holds two colors, a "Color" entry and nineteen bundled images.
 * Each entry is made by createColorItem or createAssetItem, which both read the context field, so
 * that field is set before any entry is built; any selectID other than 0 or 1 leaves the list
 * empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.flow.cross.radiance.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundSource implements ItemProvider {
    /**
     * Used by both factory methods to load resources and passed to every entry through setContext.
     */
    public Context context;
    /**
     * Filled once by the constructor; getCount and getItem read it directly, and because it is
     * public, any outside change to it alters what they return.
     */
    public List<Asset> items = new ArrayList<>();

    /**
     * selectID 0 yields 28 entries and selectID 1 yields 22; any other value yields none, so
     * getCount returns 0 and every getItem call throws IndexOutOfBoundsException.
     */
    public BackgroundSource(Context c, int selectID) {

        // Must stay before the first create call, since both factory methods call
        // context.getResources() and pass context on to the entry.
        context = c;
        items.clear();

        // The index argument runs from 2 to 29, so createColorItem labels these C1 to C28 in
        // order; labels follow the index, not the number inside each name.
        if (selectID == 0) {
            items.add(createColorItem("bg_fresh1", R.color.collage_bg_fresh1, 2));
            items.add(createColorItem("bg_fresh2", R.color.collage_bg_fresh2, 3));
            items.add(createColorItem("bg_fresh3", R.color.collage_bg_fresh3, 4));
            items.add(createColorItem("bg_fresh4", R.color.collage_bg_fresh4, 5));
            items.add(createColorItem("bg_fresh5", R.color.collage_bg_fresh5, 6));
            items.add(createColorItem("bg_fresh6", R.color.collage_bg_fresh6, 7));
            items.add(createColorItem("bg_fresh7", R.color.collage_bg_fresh7, 8));
            items.add(createColorItem("bg_fresh8", R.color.collage_bg_fresh8, 9));
            items.add(createColorItem("bg_fresh9", R.color.collage_bg_fresh9, 10));
            items.add(createColorItem("bg_fresh10", R.color.collage_bg_fresh10, 11));
            items.add(createColorItem("bg_fresh11", R.color.collage_bg_fresh11, 12));
            items.add(createColorItem("bg_fresh12", R.color.collage_bg_fresh12, 13));
            items.add(createColorItem("bg_fresh13", R.color.collage_bg_fresh13, 14));
            items.add(createColorItem("bg_fresh14", R.color.collage_bg_fresh14, 15));
            items.add(createColorItem("bg_fresh15", R.color.collage_bg_fresh15, 16));
            items.add(createColorItem("bg_fresh16", R.color.collage_bg_fresh16, 17));
            items.add(createColorItem("bg_fresh17", R.color.collage_bg_fresh17, 18));
            items.add(createColorItem("bg_fresh18", R.color.collage_bg_fresh18, 19));
            items.add(createColorItem("bg_fresh19", R.color.collage_bg_fresh19, 20));
            items.add(createColorItem("bg_fresh20", R.color.collage_bg_fresh20, 21));
            items.add(createColorItem("bg_fresh21", R.color.collage_bg_fresh21, 22));
            items.add(createColorItem("bg_fresh22", R.color.collage_bg_fresh22, 23));
            items.add(createColorItem("bg_fresh23", R.color.collage_bg_fresh23, 24));
            items.add(createColorItem("bg_fresh24", R.color.collage_bg_fresh24, 25));
            items.add(createColorItem("bg_fresh25", R.color.collage_bg_fresh25, 26));
            items.add(createColorItem("bg_fresh27", R.color.collage_bg_fresh27, 27));
            items.add(createColorItem("bg_fresh28", R.color.collage_bg_fresh28, 28));
            items.add(createColorItem("bg_fresh29", R.color.collage_bg_fresh29, 29));
        } else if (selectID == 1) {
            // Set 1 starts its color labels over: white at index 2 becomes C1 and bg_fresh30 at
            // index 3 becomes C2.
            items.add(createColorItem("bg_fresh0", R.color.white, 2));
            items.add(createColorItem("bg_fresh30", R.color.collage_bg_fresh30, 3));
            // Index -1 is the only case createAssetItem labels "Color" instead of with a P number;
            // its image and icon are the same file.
            items.add(createAssetItem("basic_color", StickerItem.DisplayMode.SCALE,
                    "background" + "/color_icon.png",
                    "background" + "/color_icon.png",
                    -1
            ));
            // The image entries pass indices 0 to 18 and are labelled P1 to P19; they all share
            // the name "basic_01", so they differ only in label and file paths.
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_1.png",
                    "background" + "/basic/basic_1_i.png",
                    0
            ));

            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_2.jpg",
                    "background" + "/basic/basic_2_i.jpg",
                    1
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_3.jpg",
                    "background" + "/basic/basic_3_i.jpg",
                    2
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_4.png",
                    "background" + "/basic/basic_4_i.png",
                    3
            ));

            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_5.png",
                    "background" + "/basic/basic_5_i.png",
                    4
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_6.png",
                    "background" + "/basic/basic_6_i.jpg",
                    5
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_7.png",
                    "background" + "/basic/basic_7_i.jpg",
                    6
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_8.png",
                    "background" + "/basic/basic_8_i.jpg",
                    7
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_9.png",
                    "background" + "/basic/basic_9_i.jpg",
                    8
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_10.png",
                    "background" + "/basic/basic_10_i.jpg",
                    9
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_11.png",
                    "background" + "/basic/basic_11_i.jpg",
                    10
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_12.png",
                    "background" + "/basic/basic_12_i.jpg",
                    11
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_13.png",
                    "background" + "/basic/basic_13_i.jpg",
                    12
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_14.png",
                    "background" + "/basic/basic_14_i.jpg",
                    13
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_15.png",
                    "background" + "/basic/basic_15_i.jpg",
                    14
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_16.png",
                    "background" + "/basic/basic_16_i.jpg",
                    15
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_17.png",
                    "background" + "/basic/basic_17_i.jpg",
                    16
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_18.png",
                    "background" + "/basic/basic_18_i.jpg",
                    17
            ));
            items.add(createAssetItem("basic_01", StickerItem.DisplayMode.SCALE,
                    "background" + "/basic/basic_19.png",
                    "background" + "/basic/basic_19_i.jpg",
                    18
            ));
        }
    }

    /**
     * Builds an image background whose full image and icon are both given the ASSERT kind, with
     * paths such as "background/basic/basic_1.png". The label is "Color" for index -1, otherwise
     * "P" followed by index + 1, so index 0 gives P1 and index 18 gives P19. mode is stored as
     * given, and every call in the constructor passes SCALE.
     */
    public ImageBackground createAssetItem(String name, StickerItem.DisplayMode mode, String assetImage, String assetThumb, int index) {
        ImageBackground b = new ImageBackground();
        b.setContext(context);
        b.setName(name);

        b.setImageFileName(assetImage);
        b.setImageType(Asset.AssetKind.ASSERT);
        b.setIconFileName(assetThumb);
        b.setIconType(Asset.AssetKind.ASSERT);
        b.setDisplayMode(mode);
        if (index == -1) {
            b.setLabel("Color");
        } else {
            b.setLabel("P" + (index + 1));
        }
        // Every entry is marked new. The badge text is white, drawn on the
        // collage_new_text_bg_color background.
        b.setIsNew(true);
        b.setNewTextColor(Color.WHITE);
        b.setNewTextBackgroundColor(context.getResources().getColor(R.color.collage_new_text_bg_color));
        return b;
    }

    @Override
    public int getCount() {
        // Returns 0 when selectID matched neither set.
        return items.size();
    }

    /**
     * Builds a solid-color entry. color is a color resource id stored through setColorRes, not a
     * resolved ARGB value. The label is "C" followed by index - 1, so index 2 gives C1 and index
     * 29 gives C28. The new-badge settings match those of createAssetItem.
     */
    public ColorBackground createColorItem(String name, int color, int index) {
        ColorBackground b = new ColorBackground();
        b.setContext(context);
        b.setName(name);
        b.setColorRes(color);
        b.setLabel("C" + (index - 1));
        b.setIsNew(true);
        b.setNewTextColor(Color.WHITE);
        b.setNewTextBackgroundColor(context.getResources().getColor(R.color.collage_new_text_bg_color));
        return b;
    }

    /**
     * Returns entries in insertion order; ArrayList.get throws IndexOutOfBoundsException for i
     * below 0 or at or above getCount().
     */
    @Override
    public Asset getItem(int i) {
        return items.get(i);
    }
}
