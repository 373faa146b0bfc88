/*
 * Builder for zzbbc$zzbg, whose three optional fields are an enum, a nested zzbbc$zzaw and a
 * nested zzbbc$zzap. Each edit method calls zzbu(), passes the held message in zza_3 to a static
 * mutator of zzbbc$zzbg and returns this for chaining. The getters and presence checks read that
 * same held message.
 */
package com.google.android.gms.internal.ads;

public final class zzbbc$zzbg$zza extends zzgxs<zzbbc$zzbg, zzbbc$zzbg$zza> implements zzbbc$zzbh {
    public zzbbc$zzbg$zza() {
        super(zzbbc$zzbg.u());
    }

    @Override
    public final zzbbc$zzq zza() {
        return ((zzbbc$zzbg) this.zza_3).zza();
    }

    @Override
    public final zzbbc$zzap zzb() {
        return ((zzbbc$zzbg) this.zza_3).zzb();
    }

    @Override
    public final zzbbc$zzaw zzc() {
        return ((zzbbc$zzbg) this.zza_3).zzc();
    }

    /**
     * Clears the zzaw field, so zzc() falls back to the default and zzn() returns false.
     */
    public final zzbbc$zzbg$zza zzd() {
        zzbu();
        zzbbc$zzbg.q((zzbbc$zzbg) this.zza_3);
        return this;
    }

    public final zzbbc$zzbg$zza zze() {
        zzbu();
        zzbbc$zzbg.t((zzbbc$zzbg) this.zza_3);
        return this;
    }

    /**
     * Resets the enum code to 1000 and clears presence bit 1.
     */
    public final zzbbc$zzbg$zza zzf() {
        zzbu();
        zzbbc$zzbg.w((zzbbc$zzbg) this.zza_3);
        return this;
    }

    /**
     * zzg and zzh merge into an existing non-default value, while zzj and zzl replace it.
     */
    public final zzbbc$zzbg$zza zzg(zzbbc$zzaw value) {
        zzbu();
        zzbbc$zzbg.p((zzbbc$zzbg) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbg$zza zzh(zzbbc$zzap value) {
        zzbu();
        zzbbc$zzbg.s((zzbbc$zzbg) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbg$zza zzi(zzbbc$zzaw$zza builder) {
        zzbu();
        // The builder is built with zzbn() first, and the result replaces the field.
        zzbbc$zzbg.x((zzbbc$zzbg) this.zza_3, (zzbbc$zzaw) builder.zzbn());
        return this;
    }

    public final zzbbc$zzbg$zza zzj(zzbbc$zzaw value) {
        zzbu();
        zzbbc$zzbg.x((zzbbc$zzbg) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbg$zza zzk(zzbbc$zzap$zza builder) {
        zzbu();
        zzbbc$zzbg.r((zzbbc$zzbg) this.zza_3, (zzbbc$zzap) builder.zzbn());
        return this;
    }

    public final zzbbc$zzbg$zza zzl(zzbbc$zzap value) {
        zzbu();
        zzbbc$zzbg.r((zzbbc$zzbg) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbg$zza zzm(zzbbc$zzq value) {
        zzbu();
        zzbbc$zzbg.v((zzbbc$zzbg) this.zza_3, value);
        return this;
    }

    @Override
    public final boolean zzn() {
        return ((zzbbc$zzbg) this.zza_3).zzn();
    }

    @Override
    public final boolean zzo() {
        return ((zzbbc$zzbg) this.zza_3).zzo();
    }

    @Override
    public final boolean zzp() {
        return ((zzbbc$zzbg) this.zza_3).zzp();
    }
}
