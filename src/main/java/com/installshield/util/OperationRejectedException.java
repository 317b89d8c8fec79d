package com.installshield.util;

/**
 * Thrown when a tree refuses to add or remove a bean.
 */
public class OperationRejectedException extends Exception {

    /**
     * A checked exception, so callers of add and remove on a tree must catch or declare it.
     */
    public OperationRejectedException(String message) {
        super(message);
    }
}
