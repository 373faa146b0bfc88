/*
 * Room entity that records a Server under a Long time primary key. The Server column needs a
 * registered converter such as ServerConverter, because Room cannot store the object directly.
 */
package com.valtavo.lib.data.pojo;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class HistoryItem {
    /**
     * Because time is the primary key, two items with the same time value map to one row, and a
     * clash is settled by the insert's conflict strategy.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo
    private Long time;
    @ColumnInfo
    private Server server;

    public HistoryItem(Long time, Server server) {
        this.time = time;
        this.server = server;
    }

    public HistoryItem(){

    }
    @NonNull
    public Server getServer() {
        return server;
    }

    @NonNull
    public Long getTime() {
        return time;
    }

    public void setServer(@NonNull Server server) {
        this.server = server;
    }

    public void setTime(@NonNull Long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "HistoryItem{" +
                "time='" + time + '\'' +
                ", server=" + server +
                '}';
    }
}
