/*
 * Mutable builder for BoundsMessage. Each setter and clearer calls copyOnWrite first, then
 * forwards to the matching static helper on the wrapped instance and returns this for chaining.
 * Getters and has-checks read the wrapped instance without copying.
 */
package com.google.android.gms.internal.ads;

import com.google.protobuf.GeneratedMessageLite;

public final class BoundsMessageBuilder extends GeneratedMessageLite.Builder<BoundsMessage, BoundsMessageBuilder> implements BoundsMessageAccessor {
    public BoundsMessageBuilder() {
        // Wraps the shared default instance; the first copyOnWrite swaps in a private copy so the
        // default itself is never changed.
        super(BoundsMessage.getDefaultInstance());
    }

    public final BoundsMessageBuilder clearMaxValue() {
        // Needed before every mutation: after build() the instance is shared with the built
        // message, and without the copy a later change would alter that message too.
        copyOnWrite();
        BoundsMessage.clearMaxValue((BoundsMessage) this.instance);
        return this;
    }

    public final BoundsMessageBuilder clearMinValue() {
        copyOnWrite();
        BoundsMessage.clearMinValue((BoundsMessage) this.instance);
        return this;
    }

    public final BoundsMessageBuilder setMaxValue(int value) {
        copyOnWrite();
        BoundsMessage.setMaxValue((BoundsMessage) this.instance, value);
        return this;
    }

    public final BoundsMessageBuilder setMinValue(int value) {
        copyOnWrite();
        BoundsMessage.setMinValue((BoundsMessage) this.instance, value);
        return this;
    }

    @Override // com.google.android.gms.internal.ads.BoundsMessageAccessor
    public final int getMaxValue() {
        // Reads skip copyOnWrite, so they reflect every change made so far on this builder.
        return ((BoundsMessage) this.instance).getMaxValue();
    }

    @Override // com.google.android.gms.internal.ads.BoundsMessageAccessor
    public final int getMinValue() {
        return ((BoundsMessage) this.instance).getMinValue();
    }

    @Override // com.google.android.gms.internal.ads.BoundsMessageAccessor
    public final boolean hasMaxValue() {
        return ((BoundsMessage) this.instance).hasMaxValue();
    }

    @Override // com.google.android.gms.internal.ads.BoundsMessageAccessor
    public final boolean hasMinValue() {
        return ((BoundsMessage) this.instance).hasMinValue();
    }
}
