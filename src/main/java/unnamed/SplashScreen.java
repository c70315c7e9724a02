package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * The logo and a text; when its time is up it hands List.SELECT_COMMAND to its listener.
 */
public class SplashScreen extends ThemedScreen {
    // Time counts in ticks of this many milliseconds.
    private static final int tick = 100;
    private static int duration;
    private static boolean animated;
    private final Image logo;
    private final String text;
    private int ticks;
    private Timer timer;

    public SplashScreen(String logo, String text) {
        super(null);
        this.logo = load(logo);
        this.text = text;
    }

    // The time starts when the splash shows, once Main has set its duration and listener.
    void shown() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    if (++ticks < duration) {
                        view.repaint();
                    } else {
                        timer.cancel();
                        fire(List.SELECT_COMMAND);
                    }
                }
            }, tick, tick);
        }
    }

    // How long the splash shows, in tenths of a second.
    public static void setDuration(int ticks) {
        duration = ticks;
    }

    // Whether the splash shows its progress, with the loading text, while it runs.
    public static void setAnimated(boolean on) {
        animated = on;
    }

    void paintBody(Graphics g, int y, int width, int bottom) {
        int middle = bottom / 2;
        g.setColor(textColor);
        if (logo != null) {
            g.drawImage(logo, width / 2, middle, Graphics.BOTTOM | Graphics.HCENTER);
        }
        g.drawString(text, width / 2, middle + 2, Graphics.TOP | Graphics.HCENTER);
        if (animated) {
            g.drawString(loadingText, width / 2, bottom - 2 * rowHeight,
                    Graphics.TOP | Graphics.HCENTER);
            g.fillRect(margin, bottom - rowHeight, (width - 2 * margin) * ticks / duration, 4);
        }
    }
}
