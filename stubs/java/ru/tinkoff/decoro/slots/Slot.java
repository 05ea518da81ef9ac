// Stand-in for Tinkoff's Decoro input-mask library (ru.tinkoff.decoro), which no registry here
// serves: one position of a mask, either a fixed character or a place for one digit.
package ru.tinkoff.decoro.slots;

public class Slot {
    /**
     * The fixed character, or null for a digit place.
     */
    final Character hardcoded;

    Slot(Character hardcoded) {
        this.hardcoded = hardcoded;
    }

    public boolean isHardcoded() {
        return hardcoded != null;
    }

    public char getValue() {
        return hardcoded;
    }
}
