/*
 * Runs a two-language dictionary MIDlet as a state machine over static fields: screenState records
 * which screen is showing, and commandAction uses it to decide where each command leads. Every
 * show* helper builds one screen, registers this MIDlet as its listener, sets screenState and
 * makes the screen current, while the dispose* helpers free the previous screen first. The chosen
 * interface language lives in one byte of a record store and selects a row in each of the text
 * tables. Search results flow from updateSuggestions into the matches and suggestions fields,
 * which are index-aligned so that a picked suggestion can be translated.
 */
package com.obvidor;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

import unnamed.Screen;
import unnamed.ThemedScreen;
import unnamed.SearchScreen;
import unnamed.Dictionary;
import unnamed.TextScreen;
import unnamed.OptionList;
import unnamed.ColorScheme;
import unnamed.InfoScreen;
import unnamed.SplashScreen;
import unnamed.Word;
import unnamed.Palette;

/**
 * Holds all state in static fields, so a second construction or a restarted startApp sees the
 * screens, selections and query left by the first.
 */
public class Main extends MIDlet implements CommandListener {
    /**
     * Each text table is indexed first by languageIndex (0 or 1), so every table needs exactly two
     * rows in the same language order.
     */
    private static final String[] organizations = { "Adibide Erakundea",
            "Organisme d'Exemple" };
    private static final String[] languageNames = { "Euskara / Basc", "Katalana/ Català" };
    /**
     * Entry order matters: the direction menu's selected index is mapped to a dictionary direction
     * in commandAction's state 8.
     */
    private static final String[][] directionNames = {
            { "Euskara -> Katalana", "Katalana -> Euskara" },
            { "Basc -> Català", "Català -> Basc" }
        };
    /**
     * Column order is select, back, exit, translate, delete; createCommands reads the columns by
     * these positions, not in the order it creates the commands.
     */
    private static final String[][] commandTexts = {
            { "Aukeratu", "Atzera", "Irten", "Itzuli", "Ezabatu" },
            { "Triar", "Tornar", "Sortir", "Traduir", "Esborrar" }
        };
    /**
     * Each entry is a one-element array so it can be passed directly as a list of choices when
     * nothing matches.
     */
    private static final String[][] emptyResults = { { "<Emaitzarik ez>" }, { "<Cap resultat>" } };
    private static final String[] searchHints = { "Bilatu nahi duzun hitza",
            "Introduir la paraula a cercar" };
    private static final String[] resultTitles = { "Itzulpena", "Traducció" };
    private static final String[][] helpTexts = {
            { "Hiztegia aktibatzen duzunean nabigatzeko hizkuntza aukera dezakezu. Menu nagusian "
                    + "\"hiztegia\" aukeratuta zein hiztegitan egin nahi duzun kontsulta hautatu "
                    + "ahal izango duzu. Ostean, kontsultatu  nahi duzun hitza tekleatu. Tekleatu ahala "
                    + "hitzak proposatuko dizkizu aplikazioak. Bat aukeratu eta Ok kalkatu itzulpena "
                    + "lortzeko. Pantaila horretatik bertatik, beste kontsulta bat abia dezakezu\n\n"
                    + "Aplikaziotik irteteko \"irten\" sakatu.",
                "Adibidesoften produktua.\nwww.adibidesoft.example\n\n© Hiztegia: Iturri Elkartea\n\nPowered "
                    + "by Sampleware" },
            { "A l'activar el diccionari es pot triar l'idioma de navegació. Prement "
                    + "'diccionari' en el menú principal, es tria el diccionari que es desitja utilitzar. "
                    + "Al teclejar la paraula a consultar, es va oferint una llista de paraules. Triant una "
                    + "d'elles i prement Ok, s'obté la traducció corresponent. Des d'aquesta mateixa "
                    + "pantalla es pot realitzar una altra consulta.\n\n"
                    + "Per a sortir de l'aplicació prémer 'sortir'.",
                "Producte d'Adibidesoft.\nwww.adibidesoft.example\n\nb.© diccionari: Iturri "
                    + "Elkartea\n\nPowered by Sampleware"
        } };
    /**
     * Row entries are paired by index with the help texts, so help menu item i opens
     * helpTexts[language][i].
     */
    private static final String[][] menuItems = {
            { "Argibideak", "Honi buruz..." },
            { "Instruccions ", "Sobre aquesta aplicació" }
        };
    private static final String[] loadingTexts = { "Itxoin...", "Cargando..." };
    private static final String[] mainMenuTitles = { "Menu nagusia", "Menú Principal" };
    private static final String[][] menuLabels = {
            { "Hiztegia", "Hizkuntza aukeratu", "Laguntza", "Irten" },
            { "Diccionari", "Canviar llengua", "Ajuda", "Sortir" }
        };
    /**
     * Passed as the icon list of the main menu, which therefore shows text only.
     */
    private static final String[] noIcons = null;
    private static final String[][] optionLabels = new String[][] {
            { "Aukerak", "Aukeratu", "Utzi" },
            { "Opcions", "Triar", "Cancel·lar" }
        };
    /**
     * Values in use: 0 splash, 1 language menu, 2 main menu, 3 search, 5 translation, 6 help menu,
     * 7 help text, 8 direction menu.
     */
    private static short screenState;
    /**
     * Stays 0 until startApp reads the stored value, and is -1 while no language has been stored
     * and the language menu is waiting for a choice.
     */
    private static int languageIndex = 0;
    private static Screen currentScreen;
    private static InfoScreen currentInfo;
    private static TextScreen currentText;
    /**
     * Remembers the main-menu position so returning to the menu reselects it; it also supplies the
     * help menu title when state 7 rebuilds that menu.
     */
    private static int selectedMenu = 0;
    /**
     * Shared by the direction menu and the help menu; leaving the search with back resets it to 0.
     */
    private static int selectedItem = 0;
    /**
     * Index into both suggestions and matches, reused to restore the list position when returning
     * from a translation.
     */
    private static int selectedWord = 0;
    private static Display display;
    private static CommandListener listener;
    private static Palette searchScreen;
    private static String query;
    private static Dictionary dictionary;
    /**
     * Holds Word objects in the same order as suggestions, so one index addresses both.
     */
    private static Vector matches;
    private static String[] suggestions;
    private static Command selectCommand;
    private static Command backCommand;
    private static Command exitCommand;
    private static Command deleteCommand;
    private static Command translateCommand;

