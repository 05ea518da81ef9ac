/*
 * Subclass of OfferEvent that stores details in the inherited offerDetails field.
 */
package com.allator.events;

import com.allator.beans.OfferDetails;

public class OfferDetailsEvent extends OfferEvent {
    public OfferDetailsEvent(OfferDetails details) {
        super(details);
    }


}
