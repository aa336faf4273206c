package unnamed;

import android.graphics.Bitmap;

/** Box blur in plain Java. */
public class BlurUtil {

    /**
     * A blurred ARGB_8888 copy of src: two rounds of a horizontal then a vertical box of
     * 2 * radius + 1 pixels (edges repeat), close to a Gaussian. radius <= 0 gives a plain copy.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (radius <= 0) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int round = 0; round < 2; round++) {
            boxPass(pixels, temp, h, w, w, 1, radius);
            boxPass(temp, pixels, w, h, 1, w, radius);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** lines of len pixels each; line i starts at i * lineStep, its pixels are step apart. */
    private static void boxPass(int[] in, int[] out, int lines, int len, int lineStep, int step, int r) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24;
                red += (p >> 16) & 255;
                g += (p >> 8) & 255;
                b += p & 255;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | b / div;
                int leaving = in[base + Math.max(i - r, 0) * step];
                int entering = in[base + Math.min(i + r + 1, len - 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 255) - ((leaving >> 16) & 255);
                g += ((entering >> 8) & 255) - ((leaving >> 8) & 255);
                b += (entering & 255) - (leaving & 255);
            }
        }
    }
}