    /**
     * Configures the shared theme only when display is still null, so a repeated construction does
     * not repeat this setup; the loading text and option labels use row 0 here because the stored
     * language is not read until startApp.
     */
    public Main() {
        if (display == null) {
            display = Display.getDisplay(this);
            listener = this;
            ThemedScreen.setBackgroundColor(0x535353);
            ThemedScreen.setBackgroundImage("/img/fondo_", 3, 0xffffff);
            ThemedScreen.setTitleColors(0xffffff, 0x005B8C);
            ThemedScreen.setListColors(0xffffff, 0x999999, 0xffffff);
            ThemedScreen.setLoadingText(loadingTexts[languageIndex]);
            ThemedScreen.setOptionLabels(optionLabels[languageIndex][0], optionLabels[languageIndex][1],
                    optionLabels[languageIndex][2]);
            ThemedScreen.setSelectionColors(0xffffff, 0x005B8C, 0x005B8C, 0xffffff, 0xffffff);
            Palette.setColors(0xffffff, 0x4FB0E5, 0x4FB0E5);
            Screen.setTint(0x005B8C);
            InfoScreen.setColor(0xffffff);
            InfoScreen.setColors(0xffffff, 0xffffff, 0x005B8C, 0x535353);
            SplashScreen.setAnimated(true);
            ColorScheme.setTextColors(0xffffff, 0xffffff);
            ColorScheme.setBorderColors(0xffffff, 0xffffff);
        }
    }

    /**
     * Builds a fresh Dictionary on every call, then acts only in state 0; in any other state the
     * current screen is left as it is.
     */
    public final void startApp() {
        try {
            dictionary = new Dictionary();
        } catch (IOException ex) {
            // The search cannot run without the dictionary, and a runtime exception from startApp
            // makes the phone end the MIDlet and report why.
            throw new RuntimeException(ex.getMessage());
        }
        if (display == null) {
            display = Display.getDisplay(this);
        }
        switch (screenState) {
            // A stored language skips the language menu and goes straight to the splash; without
            // one, the commands are built with row 0 texts, because the menu must offer select and
            // exit before a language exists.
            case 0:
                languageIndex = loadLanguageIndex();
                if (languageIndex == -1) {
                    createCommands(0);
                    showLanguageMenu();
                } else {
                    ThemedScreen.setLoadingText(loadingTexts[languageIndex]);
                    ThemedScreen.setOptionLabels(optionLabels[languageIndex][0],
                            optionLabels[languageIndex][1], optionLabels[languageIndex][2]);
                    createCommands(languageIndex);
                    showSplash(listener, (short) 0, "/img/logo_ej.png",
                            organizations[languageIndex], 0xffffff);
                }
                break;
        }
    }

