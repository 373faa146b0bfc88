/*
 * Request body that Gson writes with the keys token, subscriptionId and packageName, filled
 * through the setters before serializing.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class GetProRequest {
    @SerializedName("token")
    private String token;

    @SerializedName("subscriptionId")
    private String subscriptionId;

    /**
     * Fields never set stay null, and Gson by default omits null fields from its output rather
     * than writing null.
     */
    @SerializedName("packageName")
    private String packageName;


    public String getPackageName() {
        return packageName;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getToken() {
        return token;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
