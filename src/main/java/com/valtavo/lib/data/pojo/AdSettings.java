/*
 * Holds a settings payload parsed by Gson, with each field bound to a JSON key through
 * @SerializedName and read back through getters. Keys missing from the payload leave int fields at
 * 0 and String fields null, so readers get 0 or null rather than an error. No validation or
 * derived value is computed here. The object only carries parsed values, and most of them can be
 * overwritten afterwards through setters.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class AdSettings {

    /**
     * Many keys contain hyphens or differ from the field name, so the annotation string, not the
     * field name, decides which key fills each field. A field can be renamed freely, but changing
     * a key string stops that value from parsing.
     */
    @SerializedName("strt-ad")
    private int strtAd;
    @SerializedName("con-ad")
    private int conAd;
    @SerializedName("sl-ad")
    private int slAd;
    @SerializedName("disc-ad")
    private int discAd;
    @SerializedName("exit-ad")
    private int exitAd;
    /**
     * conf_e and strict_u, like conAd, slAd, discAd and exitAd, have getters but no setters, so
     * their values come only from deserialization.
     */
    @SerializedName("conf_e")
    private int conf_e;
    @SerializedName("strict_u")
    private int strict_u;
    /**
     * Null when the payload omits it; nothing here checks for an empty value.
     */
    @SerializedName("key")
    private String key;
    @SerializedName("local-ip")
    private String localIp;
    @SerializedName("local_ip_pro")
    private String localProIp;
    @SerializedName("fip")
    private String fip;
    @SerializedName("start_server_free")
    private String startFreeServer;
    @SerializedName("method")
    private String method;
    /**
     * Each plain server key (local-ip, local_ip_pro, fip, start_server_free, start_server_pro) has
     * an ss_-prefixed counterpart with its own key. The two sets are parsed independently, and
     * nothing here keeps them in step.
     */
    @SerializedName("ss_start_server_free")
    private String ssStartFreeServer;
    @SerializedName("ss_local_ip")
    private String ssLocalIp;
    @SerializedName("ss_local_ip_pro")
    private String ssLocalProIp;
    @SerializedName("ss_fip")
    private String ssFip;
    @SerializedName("start_server_pro")
    private String startProServer;
    @SerializedName("ss_start_server_pro")
    private String ssStartProServer;

    @SerializedName("list_up_when_start")
    private int listUpWhenStart;

    /**
     * Kept as the raw String from the payload, with no parsing into numbers here.
     */
    @SerializedName("min_version")
    private String minVersion;

    @SerializedName("ads_p")
    private int adsP;
    @SerializedName("google")
    private int google;

    @SerializedName("start-ads")
    private int startAds;

    /**
     * The field name differs from its key: day_try_pro fills showBannerDays and
     * try_pro_always_on_startup fills showBannerAlways. Search by key when tracing where a server
     * value lands.
     */
    @SerializedName("day_try_pro")
    private int showBannerDays;

    @SerializedName("try_pro_always_on_startup")
    private int showBannerAlways;

    @SerializedName("connect_ads")
    private int connectAds;

    @SerializedName("connect_ads_day")
    private int connectAdsDay;
    @SerializedName("pro_for_pro")
    private int proForPro;

    private long startTime;

    public int getAdsP() {
        return adsP;
    }

    public int getConAd() {
        return conAd;
    }

    public int getConf_e() {
        return conf_e;
    }

    public int getConnectAds() {
        return connectAds;
    }

    public int getConnectAdsDay() {
        return connectAdsDay;
    }

    public int getDiscAd() {
        return discAd;
    }

    public int getExitAd() {
        return exitAd;
    }

    public String getFip() {
        return fip;
    }

    public int getGoogle() {
        return google;
    }

    public String getKey() {
        return key;
    }

    public int getListUpWhenStart() {
        return listUpWhenStart;
    }

    public String getLocalIp() {
        return localIp;
    }

    public String getLocalProIp() {
        return localProIp;
    }

    public String getMethod() {
        return method;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public int getProForPro() {
        return proForPro;
    }

    public int getShowBannerAlways() {
        return showBannerAlways;
    }

    public int getShowBannerDays() {
        return showBannerDays;
    }

    public int getSlAd() {
        return slAd;
    }

    public String getSsFip() {
        return ssFip;
    }

    public String getSsLocalIp() {
        return ssLocalIp;
    }

    public String getSsLocalProIp() {
        return ssLocalProIp;
    }

    public String getSsStartFreeServer() {
        return ssStartFreeServer;
    }

    public String getSsStartProServer() {
        return ssStartProServer;
    }

    public int getStartAds() {
        return startAds;
    }

    public String getStartFreeServer() {
        return startFreeServer;
    }

    public String getStartProServer() {
        return startProServer;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStrict_u() {
        return strict_u;
    }

    public int getStrtAd() {
        return strtAd;
    }

    /**
     * Setters change only this instance; a fresh Gson parse creates a new object that does not
     * carry these changes.
     */
    public void setAdsP(int adsP) {
        this.adsP = adsP;
    }
    public void setConnectAds(int connectAds) {
        this.connectAds = connectAds;
    }

    public void setConnectAdsDay(int connectAdsDay) {
        this.connectAdsDay = connectAdsDay;
    }

    public void setFip(String fip) {
        this.fip = fip;
    }

    public void setGoogle(int google) {
        this.google = google;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setListUpWhenStart(int listUpWhenStart) {
        this.listUpWhenStart = listUpWhenStart;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setLocalProIp(String localProIp) {
        this.localProIp = localProIp;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setProForPro(int proForPro) {
        this.proForPro = proForPro;
    }

    public void setShowBannerAlways(int showBannerAlways) {
        this.showBannerAlways = showBannerAlways;
    }

    public void setShowBannerDays(int showBannerDays) {
        this.showBannerDays = showBannerDays;
    }

    public void setSsFip(String ssFip) {
        this.ssFip = ssFip;
    }

    public void setSsLocalIp(String ssLocalIp) {
        this.ssLocalIp = ssLocalIp;
    }

    public void setSsLocalProIp(String ssLocalProIp) {
        this.ssLocalProIp = ssLocalProIp;
    }

    public void setSsStartFreeServer(String ssStartFreeServer) {
        this.ssStartFreeServer = ssStartFreeServer;
    }

    public void setSsStartProServer(String ssStartProServer) {
        this.ssStartProServer = ssStartProServer;
    }

    public void setStartAds(int startAds) {
        this.startAds = startAds;
    }

    public void setStartFreeServer(String startFreeServer) {
        this.startFreeServer = startFreeServer;
    }

    public void setStartProServer(String startProServer) {
        this.startProServer = startProServer;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStrtAd(int strtAd) {
        this.strtAd = strtAd;
    }
}
