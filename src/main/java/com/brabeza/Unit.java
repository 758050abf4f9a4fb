package com.brabeza;

/**
 * The unit of an amount: one for each choice of the entry panel's unit combo, in its order.
 */
public final class Unit {
    private static final Unit[] units = { new Unit(0), new Unit(1), new Unit(2), new Unit(3), new Unit(4) };

    private final int index;

    private Unit(int index) {
        this.index = index;
    }

    public static Unit fromIndex(int index) {
        return units[index];
    }

    public int getIndex() {
        return index;
    }
}
