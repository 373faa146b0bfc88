/*
 * Mutable builder for RangeMessage. Each setter and clearer calls copyOnWrite, then forwards to
 * the matching static helper on the wrapped instance and returns this for chaining. Getters and
 * has-checks read that instance directly.
 */
package com.google.android.gms.internal.ads;

import com.google.protobuf.GeneratedMessageLite;

public final class RangeMessageBuilder extends GeneratedMessageLite.Builder<RangeMessage, RangeMessageBuilder> implements RangeMessageAccessor {
    public RangeMessageBuilder() {
        // Starts on the shared default instance, and the first copyOnWrite replaces it with a
        // private copy so the default is never modified.
        super(RangeMessage.getDefaultInstance());
    }

    public final RangeMessageBuilder clearMaxValue() {
        // Required before each mutation: once build() has shared the instance, changing it without
        // a copy would alter the built message.
        copyOnWrite();
        RangeMessage.clearMaxValue((RangeMessage) this.instance);
        return this;
    }

    public final RangeMessageBuilder clearMinValue() {
        copyOnWrite();
        RangeMessage.clearMinValue((RangeMessage) this.instance);
        return this;
    }

    public final RangeMessageBuilder setMaxValue(int value) {
        copyOnWrite();
        RangeMessage.setMaxValue((RangeMessage) this.instance, value);
        return this;
    }

    public final RangeMessageBuilder setMinValue(int value) {
        copyOnWrite();
        RangeMessage.setMinValue((RangeMessage) this.instance, value);
        return this;
    }

    @Override // com.google.android.gms.internal.ads.RangeMessageAccessor
    public final int getMaxValue() {
        // Reads do no copying and see every change made so far on this builder.
        return ((RangeMessage) this.instance).getMaxValue();
    }

    @Override // com.google.android.gms.internal.ads.RangeMessageAccessor
    public final int getMinValue() {
        return ((RangeMessage) this.instance).getMinValue();
    }

    @Override // com.google.android.gms.internal.ads.RangeMessageAccessor
    public final boolean hasMaxValue() {
        return ((RangeMessage) this.instance).hasMaxValue();
    }

    @Override // com.google.android.gms.internal.ads.RangeMessageAccessor
    public final boolean hasMinValue() {
        return ((RangeMessage) this.instance).hasMinValue();
    }
}
