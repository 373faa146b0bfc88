/*
 * Message with three optional fields: an enum kept as its int code (default 1000), a nested
 * zzbbc$zzaw and a nested zzbbc$zzap, each tracked by a bit in zzf. The static mutators set, merge
 * or clear one field together with its bit, and the builder zzbbc$zzbg$zza calls them. The getters
 * never return null; they fall back to the nested types' defaults or to ENUM_UNKNOWN. One default
 * instance, made in the static block, is returned by u() and zzg(), seeds builders and parse
 * helpers, and backs the parser that zzde creates once on demand.
 */
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbbc$zzbg extends zzgxy<zzbbc$zzbg, zzbbc$zzbg$zza> implements zzbbc$zzbh {
    public static final int zzb = 2;
    private static final zzbbc$zzbg zzd;
    public static final int zzc = 3;
    private static volatile zzgzr<zzbbc$zzbg> zze = null;
    public static final int zza = 1;
    // Presence bits of the optional fields.
    private int zzf;
    private zzbbc$zzaw zzh;
    private zzbbc$zzap zzi;
    /**
     * Bits in zzf: 1 for this enum code, 2 for zzh and 4 for zzi.
     */
    private int zzg = 1000;

    static {
        zzbbc$zzbg defaultInstance = new zzbbc$zzbg();
        zzd = defaultInstance;
        // Registration with the base class happens when the class loads, so the default is in
        // place before any static method reads zzd.
        zzgxy.zzcb(zzbbc$zzbg.class, defaultInstance);
    }

    // Merges the given value into an already set one, otherwise sets it.
    public static void p(zzbbc$zzbg message, zzbbc$zzaw value) {
        message.getClass();
        value.getClass();
        // A null or still-default field is replaced by value directly. Only a real earlier value
        // is merged, through a builder from zzaw.zze, then zzbj and zzbs.
        if (message.zzh == null || message.zzh == zzbbc$zzaw.zzg()) {
            message.zzh = value;
        } else {
            zzgxs merged = zzbbc$zzaw.zze(message.zzh);
            merged.zzbj(value);
            message.zzh = (zzbbc$zzaw) merged.zzbs();
        }
        message.zzf |= 2;
    }

    public static void q(zzbbc$zzbg message) {
        message.zzh = null;
        // -3 clears bit 2 alone; for example, zzf = 7 becomes 5, leaving the enum and zzap bits in
        // place.
        message.zzf &= -3;
    }

    public static void v(zzbbc$zzbg message, zzbbc$zzq value) {
        message.getClass();
        // getClass() throws NullPointerException for a null message, and a null value fails at
        // value.zza().
        message.zzg = value.zza();
        message.zzf |= 1;
    }

    public static void w(zzbbc$zzbg message) {
        message.zzf &= -2;
        // Restores the same 1000 the field starts with, so a cleared message matches an unset one.
        message.zzg = 1000;
    }

    public static void x(zzbbc$zzbg message, zzbbc$zzaw value) {
        message.getClass();
        value.getClass();
        message.zzh = value;
        message.zzf |= 2;
    }

    public static void r(zzbbc$zzbg message, zzbbc$zzap value) {
        message.getClass();
        value.getClass();
        message.zzi = value;
        message.zzf |= 4;
    }

    // Merges the given value into an already set one, otherwise sets it.
    public static void s(zzbbc$zzbg message, zzbbc$zzap value) {
        message.getClass();
        value.getClass();
        // Same merge rule as p, but using zzap's default zzf() and its builder from zzd().
        if (message.zzi == null || message.zzi == zzbbc$zzap.zzf()) {
            message.zzi = value;
        } else {
            zzgxs merged = zzbbc$zzap.zzd(message.zzi);
            merged.zzbj(value);
            message.zzi = (zzbbc$zzap) merged.zzbs();
        }
        message.zzf |= 4;
    }

    public static void t(zzbbc$zzbg message) {
        message.zzi = null;
        // -5 clears bit 4 only, so zzo() turns false.
        message.zzf &= -5;
    }

    public static zzbbc$zzbg u() {
        return zzd;
    }

    public static zzbbc$zzbg$zza zzd() {
        return (zzbbc$zzbg$zza) zzd.zzaZ();
    }

    public static zzbbc$zzbg$zza zze(zzbbc$zzbg prototype) {
        return (zzbbc$zzbg$zza) zzd.zzba(prototype);
    }

    public static zzbbc$zzbg zzg() {
        return zzd;
    }

    public static zzbbc$zzbg zzh(InputStream stream) throws zzgyn {
        // Each parse helper passes the default zzd, the input and, where given, a registry to a
        // zzgxy method. Bad input surfaces as zzgyn.
        return zzgxy.zzbk(zzd, stream);
    }

    public static zzbbc$zzbg zzi(InputStream stream, zzgxi registry) throws zzgyn {
        return zzgxy.zzbl(zzd, stream, registry);
    }

    public static zzbbc$zzbg zzj(zzgwm data) throws zzgyn {
        return zzgxy.zzbm(zzd, data);
    }

    public static zzbbc$zzbg zzk(zzgww input) throws zzgyn {
        return zzgxy.zzbn(zzd, input);
    }

    public static zzbbc$zzbg zzl(InputStream stream) throws zzgyn {
        return zzgxy.zzbo(zzd, stream);
    }

    public static zzbbc$zzbg zzm(ByteBuffer buffer) throws zzgyn {
        return zzgxy.zzbp(zzd, buffer);
    }

    public static zzbbc$zzbg zzq(byte[] data) throws zzgyn {
        return zzgxy.zzbq(zzd, data);
    }

    public static zzbbc$zzbg zzr(zzgwm data, zzgxi registry) throws zzgyn {
        return zzgxy.zzbr(zzd, data, registry);
    }

    public static zzbbc$zzbg zzs(zzgww input, zzgxi registry) throws zzgyn {
        return zzgxy.zzbs(zzd, input, registry);
    }

    public static zzbbc$zzbg zzt(InputStream stream, zzgxi registry) throws zzgyn {
        return zzgxy.zzbu(zzd, stream, registry);
    }

    public static zzbbc$zzbg zzu(ByteBuffer buffer, zzgxi registry) throws zzgyn {
        return zzgxy.zzbv(zzd, buffer, registry);
    }

    public static zzbbc$zzbg zzv(byte[] data, zzgxi registry) throws zzgyn {
        return zzgxy.zzbx(zzd, data, registry);
    }

    public static zzgzr<zzbbc$zzbg> zzw() {
        return zzd.zzbN();
    }

    @Override
    public final zzbbc$zzaw zzc() {
        zzbbc$zzaw value = this.zzh;
        // An unset field reads as the shared default, not null; zzn() tells unset apart from set.
        return value == null ? zzbbc$zzaw.zzg() : value;
    }

    @Override
    public final zzbbc$zzap zzb() {
        zzbbc$zzap value = this.zzi;
        return value == null ? zzbbc$zzap.zzf() : value;
    }

    @Override
    public final zzbbc$zzq zza() {
        zzbbc$zzq value = zzbbc$zzq.zzb(this.zzg);
        // Codes that zzbbc$zzq.zzb() cannot map are reported as ENUM_UNKNOWN.
        return value == null ? zzbbc$zzq.ENUM_UNKNOWN : value;
    }

    @Override
    public final boolean zzn() {
        return (this.zzf & 2) != 0;
    }

    @Override
    public final boolean zzo() {
        return (this.zzf & 4) != 0;
    }

    @Override
    public final boolean zzp() {
        return (this.zzf & 1) != 0;
    }

    // Dispatches the generated-message operations by their ordinal.
    @Override
    public final Object zzde(zzgxx method, Object argument, Object extraArgument) {
        switch (method.ordinal()) {
            case 0:
                // Ordinal 0 returns byte 1 and ordinal 1 returns null, without reading any field.
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] fieldInfo = new Object[]{"", "", zzbbc$zzq.zze(), "", ""};
                // Ordinal 2 passes the default instance and this table, which includes
                // zzbbc$zzq.zze(), to zzbS.
                return zzgxy.zzbS(zzd, "", fieldInfo);
            case 3:
                return new zzbbc$zzbg();
            case 4:
                return new zzbbc$zzbg$zza();
            case 5:
                return zzd;
            case 6:
                // Double-checked locking on the volatile zze: the second read under the class lock
                // stops two threads from each building a parser.
                zzgzr parser = zze;
                if (parser == null) {
                    synchronized (zzbbc$zzbg.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzgxt(zzd);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any ordinal outside 0 to 6 throws.
                throw new UnsupportedOperationException();
        }
    }
}
