// Stand-in for Tinkoff's Decoro input-mask library (ru.tinkoff.decoro), which no registry here
// serves: a terminated mask (input beyond its last slot is dropped) that lays typed text out on
// its slots.
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

public class MaskImpl {
    private final Slot[] slots;

    private MaskImpl(Slot[] slots) {
        this.slots = slots;
    }

    public static MaskImpl createTerminated(Slot[] slots) {
        return new MaskImpl(slots);
    }

    /**
     * Lays the text out on the slots as typing it would: a character equal to the next fixed one
     * takes its place, any other moves on past the fixed ones to the next digit place, a
     * non-digit there is dropped. The result ends at the last slot that took a character, so
     * "9123456789", "79123456789" and "+7 (912) 345-67-89" all give "+7 (912) 345-67-89".
     */
    public String format(CharSequence text) {
        StringBuilder out = new StringBuilder();
        int filled = 0;
        int slot = 0;
        for (int i = 0; i < text.length() && slot < slots.length; i++) {
            char c = text.charAt(i);
            while (slot < slots.length && slots[slot].isHardcoded() && slots[slot].getValue() != c) {
                out.append(slots[slot].getValue());
                slot++;
            }
            if (slot == slots.length) {
                break;
            }
            if (slots[slot].isHardcoded() || Character.isDigit(c)) {
                out.append(c);
                slot++;
                filled = out.length();
            }
        }
        return out.substring(0, filled);
    }

    /**
     * The fixed characters before the first digit place, e.g. "+7 (".
     */
    public String head() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < slots.length && slots[i].isHardcoded(); i++) {
            out.append(slots[i].getValue());
        }
        return out.toString();
    }
}
