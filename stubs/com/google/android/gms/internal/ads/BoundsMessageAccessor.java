/* Stand-in for the Google Mobile Ads SDK's generated accessor interface of its BoundsMessage protobuf message. */
package com.google.android.gms.internal.ads;

import com.google.protobuf.MessageLiteOrBuilder;

public interface BoundsMessageAccessor extends MessageLiteOrBuilder {
    int getMaxValue();

    int getMinValue();

    boolean hasMaxValue();

    boolean hasMinValue();
}
