/*
 * Event carrying one OfferDetails in a public field; OfferDetailsEvent extends it.
 */
package com.allator.events;

import com.allator.beans.OfferDetails;

public class OfferEvent {

    public OfferDetails offerDetails;

    public OfferEvent(OfferDetails offerDetails) {
        this.offerDetails = offerDetails;
    }
}
