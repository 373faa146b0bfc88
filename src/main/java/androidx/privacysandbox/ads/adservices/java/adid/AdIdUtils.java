/*
 * Gathers unrelated one-line static helpers: integer sums around digest and internal library
 * routines, string and StringBuilder assembly, billing result construction, a bridge from a
 * coroutine Deferred to a ListenableFuture, algorithm registration on a BouncyCastle provider, and
 * logging. The class is abstract and holds no state, so each helper depends only on its arguments
 * and the objects passed in. Several helpers modify the StringBuilder they are given instead of
 * copying it.
 */
package androidx.privacysandbox.ads.adservices.java.adid;

import android.util.Log;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.privacysandbox.ads.adservices.java.internal.DeferredResolver;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.consent_sdk.zzpv;
import com.google.android.gms.internal.measurement.zzada;
import com.google.android.gms.internal.measurement.zzbk;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.play_billing.zzfx;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.recaptcha.internal.zzln;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.crypto.tink.proto.KeyTemplate;

import java.util.List;

import kotlinx.coroutines.Deferred;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.crypto.digests.MD4Digest;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.RIPEMD320Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class AdIdUtils {
    public static int sumZzfxThree(int a, int b, int c) { return zzfx.zzy(a) + b + c; }
    public static int sumZzadaFour(int a, int b, int c, int d) { return zzada.zzE(a) + b + c + d; }
    public static int sumRecaptchaThree(int a, int b, int c) { return zzln.zzA(a) + b + c; }
    public static int sumZzfxFour(int a, int b, int c, int d) { return zzfx.zzy(a) + b + c + d; }
    /**
     * Integer division truncates toward zero, and a b of zero throws ArithmeticException; a=7,
     * b=2, c=1 gives q=3 and returns 7.
     */
    public static int divideAndDouble(int a, int b, int c) { int q = a / b; return q + q + c; }
    public static int md4HashMix(int a, int b, int c, int d) { return MD4Digest.n(a + b + c, d); }
    /**
     * Rotates s left by d bits and then adds e. Java keeps only the low five bits of a shift
     * count, so d=0 gives s|s, which is s, and s=1 with d=4 gives 16+e.
     */
    public static int rotateSum(int a, int b, int c, int d, int e) { int s = a + b + c; return (s >>> 32 - d | s << d) + e; }
    /**
     * Boolean.hashCode is 1231 for true and 1237 for false, so a=0, b=2, c=true returns 2462.
     */
    public static int combineBooleanHash(int a, int b, boolean c) { return (Boolean.hashCode(c) + a) * b; }
    /**
     * Any overflow wraps around in 64-bit arithmetic without an error.
     */
    public static long multiplyAddLong(long a, long b, long c, long d) { return (a * b + c) * d; }
    /**
     * Sets the response code and then the debug message, building a new result on every call.
     */
    public static BillingResult buildBillingResult(int a, String b) { BillingResult.Builder x = BillingResult.newBuilder(); x.setResponseCode(a); x.setDebugMessage(b); return x.build(); }
    /**
     * Wraps the Deferred in a DeferredResolver and hands it to CallbackToFutureAdapter, which
     * calls the resolver with the completer of the future it returns.
     */
    public static ListenableFuture deferredToFuture(Deferred a) { return CallbackToFutureAdapter.getFuture(new DeferredResolver(a)); }
    /**
     * zzh.zza runs before the lookup, and an index d outside the list throws
     * IndexOutOfBoundsException.
     */
    public static Object getListItem(zzbk a, int b, List c, int d) { zzh.zza(a.name(), b, c); return c.get(d); }
    /**
     * The output order is b, c, a rather than the parameter order: a='!', b="x", c="y" gives
     * "xy!".
     */
    public static String concatWithChar(char a, String b, String c) { return new StringBuilder(b).append(c).append(a).toString(); }
    /**
     * The builder is changed in place, and its whole content is returned, not only the appended
     * part.
     */
    public static String appendRecyclerView(RecyclerView a, StringBuilder b) { b.append(app.compat.B()); return b.toString(); }
    public static String appendKeyTemplate(KeyTemplate a, StringBuilder b) { b.append(app.compat.G()); return b.toString(); }
    /**
     * The long goes between the two strings: a="id", b="s", c=5 gives "id5s".
     */
    public static String concatWithLong(String a, String b, long c) { return new StringBuilder(a).append(c).append(b).toString(); }
    /**
     * b comes first; a is read but left unchanged.
     */
    public static String prependToBuilder(StringBuilder a, String b) { return new StringBuilder(b).append((Object) a).toString(); }
    /**
     * Mutates a, so the returned string also holds everything a contained before the call.
     */
    public static String appendStringAndChar(StringBuilder a, String b, char c) { a.append(b); a.append(c); return a.toString(); }
    /**
     * The full accumulated text of a, not just b, becomes the key mapped to d, so a="A." with
     * b="B" registers "A.B". a keeps the appended text, and the returned builder is new and starts
     * with e.
     */
    public static StringBuilder appendAndProvide(StringBuilder a, String b, BouncyCastleProvider c, String d, String e) { a.append(b); c.addAlgorithm(a.toString(), d); return new StringBuilder(e); }
    /**
     * Works like appendAndProvide but appends the identifier's string form through
     * StringBuilder.append(Object).
     */
    public static StringBuilder appendIdentifierAndProvide(StringBuilder a, ASN1ObjectIdentifier b, BouncyCastleProvider c, String d, String e) { a.append(b); c.addAlgorithm(a.toString(), d); return new StringBuilder(e); }
    public static void logInfoMessage(zzic a, String b) { a.zzaW().zzb().zza(b); }
    /**
     * Uses c as the tag and a followed by b as the message.
     */
    public static void logError(String a, String b, String c) { Log.e(c, new StringBuilder(a).append(b).toString()); }
    /**
     * Performs the same registration as appendIdentifierAndProvide but returns no new builder.
     */
    public static void appendIdentifierToProvider(StringBuilder a, ASN1ObjectIdentifier b, BouncyCastleProvider c, String d) { a.append(b); c.addAlgorithm(a.toString(), d); }
    public static int sumZzpvThree(int a, int b, int c) { return zzpv.zzC(a) + b + c; }
    /**
     * Adds a and b before the call and d after it, whereas ripemd160HashSum sums three values
     * first.
     */
    public static int ripemd160HashOffset(int a, int b, int c, int d) { return RIPEMD160Digest.k(a + b, c) + d; }
    public static int ripemd160HashSum(int a, int b, int c, int d, int e) { return RIPEMD160Digest.k(a + b + c, d) + e; }
    /**
     * Differs from logInfoMessage only in calling zze() instead of zzb() on the same chain.
     */
    public static void logErrorMessage(zzic a, String b) { a.zzaW().zze().zza(b); }
    public static int sumZzadaThree(int a, int b, int c) { return zzada.zzE(a) + b + c; }
    /**
     * Mirrors ripemd160HashOffset but calls RIPEMD320Digest.k.
     */
    public static int ripemd320HashOffset(int a, int b, int c, int d) { return RIPEMD320Digest.k(a + b, c) + d; }
    public static int ripemd320HashSum(int a, int b, int c, int d, int e) { return RIPEMD320Digest.k(a + b + c, d) + e; }
}
