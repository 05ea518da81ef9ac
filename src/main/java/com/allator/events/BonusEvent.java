/*
 * Event wrapping a single BonusDetails value in a public mutable field.
 */
package com.allator.events;

import com.allator.beans.BonusDetails;

public class BonusEvent {
    public BonusDetails bonus;

    public BonusEvent(BonusDetails bonus) {
        this.bonus = bonus;

    }
}
