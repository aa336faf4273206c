package unnamed;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates for a number of photos. A layout is a stack of bands (rows or columns), each band
 * split into equal cells, so the cells always tile the frame.
 */
public class TemplateProvider {
   /**
    * Layouts for 1..9 photos: 'r' = bands are rows, 'c' = bands are columns, upper case = the first
    * band is twice as large as the others; each digit is the number of cells in one band.
    */
   private static final String[][] LAYOUTS = {
         {"r1"},
         {"c11", "r11", "C11", "R11"},
         {"c12", "r12", "c111", "r111", "C12", "R12"},
         {"r22", "c13", "r13", "c1111", "C13", "R13"},
         {"r23", "r32", "c23", "c32", "R122", "C122"},
         {"r33", "r222", "R123", "C123", "r213", "c213"},
         {"r34", "r43", "r232", "c232", "R133", "C133"},
         {"r44", "r2222", "r323", "c323", "R134", "C134"},
         {"r333", "r414", "c414", "R144", "C144", "r3222"}};

   private final List<Template> templates = new ArrayList<>();

   public TemplateProvider(Context context, int count) {
      if (count <= 0) {
         return;
      }
      if (count <= LAYOUTS.length) {
         for (String spec : LAYOUTS[count - 1]) {
            int[] bands = new int[spec.length() - 1];
            for (int i = 0; i < bands.length; i++) {
               bands[i] = spec.charAt(i + 1) - '0';
            }
            char kind = spec.charAt(0);
            add(context, count, Character.toLowerCase(kind) == 'c', Character.isUpperCase(kind), bands);
         }
      } else {
         // A near-square grid: as many rows as needed, the cells spread evenly over them.
         int columns = (int) Math.ceil(Math.sqrt(count));
         int rows = (count + columns - 1) / columns;
         int[] bands = new int[rows];
         for (int i = 0; i < rows; i++) {
            bands[i] = count / rows + (i < count % rows ? 1 : 0);
         }
         add(context, count, false, false, bands);
         add(context, count, true, false, bands);
      }
   }

   /**
    * The one-photo form. A single photo always fills the whole frame (cells cover the frame), so
    * the photo's size does not change the layouts.
    */
   public TemplateProvider(Context context, int count, int photoWidth, int photoHeight) {
      this(context, count);
   }

   public Template getTemplate(int index) {
      return index >= 0 && index < templates.size() ? templates.get(index) : null;
   }

   public int getCount() {
      return templates.size();
   }

   private void add(Context context, int count, boolean columns, boolean bigFirst, int[] bands) {
      int total = bands.length + (bigFirst ? 1 : 0);
      List<RectF> cells = new ArrayList<>();
      int start = 0;
      for (int b = 0; b < bands.length; b++) {
         int end = start + (b == 0 && bigFirst ? 2 : 1);
         float a0 = (float) start / total;
         float a1 = (float) end / total;
         for (int j = 0; j < bands[b]; j++) {
            float c0 = (float) j / bands[b];
            float c1 = (float) (j + 1) / bands[b];
            cells.add(columns ? new RectF(a0, c0, a1, c1) : new RectF(c0, a0, c1, a1));
         }
         start = end;
      }
      templates.add(new Template(context, count + "_" + (templates.size() + 1), cells));
   }
}
