/*
 * Message with six optional fields: an enum kept as its int code, a nested zzbbc$zzaw, three ints
 * and a long. Each field is tied to one bit of the zzi mask. The static single-letter mutators set
 * or clear a field together with its bit, and the builder zzbbc$zzbe$zza calls them. The getters
 * return the raw field or a default, and the boolean zz methods test the bits. One default
 * instance, made and registered in the static block, backs the builder constructor, the parse
 * helpers and the parser that zzde creates lazily.
 */
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbbc$zzbe extends zzgxy<zzbbc$zzbe, zzbbc$zzbe$zza> implements zzbbc$zzbf {
    public static final int zzc = 3;
    public static final int zzd = 4;
    public static final int zzb = 2;
    private static final zzbbc$zzbe zzg;
    public static final int zze = 5;
    /**
     * Created on the first request in zzde and shared afterwards. It is volatile so that a thread
     * reading it as non-null also sees the fully built parser.
     */
    private static volatile zzgzr<zzbbc$zzbe> zzh = null;
    public static final int zza = 1;
    public static final int zzf = 6;
    private int zzl;
    private int zzm;
    // Presence bits of the optional fields.
    private int zzi;
    private zzbbc$zzaw zzk;
    private int zzn;
    /**
     * Default code 1000. The clearer q restores this same value, so a cleared message matches a
     * fresh one.
     */
    private int zzj = 1000;
    private long zzo;

    static {
        // The default must exist before C(), zzj(), the parse helpers or zzde read zzg. zzcb
        // registers it with the base class under this class.
        zzbbc$zzbe defaultInstance = new zzbbc$zzbe();
        zzg = defaultInstance;
        zzgxy.zzcb(zzbbc$zzbe.class, defaultInstance);
    }

    public static void t(zzbbc$zzbe message) {
        message.zzk = null;
        // -3 has every bit set except 2, so only the nested field's presence bit is cleared; for
        // example, zzi = 7 becomes 5.
        message.zzi &= -3;
    }

    // Merges the given value into an already set one, otherwise sets it.
    public static void s(zzbbc$zzbe message, zzbbc$zzaw value) {
        // getClass() throws NullPointerException on a null message or value before anything is
        // changed.
        message.getClass();
        value.getClass();
        // Identity check: a field that is null or still the shared default has nothing to merge
        // with, so the value is stored directly.
        if (message.zzk == null || message.zzk == zzbbc$zzaw.zzg()) {
            message.zzk = value;
        } else {
            // Otherwise a builder is made from the current value with zzaw.zze. The new value is
            // merged in by zzbj, and the result of zzbs replaces the field.
            zzgxs merged = zzbbc$zzaw.zze(message.zzk);
            merged.zzbj(value);
            message.zzk = (zzbbc$zzaw) merged.zzbs();
        }
        message.zzi |= 2;
    }

    public static void A(zzbbc$zzbe message, long value) {
        // Setting the field marks it present; even setting 0 makes zzu() true, unlike the cleared
        // state.
        message.zzi |= 32;
        message.zzo = value;
    }

    public static void v(zzbbc$zzbe message) {
        message.zzi &= -5;
        message.zzl = 0;
    }

    public static void r(zzbbc$zzbe message, zzbbc$zzaw value) {
        message.getClass();
        value.getClass();
        message.zzk = value;
        message.zzi |= 2;
    }

    public static void p(zzbbc$zzbe message, zzbbc$zzq value) {
        message.getClass();
        // A null value fails at value.zza() with NullPointerException.
        message.zzj = value.zza();
        message.zzi |= 1;
    }

    public static void B(zzbbc$zzbe message) {
        message.zzi &= -33;
        message.zzo = 0;
    }

    public static void u(zzbbc$zzbe message, int value) {
        message.zzi |= 4;
        message.zzl = value;
    }

    public static void w(zzbbc$zzbe message, int value) {
        message.zzi |= 8;
        message.zzm = value;
    }

    public static void x(zzbbc$zzbe message) {
        message.zzi &= -9;
        message.zzm = 0;
    }

    public static void y(zzbbc$zzbe message, int value) {
        message.zzi |= 16;
        message.zzn = value;
    }

    public static void z(zzbbc$zzbe message) {
        message.zzi &= -17;
        message.zzn = 0;
    }

    public static void q(zzbbc$zzbe message) {
        message.zzi &= -2;
        message.zzj = 1000;
    }

    public static zzbbc$zzbe C() {
        return zzg;
    }

    public static zzbbc$zzbe zzj() {
        return zzg;
    }

    public static zzbbc$zzbe$zza zzg() {
        // zzg() returns a builder from zzaZ on the default. zzh() instead passes the given
        // prototype to zzba.
        return (zzbbc$zzbe$zza) zzg.zzaZ();
    }

    public static zzbbc$zzbe$zza zzh(zzbbc$zzbe prototype) {
        return (zzbbc$zzbe$zza) zzg.zzba(prototype);
    }

    public static zzbbc$zzbe zzA(ByteBuffer buffer, zzgxi registry) throws zzgyn {
        // Each parse helper passes the shared default zzg, the input and, where given, a registry
        // to a zzgxy method. Failures surface as zzgyn.
        return zzgxy.zzbv(zzg, buffer, registry);
    }

    public static zzbbc$zzbe zzB(byte[] data, zzgxi registry) throws zzgyn {
        return zzgxy.zzbx(zzg, data, registry);
    }

    public static zzgzr<zzbbc$zzbe> zzC() {
        return zzg.zzbN();
    }

    public static zzbbc$zzbe zzk(InputStream stream) throws zzgyn {
        return zzgxy.zzbk(zzg, stream);
    }

    public static zzbbc$zzbe zzl(InputStream stream, zzgxi registry) throws zzgyn {
        return zzgxy.zzbl(zzg, stream, registry);
    }

    public static zzbbc$zzbe zzm(zzgwm data) throws zzgyn {
        return zzgxy.zzbm(zzg, data);
    }

    public static zzbbc$zzbe zzn(zzgww input) throws zzgyn {
        return zzgxy.zzbn(zzg, input);
    }

    public static zzbbc$zzbe zzo(InputStream stream) throws zzgyn {
        return zzgxy.zzbo(zzg, stream);
    }

    public static zzbbc$zzbe zzp(ByteBuffer buffer) throws zzgyn {
        return zzgxy.zzbp(zzg, buffer);
    }

    public static zzbbc$zzbe zzq(byte[] data) throws zzgyn {
        return zzgxy.zzbq(zzg, data);
    }

    public static zzbbc$zzbe zzr(zzgwm data, zzgxi registry) throws zzgyn {
        return zzgxy.zzbr(zzg, data, registry);
    }

    public static zzbbc$zzbe zzs(zzgww input, zzgxi registry) throws zzgyn {
        return zzgxy.zzbs(zzg, input, registry);
    }

    public static zzbbc$zzbe zzt(InputStream stream, zzgxi registry) throws zzgyn {
        return zzgxy.zzbu(zzg, stream, registry);
    }

    @Override
    public final int zzb() {
        return this.zzl;
    }

    @Override
    public final int zzc() {
        return this.zzm;
    }

    @Override
    public final zzbbc$zzaw zzf() {
        zzbbc$zzaw value = this.zzk;
        // An unset nested field reads as the shared zzbbc$zzaw default rather than null; zzv()
        // tells unset apart from set.
        return value == null ? zzbbc$zzaw.zzg() : value;
    }

    @Override
    public final int zza() {
        return this.zzn;
    }

    @Override
    public final zzbbc$zzq zze() {
        // A code that zzbbc$zzq.zzb() cannot map yields ENUM_UNKNOWN instead of null.
        zzbbc$zzq value = zzbbc$zzq.zzb(this.zzj);
        return value == null ? zzbbc$zzq.ENUM_UNKNOWN : value;
    }

    @Override
    public final long zzd() {
        return this.zzo;
    }

    @Override
    public final boolean zzy() {
        // Bit map: 1 is the enum code, 2 the nested zzaw, 4 zzl, 8 zzm, 16 zzn and 32 zzo.
        return (this.zzi & 4) != 0;
    }

    @Override
    public final boolean zzz() {
        return (this.zzi & 8) != 0;
    }

    @Override
    public final boolean zzv() {
        return (this.zzi & 2) != 0;
    }

    @Override
    public final boolean zzx() {
        return (this.zzi & 16) != 0;
    }

    @Override
    public final boolean zzw() {
        return (this.zzi & 1) != 0;
    }

    @Override
    public final boolean zzu() {
        return (this.zzi & 32) != 0;
    }

    // Dispatches the generated-message operations by their ordinal.
    @Override
    public final Object zzde(zzgxx method, Object argument, Object extraArgument) {
        switch (method.ordinal()) {
            case 0:
                // Ordinal 0 answers with byte 1 without reading any field; ordinal 1 returns null.
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Ordinal 2 returns what zzbS builds from the default instance and this table,
                // which includes zzbbc$zzq.zze().
                Object[] fieldInfo = new Object[]{"", "", zzbbc$zzq.zze(), "", "", "", "", ""};
                return zzgxy.zzbS(zzg, "", fieldInfo);
            case 3:
                // Ordinals 3, 4 and 5 return, in turn, a new message, a new builder and the shared
                // default.
                return new zzbbc$zzbe();
            case 4:
                return new zzbbc$zzbe$zza();
            case 5:
                return zzg;
            case 6:
                // Double-checked locking: the unlocked read skips the monitor once the parser
                // exists, and the second read inside the lock keeps two threads from each creating
                // one.
                zzgzr parser = zzh;
                if (parser == null) {
                    synchronized (zzbbc$zzbe.class) {
                        parser = zzh;
                        if (parser == null) {
                            parser = new zzgxt(zzg);
                            zzh = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any ordinal outside 0 to 6 is rejected.
                throw new UnsupportedOperationException();
        }
    }
}
