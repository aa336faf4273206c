package unnamed;

import android.graphics.Bitmap;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;

/**
 * Joins a PhotoEditorView to the free screen. It is made right after a photo is tapped and
 * remembers that photo, so later taps on other photos do not redirect this editor's changes.
 */
public class PhotoEditorBarListener {

    private final editor_FreeCollageActivity activity;
    private final Object photo;

    public PhotoEditorBarListener(editor_FreeCollageActivity activity) {
        this.activity = activity;
        photo = editor_FreeCollageActivity.freeView == null ? null : editor_FreeCollageActivity.freeView.getEditedPhoto();
    }

    /** Shows the edited photo on its card. */
    public void onPhotoChanged(Bitmap bitmap) {
        if (editor_FreeCollageActivity.freeView != null) {
            editor_FreeCollageActivity.freeView.replacePhoto(photo, bitmap);
        }
    }

    public void onClose() {
        activity.onPhotoEditorClosed();
    }
}
