package com.brabeza;

import com.brabeza.printsetup.EntryBuilder;

/**
 * The caller's callback that takes each finished entry of the entry panel.
 */
public interface EntryListener {
    void entryAdded(EntryBuilder entry);
}
