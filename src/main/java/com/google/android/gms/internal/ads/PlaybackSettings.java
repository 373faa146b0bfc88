/*
 * Protobuf-lite message with eleven optional fields, each tracked by one bit of bitField0_: two
 * Priority enums stored as their int numbers, eight plain ints, and a nested BoundsMessage. Static
 * set, clear and merge helpers mutate a passed instance and form the write path used by
 * PlaybackSettingsBuilder. Getters read the fields directly; the enum getters map numbers back to
 * Priority, and getBounds substitutes BoundsMessage's default instance for null. Parsing, builder
 * creation and parser lookup all go through DEFAULT_INSTANCE and dynamicMethod.
 */
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PlaybackSettings extends GeneratedMessageLite<PlaybackSettings, PlaybackSettingsBuilder> implements PlaybackSettingsAccessor {
    public static final int FIRST_PRIORITY_FIELD_NUMBER = 1;
    public static final int SECOND_PRIORITY_FIELD_NUMBER = 2;
    public static final int MIN_VALUE_FIELD_NUMBER = 3;
    public static final int MAX_VALUE_FIELD_NUMBER = 4;
    public static final int STEP_SIZE_FIELD_NUMBER = 5;
    public static final int OFFSET_FIELD_NUMBER = 6;
    public static final int DELAY_MS_FIELD_NUMBER = 7;
    public static final int DURATION_MS_FIELD_NUMBER = 8;
    public static final int GAP_MS_FIELD_NUMBER = 9;
    public static final int LIMIT_FIELD_NUMBER = 10;
    public static final int BOUNDS_FIELD_NUMBER = 11;
    /**
     * Null until set or merged, and null again after clearBounds; getBounds hides that null behind
     * BoundsMessage's default instance.
     */
    private BoundsMessage bounds_;
    /**
     * The int fields default to 0, and their clear helpers reset them to 0, so an unset field
     * always reads 0.
     */
    private int delayMs_;
    private int durationMs_;
    private int gapMs_;
    private int limit_;
    private int maxValue_;
    private int minValue_;
    private int offset_;
    private int stepSize_;
    /**
     * Built before the static block registers it; constructing it also runs the 1000 initialisers
     * of the two priority fields.
     */
    private static final PlaybackSettings DEFAULT_INSTANCE = new PlaybackSettings();
    /**
     * Filled lazily by dynamicMethod ordinal 6; volatile so other threads see a fully built
     * parser.
     */
    private static volatile Parser<PlaybackSettings> PARSER;
    // One presence bit per field, in field-number order.
    private int bitField0_;
    /**
     * Unset priority fields hold 1000, not 0, and clearFirstPriority and clearSecondPriority
     * restore 1000; these initialisers and those two helpers must be kept in step.
     */
    private int firstPriority_ = 1000;
    private int secondPriority_ = 1000;

    static {
        GeneratedMessageLite.registerDefaultInstance(PlaybackSettings.class, DEFAULT_INSTANCE);
    }

    /**
     * Reads a varint length prefix and then that many bytes; at end of stream the library returns
     * null instead of throwing.
     */
    public static PlaybackSettings parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * The builder wraps the default instance and copies it before its first change.
     */
    public static PlaybackSettingsBuilder newBuilder() {
        return (PlaybackSettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PlaybackSettings defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PlaybackSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PlaybackSettings parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlaybackSettings parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Bit 512 is 1 << 9, the tenth bit, matching field number 10; it is set even when value is 0.
     */
    public static void setLimit(PlaybackSettings message, int value) {
        message.bitField0_ |= 512;
        message.limit_ = value;
    }

    public static PlaybackSettings parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlaybackSettings parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlaybackSettings parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlaybackSettings parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlaybackSettings parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlaybackSettings parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlaybackSettings parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlaybackSettings parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlaybackSettings parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder starts as a copy of prototype merged onto the default instance, so prototype
     * stays unchanged.
     */
    public static PlaybackSettingsBuilder newBuilder(PlaybackSettings prototype) {
        return (PlaybackSettingsBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * The getClass() calls throw NullPointerException for a null message or value before anything
     * changes. value replaces any earlier bounds whole, unlike mergeBounds, and even the default
     * instance sets bit 1024, making hasBounds true.
     */
    public static void setBounds(PlaybackSettings message, BoundsMessage value) {
        message.getClass();
        value.getClass();
        message.bounds_ = value;
        message.bitField0_ |= 1024;
    }

    /**
     * A null value fails at getNumber(). Only the number is stored, and getFirstPriority rebuilds
     * the enum from it.
     */
    public static void setFirstPriority(PlaybackSettings message, Priority value) {
        message.getClass();
        message.firstPriority_ = value.getNumber();
        message.bitField0_ |= 1;
    }

    /**
     * -2 clears bit 1 only; the field goes back to 1000 so it matches a freshly built instance.
     */
    public static void clearFirstPriority(PlaybackSettings message) {
        message.bitField0_ &= -2;
        message.firstPriority_ = 1000;
    }

    /**
     * Same as setFirstPriority but on bit 2, which is field number 2.
     */
    public static void setSecondPriority(PlaybackSettings message, Priority value) {
        message.getClass();
        message.secondPriority_ = value.getNumber();
        message.bitField0_ |= 2;
    }

    public static void clearSecondPriority(PlaybackSettings message) {
        message.bitField0_ &= -3;
        message.secondPriority_ = 1000;
    }

    /**
     * Bit 64 is 1 << 6, matching field number 7.
     */
    public static void setDelayMs(PlaybackSettings message, int value) {
        message.bitField0_ |= 64;
        message.delayMs_ = value;
    }

    /**
     * -65 is every bit except 64, so the other ten presence bits survive.
     */
    public static void clearDelayMs(PlaybackSettings message) {
        message.bitField0_ &= -65;
        message.delayMs_ = 0;
    }

    public static void setDurationMs(PlaybackSettings message, int value) {
        message.bitField0_ |= 128;
        message.durationMs_ = value;
    }

    public static void clearDurationMs(PlaybackSettings message) {
        message.bitField0_ &= -129;
        message.durationMs_ = 0;
    }

    public static void setGapMs(PlaybackSettings message, int value) {
        message.bitField0_ |= 256;
        message.gapMs_ = value;
    }

    public static void clearGapMs(PlaybackSettings message) {
        message.bitField0_ &= -257;
        message.gapMs_ = 0;
    }

    /**
     * -513 clears only bit 512; e.g. 1536 (limit and bounds set) becomes 1024.
     */
    public static void clearLimit(PlaybackSettings message) {
        message.bitField0_ &= -513;
        message.limit_ = 0;
    }

    /**
     * Bits 4, 8, 16 and 32 belong to field numbers 3 to 6, one bit per field.
     */
    public static void setMinValue(PlaybackSettings message, int value) {
        message.bitField0_ |= 4;
        message.minValue_ = value;
    }

    public static void clearMinValue(PlaybackSettings message) {
        message.bitField0_ &= -5;
        message.minValue_ = 0;
    }

    public static void setMaxValue(PlaybackSettings message, int value) {
        message.bitField0_ |= 8;
        message.maxValue_ = value;
    }

    public static void clearMaxValue(PlaybackSettings message) {
        message.bitField0_ &= -9;
        message.maxValue_ = 0;
    }

    public static void setStepSize(PlaybackSettings message, int value) {
        message.bitField0_ |= 16;
        message.stepSize_ = value;
    }

    public static void clearStepSize(PlaybackSettings message) {
        message.bitField0_ &= -17;
        message.stepSize_ = 0;
    }

    public static void setOffset(PlaybackSettings message, int value) {
        message.bitField0_ |= 32;
        message.offset_ = value;
    }

    public static void clearOffset(PlaybackSettings message) {
        message.bitField0_ &= -33;
        message.offset_ = 0;
    }

    /**
     * If nothing is held, or the held bounds are BoundsMessage's default instance (checked by
     * identity), value is taken as it is. Otherwise a builder copies the current bounds and merges
     * value in, so fields set in value overwrite and fields unset in value are kept. Example:
     * current has min 1 only and value has max 5 only, giving min 1 and max 5; a value with min 7
     * would give min 7.
     */
    public static void mergeBounds(PlaybackSettings message, BoundsMessage value) {
        message.getClass();
        value.getClass();
        BoundsMessage boundsMessage = message.bounds_;
        if (boundsMessage == null || boundsMessage == BoundsMessage.defaultInstance()) {
            message.bounds_ = value;
        } else {
            // buildPartial skips the initialization check, and the old bounds_ object is untouched
            // because the builder works on a copy.
            message.bounds_ = BoundsMessage.newBuilder(message.bounds_).mergeFrom(value).buildPartial();
        }
        message.bitField0_ |= 1024;
    }

    /**
     * After this, getBounds falls back to the default instance; -1025 drops only bit 1024.
     */
    public static void clearBounds(PlaybackSettings message) {
        message.bounds_ = null;
        message.bitField0_ &= -1025;
    }

    @Override // com.google.android.gms.internal.ads.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object argument, Object extra) {
        // Cases follow the declaration order of MethodToInvoke.
        switch (method.ordinal()) {
            // Ordinal 0 reports the message as always initialized, and ordinal 1 stores nothing
            // because that answer is fixed.
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The array carries Priority's verifier twice, one for each field that holds a
                // Priority number.
                Object[] objArr = {"", "", Priority.internalGetVerifier(), "", Priority.internalGetVerifier(), "", "", "", "", "", "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            // Ordinals 3 to 5 return a new mutable message, a new builder and the shared default
            // instance.
            case 3:
                return new PlaybackSettings();
            case 4:
                return new PlaybackSettingsBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            // Double-checked locking: the re-read under the class lock stops two threads that both
            // saw null from installing different parsers.
            case 6:
                Parser<PlaybackSettings> parser = PARSER;
                if (parser == null) {
                    synchronized (PlaybackSettings.class) {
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

    public static Parser<PlaybackSettings> parser() {
        // Goes through dynamicMethod ordinal 6, so this returns the shared lazily created PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public BoundsMessage getBounds() {
        BoundsMessage boundsMessage = this.bounds_;
        // Never returns null. Callers must use hasBounds to tell unset bounds from bounds
        // explicitly set to the default instance.
        return boundsMessage == null ? BoundsMessage.defaultInstance() : boundsMessage;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasSecondPriority() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasFirstPriority() {
        // A fresh or cleared message has bit 1 off, even though firstPriority_ then holds 1000.
        return (this.bitField0_ & 1) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasDelayMs() {
        return (this.bitField0_ & 64) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasDurationMs() {
        return (this.bitField0_ & 128) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasMaxValue() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasLimit() {
        return (this.bitField0_ & 512) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasGapMs() {
        return (this.bitField0_ & 256) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasBounds() {
        // Bit 1024 is set by setBounds and mergeBounds and cleared by clearBounds, together with
        // the change to bounds_.
        return (this.bitField0_ & 1024) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasMinValue() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasOffset() {
        return (this.bitField0_ & 32) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public boolean hasStepSize() {
        return (this.bitField0_ & 16) != 0;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public int getDelayMs() {
        return this.delayMs_;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public int getDurationMs() {
        return this.durationMs_;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public int getMaxValue() {
        return this.maxValue_;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public int getLimit() {
        return this.limit_;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public int getGapMs() {
        return this.gapMs_;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public int getMinValue() {
        return this.minValue_;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public int getOffset() {
        return this.offset_;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public int getStepSize() {
        return this.stepSize_;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public Priority getSecondPriority() {
        Priority priority = Priority.forNumber(this.secondPriority_);
        // Numbers that forNumber cannot map, which gives null, read as ENUM_UNKNOWN, so callers
        // never get null here.
        return priority == null ? Priority.ENUM_UNKNOWN : priority;
    }

    @Override // com.google.android.gms.internal.ads.PlaybackSettingsAccessor
    public Priority getFirstPriority() {
        Priority priority = Priority.forNumber(this.firstPriority_);
        // Same mapping as getSecondPriority, applied to firstPriority_.
        return priority == null ? Priority.ENUM_UNKNOWN : priority;
    }
}
