package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * A titled list: up and down move the selection, and FIRE hands List.SELECT_COMMAND to the
 * listener.
 */
public class Screen extends ThemedScreen {
    private static int tint;
    public int selectedIndex;
    String[] items;
    private Image header;
    private int headerColor;

    Screen(String title, String[] items) {
        super(title);
        this.items = items;
    }

    // The scroll bar of a list longer than the screen.
    public static void setTint(int color) {
        tint = color;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    // The image is drawn at the head of the list on a band of color; null shows no header.
    public void setHeader(String image, int color) {
        header = load(image);
        headerColor = color;
    }

    public void clear() {
        items = new String[0];
        header = null;
    }

    void keyPressed(int key, int action) {
        if ((action == Canvas.UP || action == Canvas.DOWN) && items.length > 0) {
            selectedIndex = (selectedIndex + (action == Canvas.UP ? items.length - 1 : 1))
                    % items.length;
        } else if (action == Canvas.FIRE) {
            fire(List.SELECT_COMMAND);
        }
    }

    void paintBody(Graphics g, int y, int width, int bottom) {
        if (header != null) {
            g.setColor(headerColor);
            g.fillRect(0, y, width, header.getHeight());
            g.drawImage(header, width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += header.getHeight();
        }
        int first = paintList(g, items, selectedIndex, y, width, bottom, textColor, selectedText,
                selectedBorder);
        int fit = (bottom - y) / rowHeight;
        if (items.length > fit) {
            g.setColor(tint);
            g.fillRect(width - 3, y + (bottom - y) * first / items.length, 3,
                    (bottom - y) * fit / items.length);
        }
    }
}
