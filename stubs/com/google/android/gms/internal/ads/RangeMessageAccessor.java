/* Stand-in for the Google Mobile Ads SDK's generated accessor interface of its RangeMessage protobuf message. */
package com.google.android.gms.internal.ads;

import com.google.protobuf.MessageLiteOrBuilder;

public interface RangeMessageAccessor extends MessageLiteOrBuilder {
    int getMaxValue();

    int getMinValue();

    boolean hasMaxValue();

    boolean hasMinValue();
}
