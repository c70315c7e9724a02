package unnamed;

import javax.microedition.lcdui.Graphics;

/** A text field over a list of choices: typed characters go to the field. */
public class Palette extends Screen {
    private static int fieldText;
    private static int fieldFill;
    private static int fieldBorder;
    private final StringBuffer text = new StringBuffer();

    // No choice has an icon, so icons is left unused.
    Palette(String title, String[] icons, String[] texts) {
        super(title, texts);
    }

    // The field's text, with its caret, its fill and its border.
    public static void setColors(int text, int fill, int border) {
        fieldText = text;
        fieldFill = fill;
        fieldBorder = border;
    }

    public String getText() {
        return text.toString();
    }

    // Puts text back without telling changed().
    public void setText(String text) {
        this.text.setLength(0);
        this.text.append(text);
    }

    public void clear() {
        text.setLength(0);
        changed();
    }

    public void setChoices(String[] icons, String[] texts) {
        items = texts;
    }

    // Called after every change of the text from a key or from clear().
    void changed() {}

    void keyPressed(int key, int action) {
        // MIDP hands a typed key over as its character's code; other keys are negative.
        if (key >= ' ') {
            text.append((char) key);
            changed();
        } else {
            super.keyPressed(key, action);
        }
    }

    void paintBody(Graphics g, int y, int width, int bottom) {
        String shown = text.toString();
        g.setColor(fieldFill);
        g.fillRect(margin, y + 2, width - 2 * margin, rowHeight);
        g.setColor(fieldBorder);
        g.drawRect(margin, y + 2, width - 2 * margin - 1, rowHeight - 1);
        g.setColor(fieldText);
        g.drawString(shown, 2 * margin, y + 4, Graphics.TOP | Graphics.LEFT);
        int caret = 2 * margin + font.stringWidth(shown);
        g.drawLine(caret, y + 4, caret, y + rowHeight);
        super.paintBody(g, y + rowHeight + 4, width, bottom);
    }
}
