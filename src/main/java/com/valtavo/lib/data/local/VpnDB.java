/*
 * Room database at version 20 with Server and HistoryItem entities, exposing one DAO for each;
 * VpnDB_Impl supplies the concrete schema and DAOs.
 */
package com.valtavo.lib.data.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;

@Database(entities = { Server.class, HistoryItem.class }, version = 20)
@TypeConverters
public abstract class VpnDB extends RoomDatabase {

    public abstract VpnDao vpnDao();

    public abstract HistoryDao historyDao();
}
