package unnamed;

/** An image drawn behind the photos, tiled (TITLE) or scaled (SCALE). */
public class ImageBackground extends StickerItem {
}
