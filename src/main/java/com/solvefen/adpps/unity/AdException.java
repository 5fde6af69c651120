/*
 * Checked exception that carries only a message, for ad failures.
 */
package com.solvefen.adpps.unity;

public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
