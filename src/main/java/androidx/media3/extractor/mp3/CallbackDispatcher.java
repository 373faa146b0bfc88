/*
 * Bundles many small callbacks behind one class that implements function, consumer, predicate,
 * extractor-factory, future-resolver and other callback interfaces, so one instance can be passed
 * wherever any of them is expected. The selector fixed at construction picks the behaviour inside
 * accept, f, e, apply and test, while the corner-size, frame-predicate and exception callbacks
 * ignore it. Selector numbers are shared across methods, so a value has a defined meaning only for
 * the interface its caller uses, and unlisted values fall to each switch's default. apply's
 * selector 23 builds a nested instance with selector 27, whose test call then takes the default
 * server branch.
 */
package androidx.media3.extractor.mp3;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;
import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;
import androidx.work.multiprocess.RemoteListenableWorker;
import androidx.work.multiprocess.RemoteWorkManagerClient;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.common.collect.ImmutableList;
import com.google.firebase.auth.FirebaseUser;
import com.valtavo.lib.data.api.ConfigResponse;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.feature.banner.BannerActivity;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.flowable.FlowableFromIterable;
import io.reactivex.internal.operators.flowable.FlowableToListSingle;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CallbackDispatcher implements Function,
        CallbackToFutureAdapter.Resolver, ExtractorsFactory,
        ShapeAppearanceModel.CornerSizeUnaryOperator, Id3Decoder.FramePredicate, Consumer,
        io.reactivex.functions.Function, Predicate, TransportScheduleCallback {

    /**
     * Read by every switch below and never reassigned, so an instance keeps one behaviour for its
     * whole life.
     */
    public final int selector;

    public CallbackDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public CornerSize a(CornerSize cornerSize) {
        int layoutValue = MaskableFrameLayout.d;
        // Absolute sizes are rewrapped as a ClampedCornerSize that carries the same value, and any
        // other kind of size is returned unchanged.
        return cornerSize instanceof AbsoluteCornerSize
                ? new ClampedCornerSize(((AbsoluteCornerSize) cornerSize).a)
                : cornerSize;
    }

    /**
     * Does nothing with the exception it receives, whatever the selector.
     */
    @Override
    public void d(Exception exc) { }

    @Override
    public void accept(Object o) {

        switch (selector) {
            case 13:
                ((String) o).length();
                break;
            case 14:
                ((String) o).length();
                break;
            case 16:
                ((FirebaseUser) o).U0();
                break;
            case 22:
                ((AdSettings) o).getFirestore();
                break;
            case 21:
                ((AdSettings) o).getFirestore();
                break;
            // Selector 19 accepts any value, null included, without touching it.
            case 19:
                break;
            // Every unlisted selector casts to Throwable, so a non-Throwable argument throws
            // ClassCastException and null throws NullPointerException on toString().
            default:
                Throwable throwable = (Throwable) o;
                int i = BannerActivity.ZERO_CODE;
                throwable.toString();
        }

    }

    /**
     * Uses only its five int arguments and never the selector; the last four are the frame id
     * characters in order.
     */
    @Override
    public boolean c(int majorVersion, int frame, int frame1, int frame2, int frame3) {
        // Frame id COMM or MLLT (COM or MLL when majorVersion is 2)
        return frame == 67 && frame1 == 79 && frame2 == 77 && (frame3 == 77 || majorVersion == 2) ||
                frame == 77 && frame1 == 76 && frame2 == 76 && (frame3 == 84 || majorVersion == 2);
    }

    @Override
    public Extractor[] f() {
        // Shared by the MP4 and TS branches below, while the other extractors are built with their
        // no-argument constructors.
        SubtitleParser.Factory subtitleParserFactory = SubtitleParser.Factory.UNSUPPORTED;
        // Each call returns a new one-element array holding a new extractor, so instances are
        // never shared between callers; selectors outside 1 to 7 get a WAV extractor.
        switch (selector) {
            case 1:
                return new Extractor[]{new Mp4Extractor(subtitleParserFactory, 16)};
            case 2:
                return new Extractor[]{new OggExtractor()};
            case 3:
                return new Extractor[]{new Ac3Extractor()};
            case 4:
                return new Extractor[]{new Ac4Extractor()};
            case 5:
                return new Extractor[]{new AdtsExtractor()};
            case 6:
                return new Extractor[]{new PsExtractor()};
            case 7:
                // The TS extractor's timestamp adjuster starts at 0, and its payload reader
                // factory is built from an empty list.
                return new Extractor[]{
                        new TsExtractor(
                                1,
                                subtitleParserFactory,
                                new TimestampAdjuster(0),
                                new DefaultTsPayloadReaderFactory(ImmutableList.of()))
                };
            default:
                return new Extractor[]{new WavExtractor()};
        }
    }

    /**
     * Completes the future exceptionally as soon as the completer is attached, and the returned
     * string only labels that future. Selector 9 fails with IllegalStateException; every other
     * selector logs first and then fails with IllegalArgumentException.
     */
    @Override
    public Object e(CallbackToFutureAdapter.Completer completer) {
        switch (selector) {
            case 9:
                completer.setException(
                        new IllegalStateException(
                                "Expedited WorkRequests require a ListenableWorker"
                                        + " to provide an implementation for"
                                        + "`getForegroundInfoAsync()`"));
                return "default failing getForegroundInfoAsync";
            default:
                String TAG = RemoteListenableWorker.e;
                Logger.get()
                        .a(TAG, "startWork() shouldn't never be called on RemoteListenableWorker");
                completer.setException(
                        new IllegalArgumentException("startWork() shouldn't never be called on RemoteListenableWorker"));
                return "RemoteListenableWorker Failed Future";
        }
    }

    @Override
    public Object apply(Object o) {

        switch (selector) {
            case 10:
                List<WorkSpec.WorkInfoPojo> input = (List<WorkSpec.WorkInfoPojo>) o;
                CallbackDispatcher workInfoMapper = WorkSpec.y;
                ArrayList<Object> result = null;
                // A null list yields null rather than an empty list.
                if (input != null) {
                    // For a List the capacity equals its size, so three entries allocate room for
                    // three; the 10 applies only to iterables that are not collections.
                    result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(input, 10));
                    for (WorkSpec.WorkInfoPojo pojo : input) {
                        result.add(pojo.a());
                    }
                }
                return result;
            // Returns null whatever the byte array holds.
            case 12:
                byte[] bytes = (byte[]) o;
                String clientTag = RemoteWorkManagerClient.i;
                return null;
            case 15:
                return ((ConfigResponse) o).getConfig();
            case 17:
                // Maps the value onto the shared Boolean constants; a null input throws
                // NullPointerException when it is unboxed.
                return ((Boolean) o) ? Boolean.TRUE : Boolean.FALSE;
            case 18:
                return Boolean.TRUE;
            case 20:
                // Turns the incoming error into a Single that fails when subscribed.
                return Single.error((Throwable) o);
            case 23:
                int ZERO_CODE = BannerActivity.ZERO_CODE;
                // Streams the list's elements, keeps those that a selector-27 instance passes
                // (servers whose status is not FREE, via test's default branch) and collects the
                // survivors into a Single of a list.
                FlowableFromIterable source = Flowable.c((List<?>) o);
                FlowableFilter filtered = new FlowableFilter<>(source, new CallbackDispatcher(27));
                return new FlowableToListSingle<>(filtered).j();
            default:
                // Returns the list size boxed as an Integer, so an empty list gives 0.
                return ((List<?>) o).size();
        }
    }

    @Override
    public boolean test(Object o) {
        int ZERO_CODE;
        switch (selector) {
            case 25:
                // Unboxing a null Integer throws NullPointerException; any nonzero code, negative
                // ones included, passes.
                int code = (Integer) o;
                ZERO_CODE = BannerActivity.ZERO_CODE;
                return code != 0;
            default:
                // Reached by selector 27 from apply's case 23: servers whose status is FREE are
                // dropped and all others are kept.
                Server server = ((Server) o);
                ZERO_CODE = BannerActivity.ZERO_CODE;
                return server.getStatus() != Status.FREE;
        }
    }
}
