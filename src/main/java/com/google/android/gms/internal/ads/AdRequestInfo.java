/*
 * Holds one ad request's description as a protocol buffers lite message: an int id, three strings,
 * a nested Signals message, three single enums stored as ints and two repeated enum lists stored
 * as int lists. Static setters and clearers change a given instance and keep the bits of
 * bitField0_ in step with each singular field, while the instance getters read values back,
 * mapping unknown enum numbers to an unspecified constant and a missing Signals to its default
 * instance. The repeated lists are replaced by a modifiable copy before their first write.
 * dynamicMethod answers the runtime's requests for instances, builders, schema data and the
 * parser, and every parse method hands DEFAULT_INSTANCE to the runtime as the template.
 */
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

/**
 * Message type whose static mutators take the target instance as an argument; the Builder type is
 * what callers outside this class use to reach them.
 */
public final class AdRequestInfo extends GeneratedMessageLite<AdRequestInfo, Builder> implements AdRequestInfoOrBuilder {
    public static final int AD_FORMAT_TYPES_FIELD_NUMBER = 7;
    public static final int AD_INITIATER_TYPE_FIELD_NUMBER = 8;
    public static final int AD_UNIT_ID_FIELD_NUMBER = 9;
    /**
     * Shared empty prototype, created and registered in the static block; every parse, builder and
     * default lookup starts from it.
     */
    private static final AdRequestInfo DEFAULT_INSTANCE;
    public static final int ID_FIELD_NUMBER = 10;
    public static final int NETWORK_TYPE_FIELD_NUMBER = 11;
    public static final int OTHER_AD_FORMAT_TYPES_FIELD_NUMBER = 12;
    /**
     * Created lazily in dynamicMethod; volatile so a parser written inside the lock is fully
     * visible to threads that read it without locking.
     */
    private static volatile Parser<AdRequestInfo> PARSER = null;
    public static final int PLATFORM_TYPE_FIELD_NUMBER = 13;
    public static final int REQUEST_ID_FIELD_NUMBER = 14;
    public static final int SESSION_ID_FIELD_NUMBER = 15;
    public static final int SIGNALS_FIELD_NUMBER = 16;
    private int adInitiaterType_;
    private String adUnitId_ = "";
    /**
     * Both lists start as the shared empty list, which the ensure methods treat as unmodifiable,
     * so the first add or set replaces it with a private copy.
     */
    private IntList adFormatTypes_ = emptyIntList();
    private IntList otherAdFormatTypes_ = emptyIntList();
    /**
     * Presence bits: 1 id, 2 adUnitId, 4 signals, 8 platformType, 16 sessionId, 32 requestId, 64
     * networkType, 128 adInitiaterType; the repeated lists have no bit.
     */
    private int bitField0_;
    private int id_;
    private int networkType_;
    /**
     * Stays null until set or merged; getSignals substitutes the default instance, so callers
     * never see null.
     */
    private Signals signals_;
    private String sessionId_ = "";
    private String requestId_ = "";
    private int platformType_;

    /**
     * The bit marks presence apart from the value, so setId(info, 0) still makes hasId true while
     * getId returns 0.
     */
    public static void setId(AdRequestInfo adRequestInfo, int i) {
        adRequestInfo.bitField0_ |= 1;
        adRequestInfo.id_ = i;
    }

    public static void clearId(AdRequestInfo adRequestInfo) {
        // -2 is ~1 in two's complement, so only the id bit is cleared; each clear below uses the
        // complement of its own bit (-65 for 64, -5 for 4, -9 for 8, -129 for 128).
        adRequestInfo.bitField0_ &= -2;
        adRequestInfo.id_ = 0;
    }

    public static void clearNetworkType(AdRequestInfo adRequestInfo) {
        adRequestInfo.bitField0_ &= -65;
        adRequestInfo.networkType_ = 0;
    }

    public static void clearSignals(AdRequestInfo adRequestInfo) {
        adRequestInfo.signals_ = null;
        adRequestInfo.bitField0_ &= -5;
    }

    public static void clearPlatformType(AdRequestInfo adRequestInfo) {
        adRequestInfo.bitField0_ &= -9;
        adRequestInfo.platformType_ = 0;
    }

    public static void clearAdInitiaterType(AdRequestInfo adRequestInfo) {
        adRequestInfo.bitField0_ &= -129;
        adRequestInfo.adInitiaterType_ = 0;
    }

    /**
     * Copy-on-write guard that every list mutator calls first; a list that is already modifiable
     * is reused, so repeated adds copy at most once.
     */
    public final void ensureAdFormatTypesIsMutable() {
        IntList intList = this.adFormatTypes_;
        if (!intList.isModifiable()) {
            this.adFormatTypes_ = GeneratedMessageLite.mutableCopy(intList);
        }
    }

