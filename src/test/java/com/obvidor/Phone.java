package com.obvidor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;

/** Starts the dictionary as the emulator does, presses its keys and reads what its screen draws. */
final class Phone {
    static final int UP = -1;
    static final int DOWN = -2;
    static final int FIRE = -5;
    static final int LEFT = -6;
    static final int RIGHT = -7;

    /**
     * Each start loads the MIDlet with a class loader of its own, so Main's static state starts
     * afresh as in a phone's new VM, and runs in a new thread, which no earlier MIDlet has marked
     * as its own.
     */
    static void start(String... options) throws Exception {
        String[] args = new String[options.length + 3];
        System.arraycopy(options, 0, args, 0, options.length);
        args[options.length] = "--appclasspath";
        args[options.length + 1] = "target/classes";
        args[options.length + 2] = "com.obvidor.Main";
        Thread starter = new Thread(() -> Headless.main(args));
        starter.start();
        starter.join();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    // Runs task after the events that the phone has queued, as the phone's own events run.
    static <T> T serially(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        Display display = display().getDisplay();
        display.callSerially(future);
        return future.get(10, TimeUnit.SECONDS);
    }

    static void press(int... keys) throws Exception {
        for (final int key : keys) {
            display().keyPressed(key);
            serially(() -> null);
        }
    }

    // Presses a key that ends the MIDlet, which the phone then lets go of.
    static void exitWith(int key) throws Exception {
        MIDlet midlet = MIDletBridge.getMIDletAccess().midlet;
        display().keyPressed(key);
        for (int i = 0; i < 200 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            Thread.sleep(50);
        }
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    static void type(String text) throws Exception {
        for (char c : text.toCharArray()) {
            press(c);
        }
    }

    // Each string the screen draws on a line of its own, and "[image]" for each image.
    static String screen() throws Exception {
        final StringBuilder shown = new StringBuilder("\n");
        Graphics2D screen = new BufferedImage(176, 220, BufferedImage.TYPE_INT_RGB).createGraphics();
        screen.setClip(0, 0, 176, 220);
        final J2SEDisplayGraphics graphics = new J2SEDisplayGraphics(screen, null) {
            public void drawString(String text, int x, int y, int anchor) {
                shown.append(text).append('\n');
            }

            public void drawImage(Image image, int x, int y, int anchor) {
                shown.append("[image]\n");
            }
        };
        return serially(() -> {
            display().paint(graphics);
            return shown.toString();
        });
    }

    // Waits for the screen to show all the lines, each whole, and returns the screen.
    static String await(String... lines) throws Exception {
        String shown = "";
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;
                Thread.sleep(50)) {
            shown = screen();
            int found = 0;
            for (String line : lines) {
                found += shown.contains("\n" + line + "\n") ? 1 : 0;
            }
            if (found == lines.length) {
                return shown;
            }
        }
        fail("the screen never showed them all:" + shown);
        return shown;
    }
}
