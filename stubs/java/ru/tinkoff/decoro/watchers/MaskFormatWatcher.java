// Stand-in for Tinkoff's Decoro input-mask library (ru.tinkoff.decoro), which no registry here
// serves: a FormatWatcher with a fixed mask.
package ru.tinkoff.decoro.watchers;

import ru.tinkoff.decoro.MaskImpl;

public class MaskFormatWatcher extends FormatWatcher {
    private final MaskImpl mask;

    public MaskFormatWatcher(MaskImpl mask) {
        this.mask = mask;
    }

    @Override
    protected MaskImpl getMask() {
        return mask;
    }
}
