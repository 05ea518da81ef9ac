/*
 * Event carrying a list of FeedBackType values; the list reference is stored as given.
 */
package com.allator.events;

import com.allator.beans.FeedBackType;

import java.util.List;

public class FeedBackEvent {

    public List<FeedBackType> types;

    public FeedBackEvent(List<FeedBackType> types) {
        this.types = types;
    }
}
