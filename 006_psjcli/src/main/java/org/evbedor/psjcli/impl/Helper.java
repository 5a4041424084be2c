/*
 * Shallow-copy helpers that pass null through unchanged.
 */
package org.evbedor.psjcli.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static utilities.
 */

public final class Helper {

    /**
     * Returns a new ArrayList holding the same element references, so adding or removing on either
     * list later does not affect the other; null gives null.
     */
    public static <E> List<E> copyList(List<E> original) {
        if (original == null) {
            return null;
        } else {
            // create new array list
            return new ArrayList<E>(original);
        }
    }

    public static HashMap<Integer, String> copyMap(Map<Integer, String> original) {
        if (original == null) {
            return null;
        } else {
            // create new hash map
            return new HashMap<Integer, String>(original);
        }
    }
}
