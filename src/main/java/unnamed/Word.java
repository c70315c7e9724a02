package unnamed;

/** A word in the source language of the dictionary's direction, with its translation. */
public class Word {
    public final String text;
    String translation;

    Word(String text, String translation) {
        this.text = text;
        this.translation = translation;
    }
}
