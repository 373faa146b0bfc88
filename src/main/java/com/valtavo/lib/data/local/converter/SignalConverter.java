/*
 * Room type converters that store a Signal as its display text and turn that text back through
 * Signal.fromString, which gives null for unknown text.
 */
package com.valtavo.lib.data.local.converter;

import androidx.room.TypeConverter;

import com.valtavo.lib.data.pojo.Signal;

public class SignalConverter {
    @TypeConverter
    public static String fromObject(Signal signal) {
        return signal.toString();
    }

    @TypeConverter
    public static Signal fromString(String object) {
        return Signal.fromString(object);
    }
}
