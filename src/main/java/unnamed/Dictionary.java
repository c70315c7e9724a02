package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
 * The Basque-Catalan dictionary, read from /hiztegia.txt: one entry a line, the Basque word, a
 * tab, and its Catalan translations separated by ", ".
 */
public class Dictionary {
    // 1 is Basque to Catalan, 0 Catalan to Basque.
    private static int direction;
    // The Words of each direction, indexed by direction, in alphabetical order.
    private final Vector[] words = { new Vector(), new Vector() };

    public Dictionary() throws IOException {
        InputStream in = getClass().getResourceAsStream("/hiztegia.txt");
        if (in == null) {
            throw new IOException("/hiztegia.txt is missing");
        }
        Reader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer line = new StringBuffer();
        try {
            for (int c = reader.read(); c != -1; c = reader.read()) {
                if (c == '\n') {
                    add(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            add(line.toString());
        } finally {
            reader.close();
        }
    }

    public static void setDirection(int direction) {
        Dictionary.direction = direction;
    }

    // The Words of the current direction that start with query.
    public Vector search(String query) {
        Vector found = new Vector();
        for (int i = 0; i < words[direction].size(); i++) {
            Word word = (Word) words[direction].elementAt(i);
            if (word.text.startsWith(query)) {
                found.addElement(word);
            }
        }
        return found;
    }

    public String translate(Word word) {
        return word.translation;
    }

    private void add(String line) {
        int tab = line.indexOf('\t');
        if (tab < 0) {
            return;
        }
        String basque = line.substring(0, tab);
        String catalan = line.substring(tab + 1);
        insert(words[1], basque, catalan);
        for (int start = 0, end; start < catalan.length(); start = end + 2) {
            end = catalan.indexOf(", ", start);
            if (end < 0) {
                end = catalan.length();
            }
            insert(words[0], catalan.substring(start, end), basque);
        }
    }

    // A word that is there already gets the new translation after its own.
    private static void insert(Vector words, String text, String translation) {
        int i = 0;
        while (i < words.size() && ((Word) words.elementAt(i)).text.compareTo(text) < 0) {
            i++;
        }
        if (i < words.size() && ((Word) words.elementAt(i)).text.equals(text)) {
            ((Word) words.elementAt(i)).translation += ", " + translation;
        } else {
            words.insertElementAt(new Word(text, translation), i);
        }
    }
}
