package app.language;

import java.util.ArrayList;

// Adds a language entry to the languages list.
public final class LanguageEntries {

    /**
     * Adds a LanguageItem to the list.
     *
     * @param fragment  The fragment owning the inner LanguageItem class.
     * @param name      Display name of the language.
     * @param code      Locale code.
     * @param languages The list to add to.
     */
    public static void addLanguage(LanguageFragment fragment, String name, String code, ArrayList languages) {
        // The fragment.new form builds the inner LanguageItem bound to that fragment. The list is
        // raw, so no element type is checked.
        languages.add(fragment. new LanguageItem(name, code));
    }
}
