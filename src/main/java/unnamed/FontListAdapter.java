/*
 * Lists the fonts from FontLibrary two per row, each drawn in its own typeface over the sample
 * word "Image". The constructor loads every typeface once. getCount and getView map each row to
 * two consecutive font positions. Tapping a font pushes it to the preview view given through
 * setPreview and records it as selected, which redraws the rows so the chosen font gets the
 * highlight color.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.flow.cross.radiance.R;

import java.util.LinkedList;
import java.util.List;

import research.visulizations.collagemakerphotoeditor.data.lib.InstaTextView;
import research.visulizations.collagemakerphotoeditor.data.view.TextFixedView;

public class FontListAdapter extends BaseAdapter {

    public String sampleText = "";

    /**
     * Position i holds FontLibrary font i; click tags and selectedIndex are positions in this
     * list.
     */
    public List<Typeface> typefaces;

    /**
     * A font position, not a row number; it starts at 0, so the first font is highlighted until
     * another is tapped.
     */
    public int selectedIndex = 0;

    public TextFixedView previewView;

    public Context context;

    public FontListAdapter(Context context) {
        this.context = context;
        this.sampleText = "Image";

        List<Typeface> ftlist = new LinkedList<Typeface>();

        FontLibrary lib = new FontLibrary();
        int count = lib.getCount();

        for (int i = 0; i < count; i++) {
            ftlist.add(lib.getFont(i).getTypeface(context));
        }

        this.typefaces = ftlist;

    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Makes the list rebind its visible rows so getView moves the highlight.
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Rows round up: 6 fonts give 3 rows, and 7 give 4 with the last row holding a single
        // font.
        if (typefaces.size() % 2 == 0) {
            return typefaces.size() / 2;
        } else
            return typefaces.size() / 2 + 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private static class ViewHolder {

        TextView firstLabel;
        TextView secondLabel;
    }

    private class FontClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The tag is the font position that getView stored on this label.
            int index = (Integer) v.getTag();
            // The same position indexes InstaTextView.getTfList(), so the preview gets the font at
            // that position in that list. If setPreview was never called this throws
            // NullPointerException.
            getPreview(FontListAdapter.this).setTextTypeface(InstaTextView.getTfList().get(index));
            getPreview(FontListAdapter.this).getTextDrawer().setTypefaceIndex(index);
            setSelectedIndex(index);
        }
    }

    @Override
    public View getView(int index, View cell, ViewGroup viewGroup) {

        TextView textView1, textView2;

        // A new cell inflates the two-label layout and keeps both labels in a ViewHolder tag; a
        // recycled cell takes them from that tag without another findViewById lookup.
        if (cell == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cell = inflater.inflate(R.layout.font_list_item, null);

            textView1 = (TextView) cell.findViewById(R.id.font_name1);
            textView2 = (TextView) cell.findViewById(R.id.font_name2);

            ViewHolder holder = new ViewHolder();
            holder.firstLabel = textView1;
            holder.secondLabel = textView2;

            cell.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) cell.getTag();
            textView1 = holder.firstLabel;
            textView2 = holder.secondLabel;
        }


        // Row r shows fonts 2r and 2r + 1, so row 3 shows fonts 6 and 7.
        int item1Index = index * 2;

        if (typefaces.size() > item1Index) {
            textView1.setText(this.sampleText);
            textView1.setTypeface(typefaces.get(item1Index));
            textView1.setTag(Integer.valueOf(item1Index));
            textView1.setOnClickListener(new FontClickListener());
        }

        if (typefaces.size() > (item1Index + 1)) {
            textView2.setText(this.sampleText);
            textView2.setTypeface(typefaces.get(item1Index + 1));
            textView2.setTag(Integer.valueOf(item1Index + 1));
            textView2.setOnClickListener(new FontClickListener());
        } else {
            // A recycled cell in an odd count's last row drops the font it showed before.
            textView2.setText("");
            textView2.setOnClickListener(null);
        }


        // At most one label in the row gets fontselect_color; the other branches reset both
        // labels, because a recycled cell keeps its old colors.
        if (selectedIndex == item1Index) {
            textView1.setTextColor(context.getResources().getColor(R.color.fontselect_color));
            textView2.setTextColor(context.getResources().getColor(R.color.font_color));
        } else if (selectedIndex == (item1Index + 1)) {
            textView1.setTextColor(context.getResources().getColor(R.color.font_color));
            textView2.setTextColor(context.getResources().getColor(R.color.fontselect_color));
        } else {
            textView1.setTextColor(context.getResources().getColor(R.color.font_color));
            textView2.setTextColor(context.getResources().getColor(R.color.font_color));
        }

        return cell;
    }

    public static TextFixedView getPreview(FontListAdapter adapter) {
        return adapter.previewView;
    }

    public void setPreview(TextFixedView previewView) {
        this.previewView = previewView;
    }
}
