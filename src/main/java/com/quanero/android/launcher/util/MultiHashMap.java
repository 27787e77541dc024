/*
 * HashMap from keys to lists of values where addToList creates a key's list on first use, and
 * clone copies every list so that later adds to either map stay separate.
 */
package com.quanero.android.launcher.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map of key to ArrayList of objects, which creates entries as needed
 */
@SuppressWarnings("serial")
public class MultiHashMap<K, V> extends HashMap<K, ArrayList<V>> {
    public MultiHashMap() {
        super();
    }

    public MultiHashMap(int size) {
        super(size);
    }


    public void addToList(K key, V item) {
        ArrayList<V> list = get(key);
        if (list == null) {
            list = new ArrayList<>();
            list.add(item);
            put(key, list);
        } else {
            list.add(item);
        }
    }

    @Override
    public MultiHashMap<K, V> clone() {
        MultiHashMap<K, V> other = new MultiHashMap<>(size());
        for (Entry<K, ArrayList<V>> e : entrySet()) {
            // Only the list is new; its elements are shared with the original.
            other.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return other;
    }
}
