/*
 * Signals that no ad was available; the message is optional.
 */
package com.solvefen.adpps.unity;

public class NoAdException extends Exception {
    public NoAdException() {
    }

    public NoAdException(String message) {
        super(message);
    }
}
