/*
 * Two tiers whose lowercase text is what toString returns and what fromString accepts; any other
 * string, including a different case, yields null.
 */
package com.valtavo.lib.data.pojo;

public enum Status {

    FREE("free"),
    PRO("pro");

    private String text;

    Status(String text) {
        this.text = text;
    }

    public static Status fromString(String text) {
        if (FREE.toString().equals(text))
            return FREE;
        if (PRO.toString().equals(text))
            return PRO;
        return null;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
