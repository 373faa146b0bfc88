/*
 * Gathers many single-method callbacks in one class, and the type number fixed at construction
 * picks the branch that runs. As an RxJava Function, it turns a Firestore DocumentSnapshot into a
 * Server list (type 0), a FaqQuestion list (type 1) or a server count (any other type). The other
 * methods serve media3 hooks: reflective extractor constructors, fixed extractor arrays, a cache
 * key from a DataSpec, a DRM provider with a dummy fallback, a bitmap decoder and an ID3 frame
 * filter. No state is kept beyond the final type.
 */
package app.config;

import ads_mobile_sdk.q13;
import ads_mobile_sdk.vt0;

import android.graphics.Bitmap;
import android.media.UnsupportedSchemeException;
import android.text.TextUtils;

import androidx.media3.common.FlagSet;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Log;
import androidx.media3.datasource.BitmapUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DummyExoMediaDrm;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;
import androidx.media3.exoplayer.image.ImageDecoderException;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.gson.Gson;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.data.pojo.Server;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MultiTaskDispatcher
implements Function, q13, vt0, CacheKeyFactory, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DrmSessionManager.DrmSessionReference, ExoMediaDrm.Provider, BitmapFactoryImageDecoder.BitmapDecoder, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory, Id3Decoder.FramePredicate {
    /**
     * Only apply, a and f branch on this value; every other method behaves the same for any type.
     */
    public final int type;

    public MultiTaskDispatcher(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object object) {
        // Any Throwable is rethrown unchanged through sneakyThrow, so RxJava receives the original
        // error. This includes the checked Exception for a bad field and a ClassCastException when
        // the input is not a DocumentSnapshot.
        try {
            DocumentSnapshot documentSnapshot = (DocumentSnapshot) object;
            switch (this.type) {
                case 0: {
                    Object field = documentSnapshot.a(FieldPath.a("servers"));
                    // instanceof is false for null, so an absent field and a non-list value both
                    // fail here, with the snapshot's b.a.o() appended to the message.
                    if (!(field instanceof List)) {
                        throw new Exception("'servers' field missing or not a list in: " + documentSnapshot.b.a.o());
                    }
                    List entries = (List) field;
                    ArrayList<Server> servers = new ArrayList<>(entries.size());
                    Gson gson = new Gson();
                    for (Object entry : entries) {
                        // Entries that are not maps are skipped. So are conversions that give
                        // null, and servers whose IP is null or empty, since TextUtils.isEmpty
                        // covers both.
                        if (!(entry instanceof Map)) continue;
                        Map map = (Map) entry;
                        Server server = (Server) gson.b(Server.class, gson.h(map));
                        if (server == null || TextUtils.isEmpty(server.getIp())) continue;
                        // "dynamic" may arrive as a boolean, a number or a string
                        Object dynamic = map.get("dynamic");
                        // Any other type, and a missing key, leave 0. For example, true gives 1,
                        // 2.9 gives 2 because intValue truncates, " TRUE " gives 1 after trim, and
                        // "yes" or "0" gives 0.
                        int dynamicFlag = 0;
                        if (dynamic != null) {
                            if (dynamic instanceof Boolean) {
                                dynamicFlag = ((Boolean) dynamic).booleanValue() ? 1 : 0;
                            } else if (dynamic instanceof Number) {
                                dynamicFlag = ((Number) dynamic).intValue();
                            } else if (dynamic instanceof String) {
                                String text = ((String) dynamic).trim();
                                if ("1".equals(text) || "true".equalsIgnoreCase(text)) {
                                    dynamicFlag = 1;
                                }
                            }
                        }
                        // Setting the flag after conversion replaces any value the conversion may
                        // have put there.
                        server.setDynamic(dynamicFlag);
                        servers.add(server);
                    }
                    for (Server server : servers) {
                        server.getDynamic();
                    }
                    servers.size();
                    return servers;
                }
                case 1: {
                    Object field = documentSnapshot.a(FieldPath.a("questions"));
                    if (!(field instanceof List)) {
                        throw new Exception("'questions' field missing in faq: " + documentSnapshot.b.a.o());
                    }
                    List entries = (List) field;
                    ArrayList<FaqQuestion> questions = new ArrayList<>(entries.size());
                    Gson gson = new Gson();
                    for (Object entry : entries) {
                        // FAQ entries get the same filter for non-map entries but no further
                        // check; a null conversion is the only other reason to drop one.
                        if (!(entry instanceof Map)) continue;
                        FaqQuestion question = (FaqQuestion) gson.b(FaqQuestion.class, gson.h(entry));
                        if (question == null) continue;
                        questions.add(question);
                    }
                    questions.size();
                    return questions;
                }
                default: {
                    // A null result gives 0. intValue keeps only the low 32 bits, so a count above
                    // Integer.MAX_VALUE wraps.
                    Long count = documentSnapshot.d("count_all_servers");
                    return count != null ? count.intValue() : 0;
                }
            }
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns a media3 extractor constructor found by reflection. Type 25 gives the FLAC
     * extractor's int-argument constructor, or null unless FlacLibrary.isAvailable returns exactly
     * Boolean.TRUE. Any other type gives the MIDI extractor's no-argument constructor. A missing
     * class reaches the caller as ClassNotFoundException.
     */
    @Override
    public Constructor a() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        switch (this.type) {
            case 25: {
                // The FLAC extension is only used when its native library is available
                if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]))) {
                    return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                }
                return null;
            }
            default: {
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
            }
        }
    }

    /**
     * Returns false for every frame, whatever its version and id bytes.
     */
    @Override
    public boolean c(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }

    @Override
    public void d(Object object, FlagSet flagSet) {
        object = (AnalyticsListener)object;
    }

    @Override
    public void invoke(Object object) {
        AnalyticsListener listener = (AnalyticsListener) object;
        // Every event type ends in a no-op callback; only the null check remains
        listener.getClass();
    }

    /**
     * A non-null DataSpec field h is the key as it stands; otherwise field a's string form is
     * used. So specs with equal h share a key even when a differs.
     */
    @Override
    public String e(DataSpec dataSpec) {
        String customKey = dataSpec.h;
        if (customKey != null) return customKey;
        return dataSpec.a.toString();
    }

    /**
     * Each call returns a new one-element array with a fresh extractor: FlacExtractor for type 27,
     * FlvExtractor for every other type.
     */
    @Override
    public Extractor[] f() {
        switch (this.type) {
            case 27: {
                return new Extractor[]{new FlacExtractor()};
            }
        }
        return new Extractor[]{new FlvExtractor()};
    }

    /**
     * An Exception while building FrameworkMediaDrm never escapes. The inner catches wrap it,
     * UnsupportedSchemeException included, in UnsupportedDrmException, and the outer catch logs it
     * and returns a DummyExoMediaDrm. Throwables that are not Exceptions still propagate.
     */
    @Override
    public ExoMediaDrm g(UUID uuid) {
        try {
            try {
                return new FrameworkMediaDrm(uuid);
            }
            catch (UnsupportedSchemeException exception) {
                throw new UnsupportedDrmException(exception);
            }
            catch (Exception exception) {
                throw new UnsupportedDrmException(exception);
            }
        }
        catch (UnsupportedDrmException unsupportedDrmException) {
            Log.c("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
            return new DummyExoMediaDrm();
        }
    }

    @Override
    public void release() {
    }

    public MultiTaskDispatcher(int value, long timestamp, AnalyticsListener.EventTime eventTime) {
        this.type = 8;
    }

    public MultiTaskDispatcher(AnalyticsListener.EventTime eventTime, int type) {
        this.type = type;
    }

    public MultiTaskDispatcher(AnalyticsListener.EventTime eventTime, long timestamp) {
        this.type = 7;
    }

    public MultiTaskDispatcher(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int type) {
        this.type = type;
    }

    public MultiTaskDispatcher(AnalyticsListener.EventTime eventTime, Object value, int type) {
        this.type = type;
    }

    public MultiTaskDispatcher(AnalyticsListener.EventTime eventTime, boolean flag, int type) {
        this.type = 17;
    }

    /**
     * Delegates to BitmapUtil.a and turns its failures into ImageDecoderException. A parse failure
     * carries both the buffer size and the given length in its message.
     */
    public Bitmap h(int length, byte[] data) throws ImageDecoderException {
        try {
            return BitmapUtil.a(length, data);
        }
        catch (ParserException parserException) {
            throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = " + data.length + ", input length = " + length + ")", parserException);
        }
        catch (IOException iOException) {
            throw new ImageDecoderException(iOException);
        }
    }

    /**
     * Throws the given Throwable without wrapping; the cast to T is erased, so checked exceptions
     * pass the compiler. It never returns, and the return type only lets callers write throw
     * sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
