/*
 * Five signal levels, each with display text that toString returns and that the converters store.
 */
package com.valtavo.lib.data.pojo;

public enum Signal {

    BAD("Bad"),
    LOW("Low"),
    MEDIUM("Medium"),
    HIGH("High"),
    FAST("Fast");

    private String text;

    Signal(String text) {
        this.text = text;
    }


    /**
     * Matches exactly and case-sensitively against each level's text, so "High" gives HIGH, while
     * "HIGH", null or any unknown string gives null.
     */
    public static Signal fromString(String text) {
        if (BAD.toString().equals(text))
            return BAD;
        if (LOW.toString().equals(text))
            return LOW;
        if (MEDIUM.toString().equals(text))
            return MEDIUM;
        if (HIGH.toString().equals(text))
            return HIGH;
        if (FAST.toString().equals(text))
            return FAST;

        return null;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