    public final void ensureOtherAdFormatTypesIsMutable() {
        IntList intList = this.otherAdFormatTypes_;
        if (!intList.isModifiable()) {
            this.otherAdFormatTypes_ = GeneratedMessageLite.mutableCopy(intList);
        }
    }

    public static void setAdUnitId(AdRequestInfo adRequestInfo, String str) {
        // getClass() is called only to throw NullPointerException on null before any state
        // changes, so a failed call leaves both the bit and the value untouched.
        str.getClass();
        adRequestInfo.bitField0_ |= 2;
        adRequestInfo.adUnitId_ = str;
    }

    public static void clearAdUnitId(AdRequestInfo adRequestInfo) {
        adRequestInfo.bitField0_ &= -3;
        // Restores whatever value the default instance holds rather than null, so getAdUnitId
        // never returns null after a clear.
        adRequestInfo.adUnitId_ = getDefaultInstance().getAdUnitId();
    }

    public static void setAdUnitIdBytes(AdRequestInfo adRequestInfo, ByteString byteString) {
        // No explicit null check here; the conversion call itself fails first on null, again
        // before the bit is set.
        adRequestInfo.adUnitId_ = byteString.toStringUtf8();
        adRequestInfo.bitField0_ |= 2;
    }

    public static void setSignals(AdRequestInfo adRequestInfo, Signals signals) {
        signals.getClass();
        adRequestInfo.signals_ = signals;
        adRequestInfo.bitField0_ |= 4;
    }

    /**
     * Unlike setSignals, keeps fields already present on this instance and overlays the argument's
     * set fields onto them through a builder.
     */
    public static void mergeSignals(AdRequestInfo adRequestInfo, Signals signals) {
        signals.getClass();
        Signals signals2 = adRequestInfo.signals_;
        // Merge into an existing non-default value, otherwise replace it
        if (signals2 != null && signals2 != Signals.getDefaultInstance()) {
            adRequestInfo.signals_ = (Signals) Signals.newBuilder(adRequestInfo.signals_).mergeFrom(signals).buildPartial();
        } else {
            adRequestInfo.signals_ = signals;
        }
        adRequestInfo.bitField0_ |= 4;
    }

    public static void setPlatformType(AdRequestInfo adRequestInfo, PlatformType platformType) {
        // Only the enum's number is stored, so the getter has to map it back and must cope with
        // numbers it does not know.
        adRequestInfo.platformType_ = platformType.getNumber();
        adRequestInfo.bitField0_ |= 8;
    }

    public static void setSessionId(AdRequestInfo adRequestInfo, String str) {
        str.getClass();
        adRequestInfo.bitField0_ |= 16;
        adRequestInfo.sessionId_ = str;
    }

    public static void clearSessionId(AdRequestInfo adRequestInfo) {
        adRequestInfo.bitField0_ &= -17;
        adRequestInfo.sessionId_ = getDefaultInstance().getSessionId();
    }

    public static void setSessionIdBytes(AdRequestInfo adRequestInfo, ByteString byteString) {
        adRequestInfo.sessionId_ = byteString.toStringUtf8();
        adRequestInfo.bitField0_ |= 16;
    }

    public static void setRequestId(AdRequestInfo adRequestInfo, String str) {
        str.getClass();
        adRequestInfo.bitField0_ |= 32;
        adRequestInfo.requestId_ = str;
    }

    public static void clearRequestId(AdRequestInfo adRequestInfo) {
        adRequestInfo.bitField0_ &= -33;
        adRequestInfo.requestId_ = getDefaultInstance().getRequestId();
    }

    public static void setRequestIdBytes(AdRequestInfo adRequestInfo, ByteString byteString) {
        adRequestInfo.requestId_ = byteString.toStringUtf8();
        adRequestInfo.bitField0_ |= 32;
    }

    public static void setNetworkType(AdRequestInfo adRequestInfo, NetworkType networkType) {
        adRequestInfo.networkType_ = networkType.getNumber();
        adRequestInfo.bitField0_ |= 64;
    }

    public static void setAdInitiaterType(AdRequestInfo adRequestInfo, AdInitiaterType adInitiaterType) {
        adRequestInfo.adInitiaterType_ = adInitiaterType.getNumber();
        adRequestInfo.bitField0_ |= 128;
    }

    /**
     * i must address an existing element of the list; the mutability guard runs before the write,
     * so the shared empty list is never written in place.
     */
    public static void setAdFormatTypes(AdRequestInfo adRequestInfo, int i, AdFormatType adFormatType) {
        adFormatType.getClass();
        adRequestInfo.ensureAdFormatTypesIsMutable();
        adRequestInfo.adFormatTypes_.setInt(i, adFormatType.getNumber());
    }

