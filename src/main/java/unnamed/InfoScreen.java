package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Each label on a bar of its own, over its text, wrapped. */
public class InfoScreen extends ThemedScreen {
    private static int bodyText;
    private static int labelText;
    private static int labelBorder;
    private static int labelFill;
    private static int pageFill;
    private String[] labels;
    private Vector[] texts;

    // Nothing shown here has an icon, so icons is left unused.
    public InfoScreen(String title, String[] labels, String[] texts, String[] icons) {
        super(title);
        this.labels = labels;
        this.texts = new Vector[texts.length];
        for (int i = 0; i < texts.length; i++) {
            this.texts[i] = wrap(texts[i], view.getWidth() - 2 * margin);
        }
    }

    // The texts under the labels.
    public static void setColor(int color) {
        bodyText = color;
    }

    // A label's text, border and fill, and the fill of the page behind them.
    public static void setColors(int text, int border, int fill, int page) {
        labelText = text;
        labelBorder = border;
        labelFill = fill;
        pageFill = page;
    }

    public void clear() {
        labels = new String[0];
    }

    void paintBody(Graphics g, int y, int width, int bottom) {
        g.setColor(pageFill);
        g.fillRect(0, y, width, bottom - y);
        for (int i = 0; i < labels.length; i++) {
            g.setColor(labelFill);
            g.fillRect(0, y, width, rowHeight);
            g.setColor(labelBorder);
            g.drawRect(0, y, width - 1, rowHeight - 1);
            g.setColor(labelText);
            g.drawString(labels[i], margin, y + 2, Graphics.TOP | Graphics.LEFT);
            y += rowHeight;
            g.setColor(bodyText);
            for (int j = 0; j < texts[i].size(); j++, y += font.getHeight()) {
                g.drawString((String) texts[i].elementAt(j), margin, y,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
