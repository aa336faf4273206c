/*
 * Checks under Robolectric the item lists behind the background and font pickers. For
 * BackgroundSource it checks the labels, the colours and the "new" badge of both kinds. For
 * FontListAdapter it checks how fonts pair into rows and that only the selected font is coloured.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.flow.cross.radiance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DecorRulesTest {
   final Context c = RuntimeEnvironment.getApplication();

   /**
    * Every checked asset must carry the label, be marked new, and show white badge text on
    * collage_new_text_bg_color.
    */
   void check(Asset a, String label) {
      assertEquals(label, a.getLabel());
      assertTrue(a.isNew());
      assertEquals(Color.WHITE, a.getNewTextColor());
      assertEquals(c.getColor(R.color.collage_new_text_bg_color), a.getNewTextBackgroundColor());
   }

   int colour(BackgroundSource s, int i) {
      // The cast fails unless the item is a ColorBackground, so each call also checks the item's
      // type.
      return ((ColorBackground) s.getItem(i)).getColor();
   }

   // Rule: BackgroundSource(ctx, 0) colours C1..C28 and (ctx, 1) C1, C2, Color, P1..P19, all with the "new" badge
   @Test
   public void backgroundSourceLabelsAndBadges() {
      BackgroundSource colours = new BackgroundSource(c, 0), images = new BackgroundSource(c, 1);
      assertEquals(28, colours.getCount());
      for (int i = 0; i < 28; i++) {
         check(colours.getItem(i), "C" + (i + 1));
      }
      assertEquals(c.getColor(R.color.collage_bg_fresh1), colour(colours, 0));
      // The last of the 28 colour items is collage_bg_fresh29, not fresh28.
      assertEquals(c.getColor(R.color.collage_bg_fresh29), colour(colours, 27));
      assertEquals(22, images.getCount());
      check(images.getItem(0), "C1");
      check(images.getItem(1), "C2");
      assertEquals(c.getColor(R.color.white), colour(images, 0));
      assertEquals(c.getColor(R.color.collage_bg_fresh30), colour(images, 1));
      check(images.getItem(2), "Color");
      for (int i = 3; i < 22; i++) {
         check(images.getItem(i), "P" + (i - 2));
         // Each image item from index 3 on must also have an icon bitmap.
         assertNotNull(images.getItem(i).getIconBitmap());
      }
      // Kind 2 gives an empty source.
      assertEquals(0, new BackgroundSource(c, 2).getCount());
   }

   TextView slot(View row, int id) {
      return row.findViewById(id);
   }

   // Rule: FontListAdapter shows two fonts a row (an odd count rounds up) and colours only the selected font
   @Test
   public void fontListRowsAndSelection() {
      FontListAdapter f = new FontListAdapter(c);
      ListView parent = new ListView(c);
      int normal = c.getColor(R.color.font_color), selected = c.getColor(R.color.fontselect_color);
      // 15 rows hold 29 fonts: row 14 has a second slot with no tag, and 29 / 2 rounded up is 15.
      assertEquals(15, f.getCount());
      f.setSelectedIndex(3);
      View row = f.getView(1, null, parent);
      assertEquals(normal, slot(row, R.id.font_name1).getCurrentTextColor());
      // Font 3 is the second slot of row 1, since row r shows fonts 2r and 2r + 1.
      assertEquals(selected, slot(row, R.id.font_name2).getCurrentTextColor());
      assertSame(f.typefaces.get(3), slot(row, R.id.font_name2).getTypeface());
      f.setSelectedIndex(2);
      // Reusing the row as convertView must also reset the slot that is no longer selected to the
      // normal colour.
      f.getView(1, row, parent);
      assertEquals(selected, slot(row, R.id.font_name1).getCurrentTextColor());
      assertEquals(normal, slot(row, R.id.font_name2).getCurrentTextColor());
      row = f.getView(0, null, parent);
      assertEquals(normal, slot(row, R.id.font_name1).getCurrentTextColor());
      assertEquals(normal, slot(row, R.id.font_name2).getCurrentTextColor());
      row = f.getView(14, null, parent);
      assertEquals(28, slot(row, R.id.font_name1).getTag());
      assertNull(slot(row, R.id.font_name2).getTag());
      // Four fonts give exactly two rows, with no spare row.
      f.typefaces = f.typefaces.subList(0, 4);
      assertEquals(2, f.getCount());
   }
}
