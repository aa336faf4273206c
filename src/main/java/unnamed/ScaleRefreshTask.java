package unnamed;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;

/** Run after a ratio change: lays the free canvas out for its new size and redraws it. */
public class ScaleRefreshTask implements Runnable {

    private final editor_FreeCollageActivity activity;

    public ScaleRefreshTask(editor_FreeCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (editor_FreeCollageActivity.freeView != null) {
            editor_FreeCollageActivity.freeView.setCanvasSize(activity.canvasWidth, activity.canvasHeight);
            editor_FreeCollageActivity.freeView.refresh();
        }
    }
}
