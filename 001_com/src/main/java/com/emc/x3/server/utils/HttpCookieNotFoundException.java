package com.emc.x3.server.utils;

/**
 * Exception encapsuling exceptions durring cookie management.
 */
public class HttpCookieNotFoundException extends Exception {

    /**
     * Declares an {@link HttpCookieNotFoundException}.
     * 
     * @param message
     */
    public HttpCookieNotFoundException(String message) {
        // Checked exception carrying only a message, no cause.
        super(message);
    }
}
