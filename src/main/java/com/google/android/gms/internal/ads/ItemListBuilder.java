/*
 * Provides a chainable builder that edits a held zzbbc$zzv message, kept in the inherited field
 * zza_3, and reads values back from it. Every setter and clearer calls zzbu() first, then passes
 * zza_3 to one static mutator of zzbbc$zzv, then returns this so calls can be chained. The read
 * methods that implement zzbbc$zzw forward to the same held message, so they see every earlier
 * edit.
 */
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.List;

public final class ItemListBuilder extends zzgxs<zzbbc$zzv, ItemListBuilder> implements zzbbc$zzw {

    /**
     * The builder starts from the message returned by zzbbc$zzv.C(), which the parent constructor
     * takes.
     */
    public ItemListBuilder() {
        super(zzbbc$zzv.C());
    }

    @Override
    public int zza(int i) {
        return ((zzbbc$zzv) this.zza_3).zza(i);
    }

    @Override
    public int zzb() {
        return ((zzbbc$zzv) this.zza_3).zzb();
    }

    @Override
    public zzbbc$zzq zzc() {
        return ((zzbbc$zzv) this.zza_3).zzc();
    }

    public ItemListBuilder zzd(Iterable<? extends Integer> iterable) {
        // zzbu() runs before each mutation so that the parent class can prepare zza_3 before
        // zzbbc$zzv changes it; keep this order in any new setter.
        zzbu();
        zzbbc$zzv.w((zzbbc$zzv) this.zza_3, iterable);
        return this;
    }

    public ItemListBuilder zze(int i) {
        zzbu();
        zzbbc$zzv.v((zzbbc$zzv) this.zza_3, i);
        return this;
    }

    public ItemListBuilder zzf() {
        zzbu();
        zzbbc$zzv.q((zzbbc$zzv) this.zza_3);
        return this;
    }

    public ItemListBuilder zzg() {
        zzbu();
        zzbbc$zzv.A((zzbbc$zzv) this.zza_3);
        return this;
    }

    public ItemListBuilder zzh() {
        zzbu();
        zzbbc$zzv.t((zzbbc$zzv) this.zza_3);
        return this;
    }

    public ItemListBuilder zzi() {
        zzbu();
        zzbbc$zzv.x((zzbbc$zzv) this.zza_3);
        return this;
    }

    public ItemListBuilder zzj(zzbbc$zzap item) {
        zzbu();
        zzbbc$zzv.z((zzbbc$zzv) this.zza_3, item);
        return this;
    }

    public ItemListBuilder zzk(String str) {
        zzbu();
        zzbbc$zzv.p((zzbbc$zzv) this.zza_3, str);
        return this;
    }

    public ItemListBuilder zzl(zzgwm byteString) {
        zzbu();
        zzbbc$zzv.r((zzbbc$zzv) this.zza_3, byteString);
        return this;
    }

    public ItemListBuilder zzm(zzbbc$zzap$zza itemBuilder) {
        zzbu();
        // The passed builder is turned into a message with zzbn(), and that message goes through
        // the same mutator y that zzn uses.
        zzbbc$zzv.y((zzbbc$zzv) this.zza_3, (zzbbc$zzap) itemBuilder.zzbn());
        return this;
    }

    public ItemListBuilder zzn(zzbbc$zzap item) {
        zzbu();
        zzbbc$zzv.y((zzbbc$zzv) this.zza_3, item);
        return this;
    }

    public ItemListBuilder zzo(zzbbc$zzq priority) {
        zzbu();
        zzbbc$zzv.s((zzbbc$zzv) this.zza_3, priority);
        return this;
    }

    /**
     * Both ints are passed to zzbbc$zzv.u in the order given; any check on them is done there.
     */
    public ItemListBuilder zzp(int i, int i2) {
        zzbu();
        zzbbc$zzv.u((zzbbc$zzv) this.zza_3, i, i2);
        return this;
    }

    @Override
    public zzbbc$zzap zzq() {
        return ((zzbbc$zzv) this.zza_3).zzq();
    }

    @Override
    public zzgwm zzr() {
        return ((zzbbc$zzv) this.zza_3).zzr();
    }

    @Override
    public String zzs() {
        return ((zzbbc$zzv) this.zza_3).zzs();
    }

    @Override
    public List<Integer> zzt() {
        // The list is wrapped in a read-only view, so a caller cannot add or remove items through
        // the builder without going through the setters.
        return Collections.unmodifiableList(((zzbbc$zzv) this.zza_3).zzt());
    }

    @Override
    public boolean zzu() {
        return ((zzbbc$zzv) this.zza_3).zzu();
    }

    @Override
    public boolean zzv() {
        return ((zzbbc$zzv) this.zza_3).zzv();
    }

    @Override
    public boolean zzw() {
        return ((zzbbc$zzv) this.zza_3).zzw();
    }
}
