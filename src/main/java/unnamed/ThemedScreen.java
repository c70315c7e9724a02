package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The base of every screen: view, a full-screen Canvas, paints the theme, the title, the screen's
 * own body and a soft-key bar, and hands the bar's commands to the listener with view as the
 * Displayable. Colours are 0xRRGGBB.
 */
public class ThemedScreen {
    static final Font font = Font.getDefaultFont();
    static final int rowHeight = font.getHeight() + 4;
    static final int margin = 4;
    // Soft keys reach a full-screen Canvas as these key codes.
    static final int leftSoftKey = -6;
    static final int rightSoftKey = -7;
    private static int backgroundColor;
    private static Image backgroundImage;
    private static int backgroundAnchor;
    private static int backgroundImageColor;
    private static int titleText;
    private static int titleBar;
    private static int listText;
    private static int listFill;
    private static int listBorder;
    static int selectedText;
    private static int selectedFill;
    static int selectedBorder;
    private static int menuSelectedText;
    private static int menuSelectedBorder;
    static String loadingText;
    private static String optionsLabel;
    private static String selectLabel;
    private static String cancelLabel;

    public final Canvas view = new Canvas() {
        {
            setFullScreenMode(true);
        }

        protected void paint(Graphics g) {
            ThemedScreen.this.paint(g);
        }

        protected void keyPressed(int key) {
            ThemedScreen.this.keyPressed(key);
        }

        protected void showNotify() {
            shown();
        }
    };
    public int textColor = listText;
    private final String title;
    private Image image = backgroundImage;
    private int color = backgroundImageColor;
    // The commands in priority order, lower number first.
    private final Vector commands = new Vector();
    private CommandListener listener;
    // The selected row of the options menu, -1 while it is closed.
    private int menu = -1;

    ThemedScreen(String title) {
        this.title = title;
    }

    // The fill behind every screen.
    public static void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    // The image drawn with the given anchor at the middle of every screen, and the plain colour
    // that fills the screen where the image can't be loaded.
    public static void setBackgroundImage(String name, int anchor, int color) {
        backgroundImage = load(name);
        backgroundAnchor = anchor;
        backgroundImageColor = color;
    }

    // The title's text and the bar behind it, which the soft-key bar shares.
    public static void setTitleColors(int text, int bar) {
        titleText = text;
        titleBar = bar;
    }

    // The options menu's text, fill and border; text is also every screen's first textColor.
    public static void setListColors(int text, int fill, int border) {
        listText = text;
        listFill = fill;
        listBorder = border;
    }

    // The selected row's text, fill and border on a screen, and its text and border in the
    // options menu, on the same fill.
    public static void setSelectionColors(int text, int fill, int border, int menuText,
            int menuBorder) {
        selectedText = text;
        selectedFill = fill;
        selectedBorder = border;
        menuSelectedText = menuText;
        menuSelectedBorder = menuBorder;
    }

    public static void setLoadingText(String text) {
        loadingText = text;
    }

    public static void setOptionLabels(String options, String select, String cancel) {
        optionsLabel = options;
        selectLabel = select;
        cancelLabel = cancel;
    }

    // Shows image over the background colour, or the plain colour where image is null.
    public void setContent(String image, int color) {
        this.image = load(image);
        this.color = color;
    }

    public void addCommand(Command command) {
        int i = 0;
        while (i < commands.size() && ((Command) commands.elementAt(i)).getPriority()
                <= command.getPriority()) {
            i++;
        }
        commands.insertElementAt(command, i);
    }

    public void setListener(CommandListener listener) {
        this.listener = listener;
    }

    public void free() {
        commands.removeAllElements();
        listener = null;
        image = null;
    }

    static Image load(String name) {
        try {
            return name == null ? null : Image.createImage(name);
        } catch (IOException e) {
            return null;
        }
    }

    void fire(Command command) {
        if (listener != null) {
            listener.commandAction(command, view);
        }
    }

    private String label(int i) {
        return ((Command) commands.elementAt(i)).getLabel();
    }

