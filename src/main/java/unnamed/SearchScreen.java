package unnamed;

import com.obvidor.Main;

/** The dictionary's search: every change of the text asks Main for new suggestions. */
public class SearchScreen extends Palette {
    private final Main main;

    // Main names the screen by id, which the screen itself has no use for.
    public SearchScreen(String title, String[] icons, String[] texts, Main main, short id) {
        super(title, icons, texts);
        this.main = main;
    }

    void changed() {
        main.updateSuggestions();
        main.refreshSearch();
    }
}
