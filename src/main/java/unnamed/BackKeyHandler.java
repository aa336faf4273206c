package unnamed;

import android.view.KeyEvent;

/** Given the Back key first while a panel is open; returns true when it consumed the key. */
public interface BackKeyHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
