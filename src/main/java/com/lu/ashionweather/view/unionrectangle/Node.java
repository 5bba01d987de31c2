/*
 * Collects the distinct dress types touching one corner; adding a type twice leaves size
 * unchanged.
 */
package com.lu.ashionweather.view.unionrectangle;

import java.util.HashSet;
import java.util.Set;

/** A corner of the dressing grid, holding the dress types of the cells around it. */
public class Node {
    private final Set<Integer> dressTypes = new HashSet<>();

    public void add(int dressType) {
        dressTypes.add(dressType);
    }

    public Set<Integer> get() {
        // Returns the live set itself, so changes the caller makes to it change this node.
        return dressTypes;
    }

    public boolean contain(int dressType) {
        return dressTypes.contains(dressType);
    }

    public int size() {
        return dressTypes.size();
    }
}
