package unnamed;

/** Looks of the colour picker's swatches. */
public final class ColorPickerTheme {

    /** FLOWER: plain round swatches; CIRCLE: round swatches with a white ring. */
    public enum DecorationKind {FLOWER, CIRCLE}

    private ColorPickerTheme() {
    }
}
