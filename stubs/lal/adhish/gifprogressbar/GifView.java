/* Plain stand-in for lal.adhish.gifprogressbar.GifView (an animated-GIF progress view), which is
 * not available here: an ImageView that shows the drawable it is given, without animation. */
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

   public GifView(Context context) {
      super(context);
   }

   public GifView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
