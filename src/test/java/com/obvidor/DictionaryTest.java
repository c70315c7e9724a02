/*
 * These tests start the dictionary MIDlet through Phone, move through its menus with key presses
 * and typed characters, and check each screen by the strings it draws. Await returns only once
 * every expected string shows as a whole line. Each test reaches the search by way of directions,
 * which starts the MIDlet afresh.
 */
package com.obvidor;

import static com.obvidor.Phone.DOWN;
import static com.obvidor.Phone.FIRE;
import static com.obvidor.Phone.LEFT;
import static com.obvidor.Phone.RIGHT;
import static com.obvidor.Phone.await;
import static com.obvidor.Phone.press;
import static com.obvidor.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DictionaryTest {
    // Starts in Basque and opens the direction menu.
    static String directions() throws Exception {
        Phone.start();
        await("Euskara / Basc");
        press(FIRE);
        await("Menu nagusia");
        press(FIRE);
        return await("Hiztegia", "Euskara -> Katalana", "Katalana -> Euskara", "Aukeratu", "Atzera");
    }

    // Opens the search of direction menu item, 0 for Basque to Catalan and 1 for the reverse.
    static void search(int item) throws Exception {
        directions();
        if (item == 1) {
            press(DOWN);
        }
        press(FIRE);
        await("Bilatu nahi duzun hitza", "<Emaitzarik ez>", "Itzuli", "Aukerak");
    }

    @Test
    public void theDirectionMenuShowsItsHeaderAndBackLeavesIt() throws Exception {
        // The theme's background and the header.
        assertEquals(2, directions().split("\\[image\\]").length - 1);
        // With exactly two commands, the right soft key fires the second one instead of opening an
        // options menu.
        press(RIGHT);
        await("Menu nagusia");
    }

    @Test
    public void typingListsTheBasqueWordsThatStartWithItWhateverItsCase() throws Exception {
        search(0);
        type("e");
        await("egun", "eguzki", "eliza", "etxe");
        // The shown text becomes "eG", yet egun and eguzki still match, so the test expects
        // matching to ignore the case of what is typed.
        type("G");
        String shown = await("eG", "egun", "eguzki");
        assertFalse(shown.contains("eliza"));
        // Wrapping both words in line breaks compares whole lines, which checks that the list is
        // in alphabetical order.
        assertTrue(shown.indexOf("\negun\n") < shown.indexOf("\neguzki\n"));
    }

    @Test
    public void aChosenWordShowsItsTranslationAndBackRestoresTheSearch() throws Exception {
        search(0);
        type("eg");
        await("egun", "eguzki");
        press(DOWN, FIRE);
        await("Itzulpena", "eguzki", "sol", "Atzera");
        press(LEFT);
        await("eg", "egun", "eguzki");
        // The translate command, on the word still selected.
        press(LEFT);
        await("Itzulpena", "eguzki", "sol");
    }

    @Test
    public void catalanWordsTranslateToEveryBasqueWordForThem() throws Exception {
        search(1);
        type("oce");
        await("ocell");
        press(FIRE);
        // Both Basque words show, joined by ", ", because insert appends each further translation
        // of the same Catalan word.
        await("ocell", "hegazti, txori");
    }

    @Test
    public void deleteEmptiesTheTextNoMatchTranslatesNothingAndBackStartsAfresh()
            throws Exception {
        search(0);
        type("etx");
        await("etx", "etxe");
        // With more than two commands, the right soft key opens a menu of every command after the
        // first.
        press(RIGHT);
        await("Ezabatu", "Atzera", "Aukeratu", "Utzi");
        press(FIRE);
        assertFalse(await("", "<Emaitzarik ez>", "Itzuli", "Aukerak").contains("etxe"));
        type("etxz");
        await("etxz", "<Emaitzarik ez>");
        press(LEFT, FIRE);
        await("etxz", "<Emaitzarik ez>");
        // DOWN moves the menu selection to its second row, and FIRE then fires that command.
        press(RIGHT, DOWN, FIRE);
        await("Menu nagusia");
        press(FIRE);
        await("Euskara -> Katalana");
        press(FIRE);
        assertFalse(await("<Emaitzarik ez>").contains("etxz"));
    }
}
