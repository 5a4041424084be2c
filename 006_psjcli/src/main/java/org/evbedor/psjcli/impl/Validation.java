/*
 * Argument checks that throw IllegalArgumentException naming the offending argument.
 */
package org.evbedor.psjcli.impl;

/**
 * Static methods to perform null checks and such.
 */
public class Validation {
    /**
     * Only null fails; empty strings or collections pass.
     */
    public static void NotNull(Object argument, String argName) {
        if(argument == null) {
            throw new IllegalArgumentException("Argument " + argName + " must not be null");
        }
    }

    /**
     * Zero passes, and any negative value, such as -1, throws.
     */
    public static void IsZeroOrGreater(int argument, String argName) {
        if(argument < 0) {
            throw new IllegalArgumentException("Argument " + argName + " must be >= 0");
        }
    }
}
