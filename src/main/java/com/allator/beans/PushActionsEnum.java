package com.allator.beans;

/**
 * Screens a push action can open. The constant names are the action names sent in pushes.
 */
public enum PushActionsEnum {
    ShowProfile,
    ShowBonus,
    ShowMyBonus,
    OfferList;

    /**
     * @return the constant whose name equals name, or null when there is none or name is null
     */
    public static PushActionsEnum findByName(String name) {
        if (name == null) {
            return null;
        }
        for (PushActionsEnum value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
