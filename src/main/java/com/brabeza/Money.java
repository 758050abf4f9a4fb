/*
 * Holds an amount, its unit and its session; toString formats the amount with the shared
 * two-decimal format and numbers the unit from one, so 12.5 in unit index 0 gives "12.50 (unit 1)"
 * in an English locale.
 */
package com.brabeza;

import com.brabeza.printsetup.AppContext;

/**
 * An amount in a unit, entered for a session.
 */
public class Money {
    private final double amount;
    private final Unit unit;
    private final PrintSession session;

    public Money(double amount, Unit unit, PrintSession session) {
        this.amount = amount;
        this.unit = unit;
        this.session = session;
    }

    public String toString() {
        return AppContext.getInstance().getNumberFormat().format(amount) + " (unit " + (unit.getIndex() + 1) + ")";
    }
}