    public final void pauseApp() {}

    public final void destroyApp(boolean unconditional) {}

    /**
     * Dispatches on screenState rather than on the displayable, so a screen must set screenState
     * before it can deliver commands.
     */
    public final void commandAction(Command command, Displayable displayable) {
        switch (screenState) {
            // Any command from the splash leads to the main menu.
            case 0:
                showMainMenu();
                break;
            case 1:
                if (command == selectCommand || command == List.SELECT_COMMAND) {
                    // The chosen index is persisted and then used to rebuild the commands and
                    // theme texts before the splash is shown again, so every screen that follows
                    // uses the new language.
                    languageIndex = currentScreen.selectedIndex;
                    saveLanguageIndex(languageIndex);
                    createCommands(languageIndex);
                    ThemedScreen.setLoadingText(loadingTexts[languageIndex]);
                    ThemedScreen.setOptionLabels(optionLabels[languageIndex][0],
                            optionLabels[languageIndex][1], optionLabels[languageIndex][2]);
                    currentScreen.clear();
                    disposeMenu();
                    // Resets the main-menu position because the menu is rebuilt in the new
                    // language.
                    selectedMenu = 0;
                    showSplash(listener, (short) 0, "/img/logo_ej.png",
                            organizations[languageIndex], 0xffffff);
                } else if (command == exitCommand) {
                    exitApp();
                }
                break;
            case 2:
                if (command == selectCommand || command == List.SELECT_COMMAND) {
                    selectedMenu = currentScreen.selectedIndex;
                    disposeMenu();
                    // Main-menu index 0 opens the direction menu (state 8), 1 the language menu, 2
                    // the help menu (state 6) and 3 exits.
                    switch (selectedMenu) {
                        case 0:
                            showMenu((short) 8, menuLabels[languageIndex][selectedMenu],
                                    directionNames[languageIndex], null, "/img/fondo_",
                                    selectedItem);
                            break;
                        case 1:
                            showLanguageMenu();
                            break;
                        case 2:
                            showMenu((short) 6, menuLabels[languageIndex][selectedMenu],
                                    menuItems[languageIndex], null, null, selectedItem);
                            break;
                        case 3:
                            exitApp();
                            break;
                    }
                }
                break;
            case 3:
                // Drops the query and the list position so the next search started from the
                // direction menu begins empty.
                if (command == backCommand) {
                    selectedItem = 0;
                    query = null;
                    showMainMenu();
                } else if (command == deleteCommand) {
                    // Removes the typed text; the suggestion list is not rebuilt here.
                    searchScreen.clear();
                } else if (command == selectCommand || command == translateCommand
                        || command == List.SELECT_COMMAND) {
                    // the "no results" placeholder has no matching word to translate
                    if (searchScreen.getText().length() > 0 && matches.size() > 0) {
                        // selectedWord indexes matches directly, which relies on updateSuggestions
                        // having filled suggestions in the same order.
                        selectedWord = searchScreen.selectedIndex;
                        showDefinition((short) 5, resultTitles[languageIndex],
                                suggestions[selectedWord],
                                dictionary.translate((Word) matches.elementAt(selectedWord)));
                    }
                }
                break;
            case 5:
                if (command == backCommand) {
                    // Returns to the search with reset false, so the previous query, suggestions
                    // and highlighted word reappear.
                    disposeDefinition();
                    showSearch((short) 3, searchHints[languageIndex], false);
                }
                break;
            case 6:
                if (command == selectCommand || command == List.SELECT_COMMAND) {
                    selectedItem = currentScreen.selectedIndex;
                    disposeMenu();
                    // Both the title and the body are taken from the same selectedItem index, for
                    // example item 1 opens the second help text under the second heading.
                    showInfo((short) 7, menuItems[languageIndex][selectedItem],
                            helpTexts[languageIndex][selectedItem]);
                } else if (command == backCommand) {
                    selectedItem = 0;
                    disposeMenu();
                    showMainMenu();
                }
                break;
            case 7:
                if (command == backCommand) {
                    disposeInfo();
                    // Reapplies the themed background before the help menu is rebuilt with the
                    // item that was open still selected.
                    ThemedScreen.setBackgroundImage("/img/fondo_", 3, 0xffffff);
                    showMenu((short) 6, menuLabels[languageIndex][selectedMenu],
                            menuItems[languageIndex], null, null, selectedItem);
                }
                break;
            case 8:
                if (command == backCommand) {
                    disposeMenu();
                    showMainMenu();
                }
                // Checked separately from back, but one command can never match both, so only one
                // branch runs.
                if (command == selectCommand || command == List.SELECT_COMMAND) {
                    selectedItem = currentScreen.selectedIndex;
                    // Inverts the list index: the first entry sets direction 1 and the second sets
                    // direction 0.
                    Dictionary.setDirection(selectedItem == 0 ? 1 : 0);
                    disposeMenu();
                    // Opens the search with reset true, so it starts with the placeholder rather
                    // than stale suggestions.
                    showSearch((short) 3, searchHints[languageIndex], true);
                }
                break;
        }
    }

