/*
 * Checked exception that signals a cookie was not found, with an optional message.
 */
package com.emc.x3.server.cookies;

public class CookieNotFoundException extends Exception {
    public CookieNotFoundException() {
    }

    public CookieNotFoundException(String message) {
        super(message);
    }
}
