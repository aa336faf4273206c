/*
 * Forwards every change of the blur slider to the free-collage screen, whether the user or code
 * made it, and stores the value in seekProgress before asking for the preview.
 */
package unnamed;

import android.widget.SeekBar;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;

/** The blurred-background slider (0..400): remembers the value and shows the blur preview. */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final editor_FreeCollageActivity activity;

    public SeekBarListener(editor_FreeCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is stored first, so anything that reads seekProgress during or after the
        // preview sees the same value.
        activity.seekProgress = progress;
        editor_FreeCollageActivity.invokeBlurPreview(activity, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