    /**
     * Public, like updateSuggestions, while the other helpers are private; the search screen is
     * built with a reference to this MIDlet.
     */
    public final void refreshSearch() {
        searchScreen.view.repaint();
    }

    /**
     * Rebuilds the choice list from the current text: an empty text or zero matches shows the
     * placeholder, otherwise each match's text becomes one suggestion in order.
     */
    public final void updateSuggestions() {
        if (searchScreen.getText().length() > 0) {
            searchScreen.setSelectedIndex(0);
            // The text is lower-cased before searching, so "Etxe" and "etxe" give the same
            // matches.
            query = searchScreen.getText().toLowerCase();
            matches = dictionary.search(query);
            switch (matches.size()) {
                case 0:
                    suggestions = emptyResults[languageIndex];
                    break;
                default:
                    // For example three matches give a three-element array whose entry i is the
                    // text of matches element i.
                    suggestions = new String[matches.size()];
                    for (int i = 0; i < suggestions.length; i++) {
                        suggestions[i] = ((Word) matches.elementAt(i)).text;
                    }
                    break;
            }
            searchScreen.setChoices(null, suggestions);
        } else {
            // matches is left untouched here; the length check in commandAction keeps it from
            // being used while the text is empty.
            suggestions = emptyResults[languageIndex];
            searchScreen.setChoices(null, suggestions);
        }
    }

    /**
     * Must run again after each language change, because the screens attach whichever Command
     * objects these fields hold when they are built.
     */
    private static void createCommands(int language) {
        selectCommand = new Command(commandTexts[language][0], Command.OK, 1);
        backCommand = new Command(commandTexts[language][1], Command.BACK, 4);
        exitCommand = new Command(commandTexts[language][2], Command.EXIT, 5);
        deleteCommand = new Command(commandTexts[language][4], Command.SCREEN, 3);
        // Shares the OK type with select but has a lower priority value, so where a device orders
        // commands by priority the select command comes first.
        translateCommand = new Command(commandTexts[language][3], Command.OK, 2);
    }

    private static void showSplash(CommandListener listener, short id, String logo, String text,
            int backgroundColor) {
        ThemedScreen splash = new SplashScreen(logo, text);
        // The duration is set on the class rather than on this instance, so it applies to any
        // splash shown afterwards.
        SplashScreen.setDuration(35);
        splash.setListener(listener);
        splash.textColor = 0x005B8C;
        splash.setContent(null, backgroundColor);
        screenState = id;
        display.setCurrent(splash.view);
    }

    /**
     * Offers only the select command, so the main menu can be left only through its own entries.
     */
    private static void showMainMenu() {
        currentScreen = new OptionList(mainMenuTitles[languageIndex], noIcons,
                menuLabels[languageIndex]);
        currentScreen.setSelectedIndex(selectedMenu);
        currentScreen.addCommand(selectCommand);
        currentScreen.setListener(listener);
        screenState = 2;
        display.setCurrent(currentScreen.view);
    }

    private static void showMenu(short id, String title, String[] labels, String[] icons,
            String headerImage, int selectedIndex) {
        // headerImage may be null, as the help menu passes it.
        currentScreen = new OptionList(title, icons, labels);
        currentScreen.setHeader(headerImage, 0xffffff);
        currentScreen.setSelectedIndex(selectedIndex);
        currentScreen.addCommand(selectCommand);
        currentScreen.addCommand(backCommand);
        currentScreen.setListener(listener);
        screenState = id;
        display.setCurrent(currentScreen.view);
    }