    /**
     * The first command sits on the left soft key; the right one carries the second, or, with
     * more, the options label, which opens a menu of the rest.
     */
    private void keyPressed(int key) {
        int action = view.getGameAction(key);
        int n = commands.size();
        if (menu >= 0) {
            if (action == Canvas.UP || action == Canvas.DOWN) {
                menu = (menu + (action == Canvas.UP ? n - 2 : 1)) % (n - 1);
            } else if (action == Canvas.FIRE || key == leftSoftKey) {
                Command command = (Command) commands.elementAt(menu + 1);
                menu = -1;
                fire(command);
            } else if (key == rightSoftKey) {
                menu = -1;
            }
        } else if (key == leftSoftKey && n > 0) {
            fire((Command) commands.elementAt(0));
        } else if (key == rightSoftKey && n == 2) {
            fire((Command) commands.elementAt(1));
        } else if (key == rightSoftKey && n > 2) {
            menu = 0;
        } else {
            keyPressed(key, action);
        }
        view.repaint();
    }

    void keyPressed(int key, int action) {}

    void shown() {}

    void paintBody(Graphics g, int y, int width, int bottom) {}

    private void paint(Graphics g) {
        int width = view.getWidth();
        int height = view.getHeight();
        int y = 0;
        int bottom = height;
        int n = commands.size();
        g.setFont(font);
        g.setColor(image != null ? backgroundColor : color);
        g.fillRect(0, 0, width, height);
        if (image != null) {
            g.drawImage(image, width / 2, height / 2, backgroundAnchor);
        }
        if (title != null) {
            g.setColor(titleBar);
            g.fillRect(0, 0, width, rowHeight);
            g.setColor(titleText);
            g.drawString(title, width / 2, 2, Graphics.TOP | Graphics.HCENTER);
            g.setColor(ColorScheme.titleLine);
            g.drawLine(0, rowHeight, width, rowHeight);
            y = rowHeight + 1;
        }
        if (n > 0) {
            bottom = height - rowHeight;
            g.setColor(titleBar);
            g.fillRect(0, bottom, width, rowHeight);
            g.setColor(ColorScheme.softKeyLine);
            g.drawLine(0, bottom, width, bottom);
        }
        paintBody(g, y, width, bottom);
        String left = menu >= 0 ? selectLabel : n > 0 ? label(0) : null;
        String right = menu >= 0 ? cancelLabel : n == 2 ? label(1) : n > 2 ? optionsLabel : null;
        if (menu >= 0) {
            String[] rows = new String[n - 1];
            for (int i = 1; i < n; i++) {
                rows[i - 1] = label(i);
            }
            int top = bottom - rows.length * rowHeight;
            g.setColor(listFill);
            g.fillRect(0, top, width, bottom - top);
            paintList(g, rows, menu, top, width, bottom, listText, menuSelectedText,
                    menuSelectedBorder);
            g.setColor(listBorder);
            g.drawRect(0, top - 1, width - 1, bottom - top);
        }
        if (left != null) {
            g.setColor(ColorScheme.leftLabel);
            g.drawString(left, margin, bottom + 2, Graphics.TOP | Graphics.LEFT);
        }
        if (right != null) {
            g.setColor(ColorScheme.rightLabel);
            g.drawString(right, width - margin, bottom + 2, Graphics.TOP | Graphics.RIGHT);
        }
    }

    // Draws rows from y down to bottom, scrolled so that the selected one shows; returns the
    // first row shown.
    static int paintList(Graphics g, String[] rows, int selected, int y, int width, int bottom,
            int text, int selectedTextColor, int selectedBorderColor) {
        int first = Math.max(0, selected - (bottom - y) / rowHeight + 1);
        for (int i = first; i < rows.length && y + rowHeight <= bottom; i++, y += rowHeight) {
            if (i == selected) {
                g.setColor(selectedFill);
                g.fillRect(0, y, width, rowHeight);
                g.setColor(selectedBorderColor);
                g.drawRect(0, y, width - 1, rowHeight - 1);
            }
            g.setColor(i == selected ? selectedTextColor : text);
            g.drawString(rows[i], margin, y + 2, Graphics.TOP | Graphics.LEFT);
        }
        return first;
    }

    // Breaks text into lines no wider than width, at spaces and line breaks.
    static Vector wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int space = -1;
            while (end < text.length() && text.charAt(end) != '\n' && (end == start
                    || font.substringWidth(text, start, end + 1 - start) <= width)) {
                if (text.charAt(end) == ' ') {
                    space = end;
                }
                end++;
            }
            // A line that stops inside a word goes back to the word's start.
            if (end < text.length() && text.charAt(end) != '\n' && space > start) {
                end = space;
            }
            lines.addElement(text.substring(start, end));
            start = end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\n')
                    ? end + 1 : end;
        }
        return lines;
    }
}
