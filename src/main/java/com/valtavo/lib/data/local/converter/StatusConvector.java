/*
 * Room type converters that store a Status as its lowercase text and read it back through
 * Status.fromString, which gives null for unknown text.
 */
package com.valtavo.lib.data.local.converter;

import androidx.room.TypeConverter;

import com.valtavo.lib.data.pojo.Status;

public class StatusConvector {
    @TypeConverter
    public static String fromObject(Status status) {
        return status.toString();
    }

    @TypeConverter
    public static Status fromString(String object) {
        return Status.fromString(object);
    }
}
