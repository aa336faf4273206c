package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import research.visulizations.collagemakerphotoeditor.data.lib.LibCollageViewSelectorFilterFreeee;

/**
 * The free screen's single-photo editor: a filter strip and Close. Every filter is applied to the
 * photo it was given and reported to the bar listener, which shows it on the canvas.
 */
public class PhotoEditorView extends LinearLayout {

    private Bitmap photo;
    private Bitmap current;
    private Uri imageUri;
    private PhotoEditorBarListener listener;

    public PhotoEditorView(Context context, Bitmap bitmap) {
        super(context);
        photo = bitmap;
        current = bitmap;
        setOrientation(VERTICAL);
        setBackgroundColor(0xEE202020);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        LibCollageViewSelectorFilterFreeee filters = new LibCollageViewSelectorFilterFreeee(context);
        filters.setOnFilterSelectedListener(this::applyFilter);
        addView(filters);
        LinearLayout actions = new LinearLayout(context);
        addAction(actions, "Close", v -> close());
        addView(actions);
    }

    private void addAction(LinearLayout actions, String label, View.OnClickListener click) {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(click);
        actions.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
    }

    public void setOnViewFreePhotoEditorBarListener(PhotoEditorBarListener listener) {
        this.listener = listener;
    }

    /** The photo as edited so far. */
    public Bitmap getBitmap() {
        return current;
    }

    /** m null = no filter. */
    public void applyFilter(ColorMatrix m) {
        current = m == null ? photo : EffectManager.colorFilter(photo, m);
        if (listener != null) {
            listener.onPhotoChanged(current);
        }
    }

    public void close() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /** Drops the listener and the bitmaps (the canvas keeps the one it shows). */
    public void dispose() {
        listener = null;
        photo = null;
        current = null;
    }
}
