package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class IpResponse {

    @SerializedName("cc")
    private String cc;

    @SerializedName("country")
    private String country;

    @SerializedName("ip")
    private String ip;

    public IpResponse() {
    }

    public String getCc() {
        return cc;
    }

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }
}
