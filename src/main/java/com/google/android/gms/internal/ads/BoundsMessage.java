/*
 * Protobuf-lite message that holds two optional int fields. Each field has its own presence bit in
 * bitField0_, so an explicit 0 can be told apart from an unset field. The static set and clear
 * helpers change a given instance in place and are reached through BoundsMessageBuilder, which
 * copies its instance before each change. Readers use the get and has pairs. Every parse entry
 * point hands DEFAULT_INSTANCE to GeneratedMessageLite as the prototype, and the runtime calls
 * back into dynamicMethod for new instances, builders, schema info and the shared parser.
 */
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * Both this class and BoundsMessageBuilder implement BoundsMessageAccessor, so code that only
 * reads the two ints can accept either one.
 */
public final class BoundsMessage extends GeneratedMessageLite<BoundsMessage, BoundsMessageBuilder> implements BoundsMessageAccessor {
    public static final int MIN_VALUE_FIELD_NUMBER = 1;
    public static final int MAX_VALUE_FIELD_NUMBER = 2;
    // Presence bits: 1 = minValue_, 2 = maxValue_.
    private int bitField0_;
    /**
     * Unset int fields read as 0; only hasMaxValue and hasMinValue show whether that 0 was
     * actually set.
     */
    private int maxValue_;
    private int minValue_;
    /**
     * Declared above the static block so it is already non-null when registered, because static
     * initialisers run in textual order.
     */
    private static final BoundsMessage DEFAULT_INSTANCE = new BoundsMessage();
    /**
     * Created lazily in dynamicMethod; volatile so a parser published by one thread is seen fully
     * constructed by the others.
     */
    private static volatile Parser<BoundsMessage> PARSER;

    static {
        // Maps this class to its default instance for the protobuf runtime before any parse or
        // builder call can need it.
        GeneratedMessageLite.registerDefaultInstance(BoundsMessage.class, DEFAULT_INSTANCE);
    }

    public static BoundsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Sets bit 1 even when value is 0, so setMinValue(m, 0) makes hasMinValue true while
     * getMinValue still returns 0.
     */
    public static void setMinValue(BoundsMessage message, int value) {
        message.bitField0_ |= 1;
        message.minValue_ = value;
    }

    /**
     * -2 has every bit set except 1, so only the min bit drops; with bitField0_ = 3 the result is
     * 2 and hasMaxValue stays true.
     */
    public static void clearMinValue(BoundsMessage message) {
        message.bitField0_ &= -2;
        message.minValue_ = 0;
    }

    /**
     * Bit 2 marks the max field present, independent of the min bit.
     */
    public static void setMaxValue(BoundsMessage message, int value) {
        message.bitField0_ |= 2;
        message.maxValue_ = value;
    }

    /**
     * -3 is every bit but 2; resetting the value to 0 keeps getMaxValue consistent with an unset
     * field.
     */
    public static void clearMaxValue(BoundsMessage message) {
        message.bitField0_ &= -3;
        message.maxValue_ = 0;
    }

    @Override // com.google.android.gms.internal.ads.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object argument, Object extra) {
        // Cases follow the declaration order of MethodToInvoke.
        switch (method.ordinal()) {
            // Ordinal 0 asks for the memoized initialized state; returning 1 reports the message
            // as always initialized.
            case 0:
                return (byte) 1;
            // Ordinal 1 would store that state, but nothing is kept because the answer above is
            // fixed.
            case 1:
                return null;
            // Ordinal 2 builds the schema info that the runtime uses to parse and serialize, from
            // DEFAULT_INSTANCE and this object array.
            case 2:
                Object[] objArr = {"", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            // Ordinals 3 to 5 return a fresh mutable message, a fresh builder and the shared
            // default instance.
            case 3:
                return new BoundsMessage();
            case 4:
                return new BoundsMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            // Double-checked locking: the unlocked read skips the monitor once a parser exists,
            // and the re-read inside the lock stops two racing threads from each installing their
            // own parser.
            case 6:
                Parser<BoundsMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (BoundsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            // Any other ordinal is a request this message does not answer.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * The builder starts on the default instance and copies it at the first change, so
     * DEFAULT_INSTANCE is never mutated.
     */
    public static BoundsMessageBuilder newBuilder() {
        return (BoundsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static BoundsMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The parseFrom overloads all throw InvalidProtocolBufferException on malformed input; the
     * ones taking an ExtensionRegistryLite pass it through to the runtime.
     */
    public static BoundsMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The delimited forms read a varint length prefix and then that many bytes; at end of stream
     * the library returns null instead of throwing.
     */
    public static BoundsMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BoundsMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BoundsMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BoundsMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BoundsMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The builder holds a copy of prototype merged onto the default instance, so later setters
     * never touch prototype itself.
     */
    public static BoundsMessageBuilder newBuilder(BoundsMessage prototype) {
        return (BoundsMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static BoundsMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BoundsMessage parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BoundsMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BoundsMessage parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * getParserForType goes through dynamicMethod ordinal 6, so every caller gets the same lazily
     * created PARSER.
     */
    public static Parser<BoundsMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static BoundsMessage parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BoundsMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override // com.google.android.gms.internal.ads.BoundsMessageAccessor
    public int getMaxValue() {
        return this.maxValue_;
    }

    @Override // com.google.android.gms.internal.ads.BoundsMessageAccessor
    public int getMinValue() {
        return this.minValue_;
    }

    @Override // com.google.android.gms.internal.ads.BoundsMessageAccessor
    public boolean hasMaxValue() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override // com.google.android.gms.internal.ads.BoundsMessageAccessor
    public boolean hasMinValue() {
        // Bit 1 alone decides presence; e.g. bitField0_ = 2 gives false here and true in
        // hasMaxValue.
        return (this.bitField0_ & 1) != 0;
    }
}
