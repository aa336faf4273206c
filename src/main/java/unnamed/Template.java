package unnamed;

import android.content.Context;
import android.graphics.RectF;

import java.util.List;

/** A collage layout: one cell per photo, as fractions (0..1) of the frame, tiling it exactly. */
public class Template extends Asset {
   private final List<RectF> cells;

   public Template(Context context, String name, List<RectF> cells) {
      setContext(context);
      setName(name);
      this.cells = cells;
   }

   public List<RectF> getCells() {
      return cells;
   }
}
