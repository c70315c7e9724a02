/*
 * Drives the app through a simulated phone, pressing keys and waiting for on-screen text, to check
 * language choice, the main menu, help screens and exit. Each test begins with Phone.start,
 * optionally with options. startInCatalan gives the shared route to a Catalan main menu by picking
 * the second entry of the language menu. Persistence is checked both by reading the record store
 * directly and by a restart on a file-backed store.
 */
package com.obvidor;

import static com.obvidor.Phone.DOWN;
import static com.obvidor.Phone.FIRE;
import static com.obvidor.Phone.LEFT;
import static com.obvidor.Phone.RIGHT;
import static com.obvidor.Phone.UP;
import static com.obvidor.Phone.await;
import static com.obvidor.Phone.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ScreensTest {
    /**
     * It expects the language menu first, so it only suits a start with no stored language.
     */
    static void startInCatalan(String... options) throws Exception {
        Phone.start(options);
        await("Katalana/ Català");
        press(DOWN, FIRE);
        await("Menú Principal");
    }

    @Test
    public void firstStartShowsTheLanguageMenu() throws Exception {
        Phone.start();
        await("Hizkuntza/Idioma", "Euskara / Basc", "Katalana/ Català", "Aukeratu", "Irten");
    }

    @Test
    public void choosingALanguageStoresItAndShowsTheMainMenuInIt() throws Exception {
        Phone.start();
        await("Katalana/ Català");
        press(DOWN, FIRE);
        await("Organisme d'Exemple", "Cargando...");
        await("Menú Principal", "Diccionari", "Canviar llengua", "Ajuda", "Sortir", "Triar");
        // Picking Català leaves 1 as the first byte of record 1.
        assertEquals(1, RecordStore.openRecordStore("bx_ehiztegia_cat", false).getRecord(1)[0]);
    }

    @Test
    public void aLaterStartShowsTheSplashAndMainMenuInTheStoredLanguage() throws Exception {
        // A record store on file outlives the start that wrote it.
        String[] options = { "--rms", "file", "--id", "later" + System.nanoTime() };
        // The first start stores Català. The second start, with the same options, finds it and
        // skips the language menu. The nanoTime id gives each run an empty store.
        startInCatalan(options);
        Phone.start(options);
        await("Organisme d'Exemple");
        await("Menú Principal", "Diccionari", "Triar");
    }

    @Test
    public void changingTheLanguageStartsAtTheStoredOneAndSwitchesEveryScreen() throws Exception {
        startInCatalan();
        // The second main-menu item, Canviar llengua, opens the language menu.
        press(DOWN, FIRE);
        await("Hizkuntza/Idioma", "Triar", "Sortir");
        // From the preselected Català, up is Euskara.
        press(UP, FIRE);
        await("Adibide Erakundea");
        await("Menu nagusia", "Hiztegia", "Hizkuntza aukeratu", "Laguntza", "Irten", "Aukeratu");
    }

    @Test
    public void helpOpensEachTextWrappedAndBackKeepsTheItem() throws Exception {
        startInCatalan();
        press(DOWN, DOWN, FIRE);
        await("Ajuda", "Instruccions ", "Sobre aquesta aplicació", "Triar", "Tornar");
        press(FIRE);
        String shown = await("Instruccions ", "Tornar");
        assertTrue(shown.contains("\nA l'activar el "));
        for (String line : shown.split("\n")) {
            // Each wrapped line must fit in 168 pixels of the default font.
            assertTrue(line, Font.getDefaultFont().stringWidth(line) <= 168);
        }
        press(LEFT, DOWN, FIRE);
        await("Producte d'Adibidesoft.", "www.adibidesoft.example");
        press(DOWN);
        // DOWN scrolls the text, so its first line leaves the screen.
        assertFalse(Phone.screen().contains("Producte d'Adibidesoft."));
        press(LEFT);
        await("Instruccions ");
        // Back kept the second help item selected, so FIRE reopens the about text.
        press(FIRE);
        await("www.adibidesoft.example");
        // LEFT returns to the help menu, then RIGHT (Tornar) returns to the main menu.
        press(LEFT, RIGHT);
        await("Menú Principal");
    }

    @Test
    public void exitEndsTheMidletFromTheLanguageMenuAndTheMainMenu() throws Exception {
        Phone.start();
        await("Irten");
        // In the language menu, RIGHT is the Irten soft key.
        Phone.exitWith(RIGHT);
        startInCatalan();
        // UP from the first item, Diccionari, wraps to Sortir.
        press(UP);
        Phone.exitWith(FIRE);
    }
}
