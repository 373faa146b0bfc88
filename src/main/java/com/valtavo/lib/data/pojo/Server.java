/*
 * Describes one server both as a Room entity keyed by ip and as a Gson model. flag_url and map_url
 * use snake_case keys, while the other fields bind by their own names. config and isFavorite carry
 * @Ignore, so the table never stores them.
 */
package com.valtavo.lib.data.pojo;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class Server {
    @ColumnInfo
    private String name;
    @ColumnInfo
    private Status status;
    /**
     * Set to HIGH whenever the no-argument constructor runs, including during Gson parsing, so a
     * payload without a signal key still yields HIGH. The eight-argument constructor replaces it
     * with whatever is passed, including null.
     */
    @ColumnInfo
    private Signal signal = Signal.HIGH;
    @SerializedName("flag_url")
    @ColumnInfo
    private String flagUrl;
    /**
     * Room treats two servers with the same ip as one row, and ip must be non-null before
     * insertion.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo
    private String ip;
    /**
     * Not stored in the table, so a server loaded from it has a null config. The JSON written by
     * ServerConverter does include config, because Gson ignores Room's annotation.
     */
    @Ignore
    private String config;
    @SerializedName("map_url")
    @ColumnInfo
    private String mapUrl;
    @ColumnInfo
    private float ping;
    @ColumnInfo
    private String country;
    @ColumnInfo
    private int type;
    @ColumnInfo
    private int local;
    @ColumnInfo
    private int position;
    @ColumnInfo
    private int positionSS;
    @ColumnInfo
    private String services;
    /**
     * Not stored in the table, so isFavorite reads false on any server loaded from it.
     */
    @Ignore
    private boolean isFavorite;

    public Server() {
    }

    /**
     * Includes only name, status, signal and flagUrl, leaving out ip and config;
     * HistoryItem.toString embeds this text.
     */
    @Override
    public String toString() {
        return "Server{" +
                "name='" + name + '\'' +
                ", status=" + status +
                ", signal=" + signal +
                ", flagUrl='" + flagUrl + '\'' +
                '}';
    }

    /**
     * Copies every field; all of them are primitives, Strings or enums, so changing the copy never
     * affects the source.
     */
    public Server(Server server) {
        this.name = server.name;
        this.status = server.status;
        this.signal = server.signal;
        this.flagUrl = server.flagUrl;
        this.ip = server.ip;
        this.config = server.config;
        this.mapUrl = server.mapUrl;
        this.ping = server.ping;
        this.country = server.country;
        this.type = server.type;
        this.local = server.local;
        this.position = server.position;
        this.positionSS = server.positionSS;
        this.services = server.services;
        this.isFavorite = server.isFavorite;
    }


    /**
     * Sets only the listed fields, leaving mapUrl, ping, country, type, local, position and
     * positionSS at their defaults. isFavorite must not be null, because it is unboxed into a
     * primitive field.
     */
    public Server(String name, Status status, Signal signal, String flagUrl, String ip, String config, String services, Boolean isFavorite) {
        this.name = name;
        this.status = status;
        this.signal = signal;
        this.flagUrl = flagUrl;
        this.ip = ip;
        this.config = config;
        this.services = services;
        this.isFavorite = isFavorite;
    }

    public String getConfig() {
        return config;
    }

    public String getCountry() {
        return country;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getIp() {
        return ip;
    }

    public int getLocal() {
        return local;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getName() {
        return name;
    }

    public float getPing() {
        return ping;
    }

    public int getPosition() {
        return position;
    }

    public int getPositionSS() {
        return positionSS;
    }

    public String getServices() {
        return services;
    }

    public Signal getSignal() {
        return signal;
    }

    public Status getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPing(float ping) {
        this.ping = ping;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionSS(int positionSS) {
        this.positionSS = positionSS;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public void setSignal(Signal signal) {
        this.signal = signal;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
