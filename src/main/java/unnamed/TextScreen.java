package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** A titled text, wrapped to the screen's width; up and down scroll it a line at a time. */
public class TextScreen extends ThemedScreen {
    private Vector lines;
    // The line shown at the top.
    private int first;

    public TextScreen(String title, String text) {
        super(title);
        lines = wrap(text, view.getWidth() - 2 * margin);
    }

    public void clear() {
        lines.removeAllElements();
        first = 0;
    }

    void keyPressed(int key, int action) {
        if (action == Canvas.UP && first > 0) {
            first--;
        } else if (action == Canvas.DOWN && first < lines.size() - 1) {
            first++;
        }
    }

    void paintBody(Graphics g, int y, int width, int bottom) {
        g.setColor(textColor);
        for (int i = first; i < lines.size() && y + font.getHeight() <= bottom; i++) {
            g.drawString((String) lines.elementAt(i), margin, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight();
        }
    }
}
