/*
 * Handles the gradient dialog's OK button. It reads a new drawable from the dialog's GradientView
 * and sets it as the background of the static free canvas.
 */
package unnamed;

import android.content.DialogInterface;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;

/** The gradient dialog's OK: the dialog's gradient becomes the free canvas's background. */
public class GradientOkListener implements DialogInterface.OnClickListener {

    private final editor_FreeCollageActivity activity;

    public GradientOkListener(editor_FreeCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the activity's gradientView and the static freeView must be non-null; if either is
        // null, nothing is applied.
        if (activity.gradientView != null && editor_FreeCollageActivity.freeView != null) {
            editor_FreeCollageActivity.freeView.setViewGradientBackground(activity.gradientView.getGradient());
        }
    }
}
