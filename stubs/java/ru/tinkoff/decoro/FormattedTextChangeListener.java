// Stand-in for Tinkoff's Decoro input-mask library (ru.tinkoff.decoro), which no registry here
// serves: the callback of a FormatWatcher.
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.watchers.FormatWatcher;

public interface FormattedTextChangeListener {

    /**
     * Called before new text is formatted; returning true leaves it unformatted.
     */
    boolean beforeFormatting(String oldValue, String newValue);

    void onTextFormatted(FormatWatcher formatter, String newFormattedText);
}
