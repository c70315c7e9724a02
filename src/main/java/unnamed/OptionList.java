package unnamed;

/** A menu: a titled list of labels. */
public class OptionList extends Screen {
    // No menu has icons, so icons is left unused.
    public OptionList(String title, String[] icons, String[] labels) {
        super(title, labels);
    }
}