    public static void addAdFormatTypes(AdRequestInfo adRequestInfo, AdFormatType adFormatType) {
        adFormatType.getClass();
        adRequestInfo.ensureAdFormatTypesIsMutable();
        adRequestInfo.adFormatTypes_.addInt(adFormatType.getNumber());
    }

    /**
     * Elements are cast and converted one by one, so a null element or a non-AdFormatType element
     * throws partway and leaves the earlier elements already appended.
     */
    public static void addAllAdFormatTypes(AdRequestInfo adRequestInfo, Iterable iterable) {
        adRequestInfo.ensureAdFormatTypesIsMutable();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            adRequestInfo.adFormatTypes_.addInt(((AdFormatType) it.next()).getNumber());
        }
    }

    /**
     * Swaps in the shared empty list instead of emptying the current one, so the next add goes
     * through the copy in ensureAdFormatTypesIsMutable.
     */
    public static void clearAdFormatTypes(AdRequestInfo adRequestInfo) {
        adRequestInfo.adFormatTypes_ = GeneratedMessageLite.emptyIntList();
    }

    public static void setOtherAdFormatTypes(AdRequestInfo adRequestInfo, int i, AdFormatType adFormatType) {
        adFormatType.getClass();
        adRequestInfo.ensureOtherAdFormatTypesIsMutable();
        adRequestInfo.otherAdFormatTypes_.setInt(i, adFormatType.getNumber());
    }

    public static void addOtherAdFormatTypes(AdRequestInfo adRequestInfo, AdFormatType adFormatType) {
        adFormatType.getClass();
        adRequestInfo.ensureOtherAdFormatTypesIsMutable();
        adRequestInfo.otherAdFormatTypes_.addInt(adFormatType.getNumber());
    }

    public static void addAllOtherAdFormatTypes(AdRequestInfo adRequestInfo, Iterable iterable) {
        adRequestInfo.ensureOtherAdFormatTypesIsMutable();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            adRequestInfo.otherAdFormatTypes_.addInt(((AdFormatType) it.next()).getNumber());
        }
    }

    public static void clearOtherAdFormatTypes(AdRequestInfo adRequestInfo) {
        adRequestInfo.otherAdFormatTypes_ = GeneratedMessageLite.emptyIntList();
    }

    public static AdRequestInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        // Dispatch on the ordinal of the requested operation
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Schema data for the runtime: the verifiers for PlatformType, NetworkType,
                // AdInitiaterType and AdFormatType, the last one passed twice, one for each
                // repeated list, sit among the string entries that the runtime reads together with
                // DEFAULT_INSTANCE.
                Object[] objArr = {"", "", "", "", "", PlatformType.internalGetVerifier(), "", "", "",
                        NetworkType.internalGetVerifier(), "", AdInitiaterType.internalGetVerifier(), "", AdFormatType.internalGetVerifier(), "",
                        AdFormatType.internalGetVerifier()};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                // Cases 3 to 5 return a fresh empty message, a fresh Builder and the shared
                // prototype respectively.
                return new AdRequestInfo();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<AdRequestInfo> parser = PARSER;
                // Double-checked locking: the second read inside the lock stops two threads that
                // both saw null from each creating and publishing a parser.
                if (parser == null) {
                    synchronized (AdRequestInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Builder newBuilder() {
        // Builder starts from the empty prototype; the overload below seeds the builder with a
        // given message's fields.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Every parseFrom overload hands the input and, where given, the extension registry to the
     * runtime with DEFAULT_INSTANCE as the template, and throws InvalidProtocolBufferException on
     * malformed input.
     */
    public static AdRequestInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static AdRequestInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static AdRequestInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Builder newBuilder(AdRequestInfo adRequestInfo) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(adRequestInfo);
    }

    public static AdRequestInfo parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AdRequestInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Parser<AdRequestInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static AdRequestInfo parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    /**
     * Expects a varint length prefix before the message bytes, so several messages can be read one
     * after another from the same stream.
     */
    public static AdRequestInfo parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AdRequestInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static AdRequestInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static AdRequestInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AdRequestInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static AdRequestInfo parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    static {
        // Registering with the runtime under the class lets it find the prototype by type; this
        // runs after the static field initialisers above it, with PARSER already null.
        AdRequestInfo adRequestInfo = new AdRequestInfo();
        DEFAULT_INSTANCE = adRequestInfo;
        GeneratedMessageLite.registerDefaultInstance(AdRequestInfo.class, adRequestInfo);
    }

    @Override
    public boolean hasId() {
        // Tests the presence bit, not the value; each has method below does the same with its own
        // bit.
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public int getId() {
        return this.id_;
    }

    @Override
    public boolean hasAdUnitId() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public String getAdUnitId() {
        return this.adUnitId_;
    }

    @Override
    public ByteString getAdUnitIdBytes() {
        // Encodes the current string to UTF-8 on each call, so every call builds a new ByteString.
        return ByteString.copyFromUtf8(this.adUnitId_);
    }

    @Override
    public boolean hasSignals() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public Signals getSignals() {
        Signals signals = this.signals_;
        return signals == null ? Signals.getDefaultInstance() : signals;
    }

    @Override
    public boolean hasPlatformType() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override
    public PlatformType getPlatformType() {
        // A stored number that forNumber does not recognise, for example one read from newer data,
        // yields PLATFORM_UNSPECIFIED rather than null.
        PlatformType forNumber = PlatformType.forNumber(this.platformType_);
        return forNumber == null ? PlatformType.PLATFORM_UNSPECIFIED : forNumber;
    }

    @Override
    public boolean hasSessionId() {
        return (this.bitField0_ & 16) != 0;
    }

    @Override
    public String getSessionId() {
        return this.sessionId_;
    }

    @Override
    public ByteString getSessionIdBytes() {
        return ByteString.copyFromUtf8(this.sessionId_);
    }

    @Override
    public boolean hasRequestId() {
        return (this.bitField0_ & 32) != 0;
    }

    @Override
    public String getRequestId() {
        return this.requestId_;
    }

    @Override
    public ByteString getRequestIdBytes() {
        return ByteString.copyFromUtf8(this.requestId_);
    }

    @Override
    public boolean hasNetworkType() {
        return (this.bitField0_ & 64) != 0;
    }

    @Override
    public NetworkType getNetworkType() {
        NetworkType forNumber = NetworkType.forNumber(this.networkType_);
        return forNumber == null ? NetworkType.NETWORKTYPE_UNSPECIFIED : forNumber;
    }

    @Override
    public boolean hasAdInitiaterType() {
        return (this.bitField0_ & 128) != 0;
    }

    @Override
    public AdInitiaterType getAdInitiaterType() {
        AdInitiaterType forNumber = AdInitiaterType.forNumber(this.adInitiaterType_);
        return forNumber == null ? AdInitiaterType.AD_INITIATER_UNSPECIFIED : forNumber;
    }

    @Override
    public AdFormatType getAdFormatTypes(int i) {
        // Throws when i is outside 0 to getAdFormatTypesCount() - 1; an unknown stored number
        // becomes AD_FORMAT_TYPE_UNSPECIFIED, as in the other enum getters.
        AdFormatType forNumber = AdFormatType.forNumber(this.adFormatTypes_.getInt(i));
        return forNumber == null ? AdFormatType.AD_FORMAT_TYPE_UNSPECIFIED : forNumber;
    }

    @Override
    public AdFormatType getOtherAdFormatTypes(int i) {
        AdFormatType forNumber = AdFormatType.forNumber(this.otherAdFormatTypes_.getInt(i));
        return forNumber == null ? AdFormatType.AD_FORMAT_TYPE_UNSPECIFIED : forNumber;
    }

    /**
     * Same object as getDefaultInstance().
     */
    public static AdRequestInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public int getAdFormatTypesCount() {
        return this.adFormatTypes_.size();
    }

    @Override
    public List<AdFormatType> getAdFormatTypesList() {
        // Wraps the current int list with the converter, so elements are read back as AdFormatType
        // values, with unknown numbers turned into AD_FORMAT_TYPE_UNSPECIFIED.
        return new ConvertedList(this.adFormatTypes_, AD_FORMAT_TYPE_CONVERTER);
    }

    @Override
    public int getOtherAdFormatTypesCount() {
        return this.otherAdFormatTypes_.size();
    }

    @Override
    public List<AdFormatType> getOtherAdFormatTypesList() {
        return new ConvertedList(this.otherAdFormatTypes_, OTHER_AD_FORMAT_TYPE_CONVERTER);
    }

    /**
     * Maps stored ints to enum values for getAdFormatTypesList; the converter below for the other
     * list behaves the same way.
     */
    private static final EnumLiteMap<AdFormatType> AD_FORMAT_TYPE_CONVERTER = new EnumLiteMap<AdFormatType>() {
        @Override
        public final AdFormatType findValueByNumber(int i) {
            AdFormatType forNumber = AdFormatType.forNumber(i);
            return forNumber == null ? AdFormatType.AD_FORMAT_TYPE_UNSPECIFIED : forNumber;
        }
    };
    private static final EnumLiteMap<AdFormatType> OTHER_AD_FORMAT_TYPE_CONVERTER = new EnumLiteMap<AdFormatType>() {
        @Override
        public final AdFormatType findValueByNumber(int i) {
            AdFormatType forNumber = AdFormatType.forNumber(i);
            return forNumber == null ? AdFormatType.AD_FORMAT_TYPE_UNSPECIFIED : forNumber;
        }
    };
}
