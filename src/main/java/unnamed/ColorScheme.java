package unnamed;

/** The colours of the frame round every screen. */
public class ColorScheme {
    static int leftLabel;
    static int rightLabel;
    static int titleLine;
    static int softKeyLine;

    // The labels of the left and right soft keys.
    public static void setTextColors(int left, int right) {
        leftLabel = left;
        rightLabel = right;
    }

    // The line under the title bar and the line over the soft-key bar.
    public static void setBorderColors(int title, int softKeys) {
        titleLine = title;
        softKeyLine = softKeys;
    }
}
