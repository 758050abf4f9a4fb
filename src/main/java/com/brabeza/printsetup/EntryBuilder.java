/*
 * Setters fill the fields in any order; validate then checks the dates, picks a listener and, when
 * there are no errors, hands this builder to it. describe renders only the fields that were set.
 * Nothing clears the fields, so a reused builder keeps its earlier values.
 */
package com.brabeza.printsetup;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.EntryListener;
import com.brabeza.Money;

/**
 * Collects one entry of the entry panel, checks it and hands it to the listener.
 */
public class EntryBuilder {
    private EntryListener listener;
    private String status;
    private Date date;
    private Date startDate;
    private Date endDate;
    private Date lastDate;
    private Money amount;
    private Money cost;
    private Money limit;
    /**
     * This is an Integer so that it stays null when setCount was never called, and describe then
     * leaves it out.
     */
    private Integer count;

    public void setListener(EntryListener listener) {
        this.listener = listener;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public void setCost(Money cost) {
        this.cost = cost;
    }

    public void setLimit(Money limit) {
        this.limit = limit;
    }

    public void setCount(int count) {
        this.count = Integer.valueOf(count);
    }

    /**
     * Checks the entry; a sound one goes to the given listener, or else to the one set before.
     * @return the error texts, empty when the entry is sound
     */
    public ArrayList validate(EntryListener taker) {
        ArrayList errors = new ArrayList();
        // Either a date or a start date is enough.
        if (null == date && null == startDate) {
            errors.add("The entry has no date.");
        }
        // The end date is compared only with the date, and the last date only with the start date;
        // equal dates pass because before is strict.
        if (null != date && null != endDate && endDate.before(date)) {
            errors.add("The end date is before the date.");
        }
        if (null != startDate && null != lastDate && lastDate.before(startDate)) {
            errors.add("The last date is before the start date.");
        }
        // A non-null taker overrides the stored listener; when both are null an error is added and
        // no one is called.
        EntryListener target = (null != taker) ? taker : listener;
        if (null == target) {
            errors.add("Nothing takes the entry.");
        }
        if (errors.isEmpty()) {
            // target is non-null here, since a null target has already added an error; the
            // listener runs before validate returns.
            target.entryAdded(this);
        }
        return errors;
    }

    /** what was entered, field by field */
    public String describe() {
        StringBuffer text = new StringBuffer();
        appendDate(text, "date", date);
        appendDate(text, "start", startDate);
        appendDate(text, "end", endDate);
        appendDate(text, "last", lastDate);
        append(text, "amount", amount);
        append(text, "cost", cost);
        append(text, "limit", limit);
        append(text, "count", count);
        append(text, "status", status);
        return text.toString();
    }

    private static void appendDate(StringBuffer text, String name, Date value) {
        append(text, name, (null == value) ? null : DateFormats.formatDate(value));
    }

    private static void append(StringBuffer text, String name, Object value) {
        // Null and empty values are skipped, so setting only count 3 and status "ok" gives "count
        // 3, status ok".
        if (null == value || value.toString().length() == 0) {
            return;
        }
        if (text.length() > 0) {
            text.append(", ");
        }
        text.append(name).append(' ').append(value);
    }
}
