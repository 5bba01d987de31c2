/*
 * Remembers which dress types have walked each node, so one node can be visited once for each type
 * it holds; keys compare by Node's equals and hashCode.
 */
package com.lu.ashionweather.view.unionrectangle;

import java.util.HashMap;
import java.util.HashSet;

public class Visitor {
    private HashMap<Node, HashSet<Integer>> records;

    public Visitor() {
        records = new HashMap<>();
    }

    public void addRecord(Node key, int preDressType) {
        if (!records.containsKey(key)) {
            records.put(key, new HashSet<>());

        }
        records.get(key).add(preDressType);
    }

    public boolean contains(Node key, int preDressType) {
        if (!records.containsKey(key)) {
            return false;
        }
        return records.get(key).contains(preDressType);
    }
}