    /**
     * Requires currentScreen to be non-null; clearing and freeing before dropping the reference
     * lets the collection that follows reclaim the screen's contents.
     */
    private static void disposeMenu() {
        currentScreen.clear();
        currentScreen.free();
        currentScreen = null;
        System.gc();
    }

    // returns -1 when no language has been stored yet
    private static int loadLanguageIndex() {
        // Opening with create set to true makes a first run produce an empty store, which leaves
        // the result at -1.
        int language = -1;
        RecordStore rs = null;
        byte[] languageRecord = new byte[1];
        try {
            rs = RecordStore.openRecordStore("bx_ehiztegia_cat", true);
            // getRecord returns the number of bytes copied, so a record with no data also counts
            // as no stored language.
            if ((rs.getNumRecords() > 0) && (rs.getRecord(1, languageRecord, 0) > 0)) {
                // Reads the byte as a signed value, which gives back the 0 or 1 that
                // saveLanguageIndex wrote.
                language = languageRecord[0];
            }
        } catch (RecordStoreFullException e) {
            System.out.println(e);
        } catch (RecordStoreException e) {
            System.out.println(e);
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
        return language;
    }

    /**
     * Failures are only printed, so a language that could not be saved is asked for again at the
     * next start.
     */
    private static void saveLanguageIndex(int language) {
        RecordStore rs = null;
        byte[] languageRecord = new byte[1];
        languageRecord[0] = (byte) language;
        try {
            rs = RecordStore.openRecordStore("bx_ehiztegia_cat", true);
            // Overwrites record 1 when one exists; otherwise the first record added to a new store
            // receives id 1, which loadLanguageIndex reads.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, languageRecord, 0, languageRecord.length);
            } else {
                rs.addRecord(languageRecord, 0, languageRecord.length);
            }
        } catch (RecordStoreFullException e) {
            System.out.println(e);
        } catch (RecordStoreException e) {
            System.out.println(e);
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }

    /**
     * An instance method because the search screen is given this MIDlet; reset true starts from
     * the placeholder list, and reset false restores the saved suggestions, selection and query.
     */
    private void showSearch(short id, String title, boolean reset) {
        String[] texts = reset ? emptyResults[languageIndex] : suggestions;
        searchScreen = new SearchScreen(title, null, texts, this, id);
        if (!reset) {
            searchScreen.setSelectedIndex(selectedWord);
            searchScreen.setText(query);
        }
        searchScreen.addCommand(translateCommand);
        searchScreen.addCommand(backCommand);
        searchScreen.addCommand(deleteCommand);
        searchScreen.setListener(listener);
        screenState = id;
        display.setCurrent(searchScreen.view);
    }

    private static void showLanguageMenu() {
        // The title is fixed and bilingual because no language may have been chosen yet.
        currentScreen = new OptionList("Hizkuntza/Idioma", null, languageNames);
        // With no stored language there is no index to highlight, and the list keeps its default
        // selection.
        if (languageIndex != -1) {
            currentScreen.setSelectedIndex(languageIndex);
        }
        currentScreen.addCommand(selectCommand);
        currentScreen.addCommand(exitCommand);
        currentScreen.setListener(listener);
        screenState = 1;
        display.setCurrent(currentScreen.view);
    }

    /**
     * Shows the looked-up word and its translation as a single label and value pair.
     */
    private static void showDefinition(short id, String title, String from, String to) {
        screenState = id;
        currentInfo = new InfoScreen(title, new String[] { from }, new String[] { to }, null);
        currentInfo.addCommand(backCommand);
        currentInfo.setListener(listener);
        display.setCurrent(currentInfo.view);
    }

    /**
     * Used for the help and about texts; its back command leads to state 7 handling, which
     * rebuilds the help menu.
     */
    private static void showInfo(short id, String title, String text) {
        currentText = new TextScreen(title, text);
        currentText.addCommand(backCommand);
        currentText.setListener(listener);
        screenState = id;
        display.setCurrent(currentText.view);
    }

    /**
     * Requires currentText to be non-null, so it may only run when a help text is showing.
     */
    private static void disposeInfo() {
        currentText.clear();
        currentText.free();
        currentText = null;
        System.gc();
    }

    /**
     * Requires currentInfo to be non-null, so it may only run in state 5.
     */
    private static void disposeDefinition() {
        currentInfo.clear();
        currentInfo.free();
        currentInfo = null;
        System.gc();
    }

    /**
     * Signals the end of the MIDlet directly; destroyApp is not called on this path, and it does
     * nothing anyway.
     */
    private void exitApp() {
        notifyDestroyed();
    }
}
