/*
 * Generic event carrying an EventEnum type plus either a Bundle or a success flag, depending on
 * the constructor used.
 */
package com.allator.events;

import android.os.Bundle;

public class BaseEvent {
    private EventEnum type;
    private Bundle bundle;
    /**
     * False unless set by the (type, success) constructor, and there is no setter. bundle is null
     * unless given.
     */
    private boolean success;

    public BaseEvent(EventEnum type, Bundle bundle) {
        super();
        this.type = type;
        this.bundle = bundle;
    }

    public BaseEvent(EventEnum type, boolean success) {
        super();
        this.type = type;
        this.success = success;
    }

    public BaseEvent(EventEnum type) {
        super();
        this.type = type;
    }

    public EventEnum getType() {
        return type;
    }

    public void setType(EventEnum type) {
        this.type = type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isSuccess() {
        return success;
    }
}
