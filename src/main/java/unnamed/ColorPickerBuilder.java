/*
 * Setters chain on one builder, and build() turns the settings into an AlertDialog with a preview
 * strip above a swatch grid. The palette is density greys followed by four tone rows of density
 * hues, so the default density of 10 gives 50 swatches in 5 rows. selectedColor is the shared
 * state: it starts as the initial colour; each tap updates it and the preview, redraws the grid so
 * the ring moves, and reports it; the positive button passes on whatever value it holds when
 * pressed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a colour-picker dialog: a preview of the chosen colour above a grid of round swatches,
 * density columns wide (a row of greys, then rows of hues from light to dark). The initial colour
 * starts selected; a tap selects a swatch and reports it; the positive button reports the
 * selected colour.
 */
public class ColorPickerBuilder {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public interface OkListener {
        void onClick(DialogInterface dialog, int color);
    }

    /**
     * Height of each swatch row in dp; build also uses it to size the grid.
     */
    private static final int SWATCH_DP = 24;

    private final Context context;
    private String title;
    private int selectedColor = Color.WHITE;
    /**
     * Only CIRCLE changes the look, giving unselected swatches a white ring; every other kind gets
     * a thin grey one.
     */
    private ColorPickerTheme.DecorationKind decoration = ColorPickerTheme.DecorationKind.FLOWER;
    private int density = 10;
    private OnColorSelectedListener selectedListener;
    private String positiveText;
    private OkListener okListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean cancelable = true;
    /**
     * Default accent, used for both the selection ring and the button text.
     */
    private int accentColor = 0xFF33B5E5;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder setInitialColor(int color) {
        this.selectedColor = color;
        return this;
    }

    public ColorPickerBuilder setDecorationKind(ColorPickerTheme.DecorationKind kind) {
        this.decoration = kind;
        return this;
    }

    /** Swatches per row (at least 2). */
    public ColorPickerBuilder setDensity(int density) {
        // Kept at 2 or more because density - 1 is a divisor in the grey ramp, and 1 would make it
        // zero.
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, OkListener listener) {
        this.positiveText = text;
        this.okListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ColorPickerBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Colour of the selection ring and of the dialog's buttons. */
    public ColorPickerBuilder setAccentColor(int color) {
        this.accentColor = color;
        return this;
    }

    /** The palette: density greys from white to black, then each of density hues at four tones. */
    public List<Integer> getPalette() {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < density; i++) {
            // Grey level falls linearly from 255 to 0; with density 10, i = 0 gives 255, i = 1
            // gives round(226.67) = 227, and i = 9 gives 0.
            int v = Math.round(255f * (density - 1 - i) / (density - 1));
            colors.add(Color.rgb(v, v, v));
        }
        // Each pair is saturation then value: two pale rows, one full row, then a darker row at
        // value 0.6.
        float[][] tones = {{0.35f, 1f}, {0.7f, 1f}, {1f, 1f}, {1f, 0.6f}};
        for (float[] tone : tones) {
            for (int i = 0; i < density; i++) {
                // Hues are spaced evenly around the circle and stop short of 360; density 10 gives
                // 0, 36, ... 324 degrees.
                colors.add(Color.HSVToColor(new float[]{360f * i / density, tone[0], tone[1]}));
            }
        }
        return colors;
    }

    public AlertDialog build() {
        final List<Integer> palette = getPalette();
        int pad = DisplayUtil.dpToPx(context, 12);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        final View preview = new View(context);
        preview.setBackgroundColor(selectedColor);
        content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(context, 36)));

        GridView grid = new GridView(context);
        grid.setNumColumns(density);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        int gap = DisplayUtil.dpToPx(context, 4);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setPadding(0, pad, 0, 0);
        final SwatchAdapter adapter = new SwatchAdapter(palette);
        grid.setAdapter(adapter);
        // A tap stores the colour, recolours the preview, and notifies the adapter so every cell
        // rechecks whether it carries the ring. The listener hears every tap, not only the final
        // choice.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            selectedColor = palette.get(position);
            preview.setBackgroundColor(selectedColor);
            adapter.notifyDataSetChanged();
            if (selectedListener != null) {
                selectedListener.onColorSelected(selectedColor);
            }
        });
        // A fixed height, so every row shows whatever measure mode the dialog uses.
        int rows = (palette.size() + density - 1) / density;
        // rows is a ceiling division: 50 swatches at density 10 give 5 rows, and the height is top
        // padding plus 5 rows of 24dp plus 4 gaps of 4dp, about 12 + 120 + 16 = 148dp in pixels.
        int gridHeight = pad + rows * DisplayUtil.dpToPx(context, SWATCH_DP) + (rows - 1) * gap;
        content.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridHeight));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(content);
        builder.setCancelable(cancelable);
        // Each button is added only when its text is set; the positive one reports selectedColor
        // as it stands at the moment of the press.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (d, which) -> {
                if (okListener != null) {
                    okListener.onClick(d, selectedColor);
                }
            });
        }
        if (negativeText != null) {
            // The negative listener is passed straight through, so it gets the dialog and the
            // button id, not a colour.
            builder.setNegativeButton(negativeText, negativeListener);
        }
        final AlertDialog dialog = builder.create();
        // The button views exist only once the dialog is shown, so they are tinted here; the null
        // checks cover buttons that were never added.
        dialog.setOnShowListener(d -> {
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
            }
            if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
            }
        });
        return dialog;
    }

    private class SwatchAdapter extends BaseAdapter {
        private final List<Integer> colors;

        SwatchAdapter(List<Integer> colors) {
            this.colors = colors;
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int position) {
            return colors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cell, ViewGroup parent) {
            if (cell == null) {
                cell = new View(parent.getContext());
                cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dpToPx(parent.getContext(), SWATCH_DP)));
            }
            int color = colors.get(position);
            // A new oval drawable on every bind, so the ring always matches the current selection.
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(color);
            int ring = DisplayUtil.dpToPx(parent.getContext(), 2);
            // Matched by value, so if the initial colour is in the palette that swatch starts
            // ringed; if it is not, no swatch is ringed until a tap.
            if (color == selectedColor) {
                // The selection ring is one pixel thicker than the CIRCLE ring, so it stands out
                // in that mode too.
                swatch.setStroke(ring + 1, accentColor);
            } else if (decoration == ColorPickerTheme.DecorationKind.CIRCLE) {
                swatch.setStroke(ring, Color.WHITE);
            } else {
                swatch.setStroke(1, 0xFF808080);
            }
            cell.setBackground(swatch);
            return cell;
        }
    }
}
