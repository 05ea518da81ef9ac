// Stand-in for Tinkoff's Decoro input-mask library (ru.tinkoff.decoro), which no registry here
// serves: the one predefined mask the app uses.
package ru.tinkoff.decoro.slots;

public final class PredefinedSlots {

    /**
     * A Russian phone number, "+7 (XXX) XXX-XX-XX".
     */
    public static final Slot[] RUS_PHONE_NUMBER = {
            hardcoded('+'), hardcoded('7'), hardcoded(' '), hardcoded('('),
            digit(), digit(), digit(),
            hardcoded(')'), hardcoded(' '),
            digit(), digit(), digit(),
            hardcoded('-'),
            digit(), digit(),
            hardcoded('-'),
            digit(), digit()
    };

    private PredefinedSlots() {
    }

    private static Slot hardcoded(char c) {
        return new Slot(c);
    }

    private static Slot digit() {
        return new Slot(null);
    }
}
