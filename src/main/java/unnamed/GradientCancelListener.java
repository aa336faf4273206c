/*
 * Handles the gradient dialog's cancel button by dismissing the dialog without touching any
 * background.
 */
package unnamed;

import android.content.DialogInterface;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;

/** The gradient dialog's cancel: closes it and leaves the background as it was. */
public class GradientCancelListener implements DialogInterface.OnClickListener {

    private final editor_FreeCollageActivity activity;

    public GradientCancelListener(editor_FreeCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Prefers the dialog held in the activity's gradientDialog field; the DialogInterface
        // passed in is dismissed only when that field is null.
        if (activity.gradientDialog != null) {
            activity.gradientDialog.dismiss();
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }
}
