/*
 * Protobuf-lite message holding two optional ints with per-field presence bits. Its layout mirrors
 * BoundsMessage with the order reversed: max is field 1 on bit 1, and min is field 2 on bit 2.
 * Static set and clear helpers mutate an instance for RangeMessageBuilder, and the parse methods
 * delegate to GeneratedMessageLite with DEFAULT_INSTANCE as the prototype. dynamicMethod supplies
 * the instances, the builder, the schema info and the shared parser that the runtime asks for.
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
 * Implements RangeMessageAccessor, as RangeMessageBuilder does, so read-only code can take either
 * the message or the builder.
 */
public final class RangeMessage extends GeneratedMessageLite<RangeMessage, RangeMessageBuilder> implements RangeMessageAccessor {
    public static final int MAX_VALUE_FIELD_NUMBER = 1;
    public static final int MIN_VALUE_FIELD_NUMBER = 2;
    // Presence bits: 1 = maxValue_, 2 = minValue_.
    private int bitField0_;
    /**
     * Unset fields read as 0; only the has methods show whether that 0 was set.
     */
    private int maxValue_;
    private int minValue_;
    /**
     * Declared before the static block, so it is non-null when registered.
     */
    private static final RangeMessage DEFAULT_INSTANCE = new RangeMessage();
    /**
     * Created lazily in dynamicMethod; volatile so other threads never see a half-built parser.
     */
    private static volatile Parser<RangeMessage> PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(RangeMessage.class, DEFAULT_INSTANCE);
    }

    public static RangeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Bit 1 is the max field here, the reverse of BoundsMessage; setting 0 still marks the field
     * present.
     */
    public static void setMaxValue(RangeMessage message, int value) {
        message.bitField0_ |= 1;
        message.maxValue_ = value;
    }

    /**
     * -2 keeps every bit but 1; e.g. bitField0_ = 3 becomes 2, leaving min present.
     */
    public static void clearMaxValue(RangeMessage message) {
        message.bitField0_ &= -2;
        message.maxValue_ = 0;
    }

    /**
     * Bit 2 marks min present independently of max.
     */
    public static void setMinValue(RangeMessage message, int value) {
        message.bitField0_ |= 2;
        message.minValue_ = value;
    }

    /**
     * -3 drops only bit 2, and the value returns to 0 to match an unset field.
     */
    public static void clearMinValue(RangeMessage message) {
        message.bitField0_ &= -3;
        message.minValue_ = 0;
    }

    @Override // com.google.android.gms.internal.ads.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object argument, Object extra) {
        // Cases follow the declaration order of MethodToInvoke.
        switch (method.ordinal()) {
            // Ordinal 0 reports the message as always initialized; ordinal 1 stores nothing
            // because that answer is fixed.
            case 0:
                return (byte) 1;
            case 1:
                return null;
            // Ordinal 2 builds the runtime's schema info from DEFAULT_INSTANCE and this array.
            case 2:
                Object[] objArr = {"", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            // Ordinals 3 to 5 return a new message, a new builder and the shared default instance.
            case 3:
                return new RangeMessage();
            case 4:
                return new RangeMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            // Double-checked locking: the unlocked read skips the lock once the parser exists, and
            // the re-read inside it stops racing threads from installing two parsers.
            case 6:
                Parser<RangeMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (RangeMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any other ordinal is a request this message does not answer.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * The builder wraps the default instance and copies it before the first change.
     */
    public static RangeMessageBuilder newBuilder() {
        return (RangeMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static RangeMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The parseFrom overloads throw InvalidProtocolBufferException on malformed input; the
     * registry variants pass the ExtensionRegistryLite through to the runtime.
     */
    public static RangeMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Reads a varint length prefix and then that many bytes; at end of stream the library returns
     * null.
     */
    public static RangeMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static RangeMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RangeMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RangeMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RangeMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The builder holds a copy of prototype merged onto the default, so its setters leave
     * prototype unchanged.
     */
    public static RangeMessageBuilder newBuilder(RangeMessage prototype) {
        return (RangeMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static RangeMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RangeMessage parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static RangeMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static RangeMessage parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Goes through dynamicMethod ordinal 6 and returns the shared lazily created PARSER.
     */
    public static Parser<RangeMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static RangeMessage parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static RangeMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override // com.google.android.gms.internal.ads.RangeMessageAccessor
    public int getMaxValue() {
        return this.maxValue_;
    }

    @Override // com.google.android.gms.internal.ads.RangeMessageAccessor
    public int getMinValue() {
        return this.minValue_;
    }

    @Override // com.google.android.gms.internal.ads.RangeMessageAccessor
    public boolean hasMaxValue() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override // com.google.android.gms.internal.ads.RangeMessageAccessor
    public boolean hasMinValue() {
        // Bit 2 alone decides this; e.g. bitField0_ = 1 gives false here and true in hasMaxValue.
        return (this.bitField0_ & 2) != 0;
    }
}
