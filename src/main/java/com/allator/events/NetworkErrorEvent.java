/*
 * Error event holding an HTTP code and a message. Constructors that omit one leave httpCode at 0
 * or message null. Both fields are read-only outside the package.
 */
package com.allator.events;

public class NetworkErrorEvent {

    int httpCode;
    String message;

    public NetworkErrorEvent(int httpCode, String message) {
        this.httpCode = httpCode;
        this.message = message;
    }

    public NetworkErrorEvent(int httpCode) {
        this.httpCode = httpCode;
    }

    public NetworkErrorEvent(String message) {
        this.message = message;
    }

    public NetworkErrorEvent() {
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }
}
