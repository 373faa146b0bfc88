/*
 * Builder for the zzbbc$zzbe message. It starts from the shared default instance. Every setter,
 * merger and clearer first calls zzbu(), then hands the message held in zza_3 to one of
 * zzbbc$zzbe's static mutators and returns this so calls can be chained. The value getters and
 * presence checks forward to that same held message, so they see the edits made through this
 * builder so far.
 */
package com.google.android.gms.internal.ads;

public final class zzbbc$zzbe$zza extends zzgxs<zzbbc$zzbe, zzbbc$zzbe$zza> implements zzbbc$zzbf {
    public zzbbc$zzbe$zza() {
        // Seeds the builder with the default instance from zzbbc$zzbe.C().
        super(zzbbc$zzbe.C());
    }

    @Override
    public final int zza() {
        return ((zzbbc$zzbe) this.zza_3).zza();
    }

    @Override
    public final int zzb() {
        return ((zzbbc$zzbe) this.zza_3).zzb();
    }

    @Override
    public final int zzc() {
        return ((zzbbc$zzbe) this.zza_3).zzc();
    }

    @Override
    public final long zzd() {
        return ((zzbbc$zzbe) this.zza_3).zzd();
    }

    @Override
    public final zzbbc$zzq zze() {
        return ((zzbbc$zzbe) this.zza_3).zze();
    }

    @Override
    public final zzbbc$zzaw zzf() {
        return ((zzbbc$zzbe) this.zza_3).zzf();
    }

    public final zzbbc$zzbe$zza zzg() {
        // Each edit runs zzbu() before touching zza_3. This one clears the long field and its
        // presence bit, so zzd() returns 0 and zzu() returns false afterwards.
        zzbu();
        zzbbc$zzbe.B((zzbbc$zzbe) this.zza_3);
        return this;
    }

    public final zzbbc$zzbe$zza zzh() {
        zzbu();
        zzbbc$zzbe.t((zzbbc$zzbe) this.zza_3);
        return this;
    }

    public final zzbbc$zzbe$zza zzi() {
        zzbu();
        // Resets the enum-coded field to 1000, not 0, and clears presence bit 1, so zzw() turns
        // false.
        zzbbc$zzbe.q((zzbbc$zzbe) this.zza_3);
        return this;
    }

    public final zzbbc$zzbe$zza zzj() {
        zzbu();
        zzbbc$zzbe.z((zzbbc$zzbe) this.zza_3);
        return this;
    }

    public final zzbbc$zzbe$zza zzk() {
        zzbu();
        zzbbc$zzbe.v((zzbbc$zzbe) this.zza_3);
        return this;
    }

    public final zzbbc$zzbe$zza zzl() {
        zzbu();
        zzbbc$zzbe.x((zzbbc$zzbe) this.zza_3);
        return this;
    }

    /**
     * Merges into an existing non-default value; zzp replaces the value outright instead.
     */
    public final zzbbc$zzbe$zza zzm(zzbbc$zzaw value) {
        zzbu();
        zzbbc$zzbe.s((zzbbc$zzbe) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbe$zza zzn(long value) {
        zzbu();
        zzbbc$zzbe.A((zzbbc$zzbe) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbe$zza zzo(zzbbc$zzaw$zza builder) {
        zzbu();
        // Builds the given builder with zzbn() and stores the result, replacing any earlier value
        // rather than merging with it.
        zzbbc$zzbe.r((zzbbc$zzbe) this.zza_3, (zzbbc$zzaw) builder.zzbn());
        return this;
    }

    public final zzbbc$zzbe$zza zzp(zzbbc$zzaw value) {
        zzbu();
        zzbbc$zzbe.r((zzbbc$zzbe) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbe$zza zzq(zzbbc$zzq value) {
        zzbu();
        // Stores value.zza() as the int code. zze() maps the code back and yields ENUM_UNKNOWN for
        // any code that zzbbc$zzq.zzb() cannot map.
        zzbbc$zzbe.p((zzbbc$zzbe) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbe$zza zzr(int value) {
        zzbu();
        zzbbc$zzbe.y((zzbbc$zzbe) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbe$zza zzs(int value) {
        zzbu();
        zzbbc$zzbe.u((zzbbc$zzbe) this.zza_3, value);
        return this;
    }

    public final zzbbc$zzbe$zza zzt(int value) {
        zzbu();
        zzbbc$zzbe.w((zzbbc$zzbe) this.zza_3, value);
        return this;
    }

    @Override
    public final boolean zzu() {
        return ((zzbbc$zzbe) this.zza_3).zzu();
    }

    @Override
    public final boolean zzv() {
        return ((zzbbc$zzbe) this.zza_3).zzv();
    }

    @Override
    public final boolean zzw() {
        return ((zzbbc$zzbe) this.zza_3).zzw();
    }

    @Override
    public final boolean zzx() {
        return ((zzbbc$zzbe) this.zza_3).zzx();
    }

    @Override
    public final boolean zzy() {
        return ((zzbbc$zzbe) this.zza_3).zzy();
    }

    @Override
    public final boolean zzz() {
        return ((zzbbc$zzbe) this.zza_3).zzz();
    }
}
