package com.allator.beans;

import java.util.Locale;

/**
 * Map code prefixes of the map elements that are highlighted along a route. A map code is the
 * prefix followed by "_" and a number, for example "lift_2".
 */
public enum ColorizedPrefixEnum {
    lift,
    escalator,
    stairs;

    /**
     * @return true when mapCode starts with one of the prefixes, ignoring case; false for null
     */
    public static boolean contains(String mapCode) {
        if (mapCode == null) {
            return false;
        }
        String code = mapCode.toLowerCase(Locale.ROOT);
        for (ColorizedPrefixEnum value : values()) {
            if (code.startsWith(value.name().toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
