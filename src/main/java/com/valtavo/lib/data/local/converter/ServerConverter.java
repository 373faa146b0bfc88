/*
 * Room type converters that store a Server as a JSON string column and rebuild it from that string
 * with Gson, creating a new Gson instance on every call.
 */
package com.valtavo.lib.data.local.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valtavo.lib.data.pojo.Server;

public class ServerConverter {
    @TypeConverter
    public static String fromObject(Server server) {
        return new Gson().toJson(server);
    }

    @TypeConverter
    public static Server fromString(String object) {
        return new Gson().fromJson(object, Server.class);
    }
}
