/*
 * Builds the frames and their thumbnails once, in the constructor. For each of FRAME_COUNT frames
 * it creates a FilterState, decodes the full image, shrinks it to a 64 dp thumbnail and adds a
 * labelled cell to the strip. A tap looks the frame up by its zero-based position and passes it to
 * the listener, if one is set. dispose() frees the thumbnails and removes the panel's views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame picker: a strip of thumbnails of the frames frame/frame_1.png .. frame_6.png of the
 * assets, each a FilterState named "frame_N"; a tap reports the frame and its position.
 */
public class FramePanel extends android.widget.RelativeLayout {

    public interface TemplateFrameListener {
        void onTemplateFrameSelected(Asset asset, int position);
    }

    public static final int FRAME_COUNT = 6;

    /**
     * Filled in position order in the constructor, so frames.get(position) matches the tapped
     * cell.
     */
    private final List<FilterState> frames = new ArrayList<>();
    /**
     * Holds only thumbnails that decoded; a frame whose image failed has no entry here, so indices
     * need not match frames.
     */
    private final List<Bitmap> thumbs = new ArrayList<>();
    private TemplateFrameListener listener;

    public FramePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout strip = PanelUi.strip(this, 120);
        int size = DisplayUtil.dpToPx(context, 64);
        for (int i = 1; i <= FRAME_COUNT; i++) {
            FilterState frame = new FilterState();
            frame.setContext(context);
            frame.setName("frame_" + i);
            frame.setLabel("Frame " + i);
            frame.setImageFileName("frame/frame_" + i + ".png");
            frames.add(frame);

            ImageView image = PanelUi.image(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setBackgroundColor(0xFF888888);
            Bitmap full = frame.getImageBitmap();
            if (full != null) {
                // Scales by the longer side so the whole frame fits in 64 dp: at 192 px, a
                // 1080x1920 image gets 0.1, giving 108x192.
                float scale = (float) size / Math.max(full.getWidth(), full.getHeight());
                Bitmap thumb = Bitmap.createScaledBitmap(full, Math.max(1, Math.round(full.getWidth() * scale)),
                        Math.max(1, Math.round(full.getHeight() * scale)), true);
                // createScaledBitmap can return the source itself when the size is unchanged, and
                // recycling it then would destroy the thumbnail.
                if (thumb != full) {
                    full.recycle();
                }
                thumbs.add(thumb);
                image.setImageBitmap(thumb);
            }
            View cell = PanelUi.cell(context, image, frame.getLabel(), 64);
            // Frames are numbered from 1 but positions from 0, so frame_1 reports position 0.
            final int position = i - 1;
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTemplateFrameSelected(frames.get(position), position);
                }
            });
            strip.addView(cell);
        }
    }

    public void setOnTemplateFrameSelectorListener(TemplateFrameListener listener) {
        this.listener = listener;
    }

    /** Drops the listener and the thumbnails. */
    public void dispose() {
        listener = null;
        removeAllViews();
        for (Bitmap thumb : thumbs) {
            // recycle() is skipped for bitmaps that are already recycled.
            if (!thumb.isRecycled()) {
                thumb.recycle();
            }
        }
        thumbs.clear();
    }
}
