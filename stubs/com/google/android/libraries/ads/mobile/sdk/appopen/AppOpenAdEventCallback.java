/* Stand-in for the next-generation Google Mobile Ads SDK: the events of an app open ad being shown. */
package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface AppOpenAdEventCallback extends AdEventCallback {
}
