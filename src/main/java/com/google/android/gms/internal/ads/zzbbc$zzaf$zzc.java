/*
 * Builder that edits a zzbbc$zzaf held in the inherited field zza_3, seeded from zzbbc$zzaf.M().
 * Each mutator calls zzbu() first, then passes zza_3 to a static helper on zzbbc$zzaf and returns
 * this so calls can be chained. Readers delegate straight to zza_3, so they reflect every change
 * made through the builder so far. List mutators come in pairs that take either a built
 * zzbbc$zzaf$zza or a zzbbc$zzaf$zza$zza, whose zzbn() result is passed on instead.
 */
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.List;

public final class zzbbc$zzaf$zzc extends
    zzgxs<zzbbc$zzaf, zzbbc$zzaf$zzc> implements
    zzbbc$zzag {
  public zzbbc$zzaf$zzc() {
    super(zzbbc$zzaf.M());
  }

  public zzbbc$zzaf$zzc zzA(int value) {
    // Every mutator here calls zzbu() before casting and changing zza_3; a new mutator needs to
    // keep that order.
    zzbu();
    zzbbc$zzaf.v((zzbbc$zzaf) zza_3, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzB(long value) {
    zzbu();
    zzbbc$zzaf.H((zzbbc$zzaf) zza_3, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzC(
      int index, zzbbc$zzaf$zza$zza builderForValue) {
    zzbu();
    // The nested builder is turned into a message with zzbn() at the moment of the call, and p
    // receives that message; zzD passes a ready message to the same helper.
    zzbbc$zzaf.p((zzbbc$zzaf) zza_3, index, (zzbbc$zzaf$zza) builderForValue.zzbn());
    return this;
  }

  public zzbbc$zzaf$zzc zzD(
      int index, zzbbc$zzaf$zza value) {
    zzbu();
    zzbbc$zzaf.p((zzbbc$zzaf) zza_3, index, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzE(int value) {
    zzbu();
    zzbbc$zzaf.x((zzbbc$zzaf) zza_3, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzF(long value) {
    zzbu();
    zzbbc$zzaf.z((zzbbc$zzaf) zza_3, value);
    return this;
  }

  @Override
  public zzgwm zzG() {
    return ((zzbbc$zzaf) zza_3).zzG();
  }
  @Override
  public zzgwm zzH() {
    return ((zzbbc$zzaf) zza_3).zzH();
  }
  @Override
  public String zzI() {
    return ((zzbbc$zzaf) zza_3).zzI();
  }
  @Override
  public String zzJ() {
    return ((zzbbc$zzaf) zza_3).zzJ();
  }

  @Override
  public List<zzbbc$zzaf$zza> zzK() {
    // Wrapped with Collections.unmodifiableList, so callers cannot add or remove entries through
    // this reader; changes go through zzh, zzi, zzj, zzk, zzl, zzC or zzD.
    return Collections.unmodifiableList(
        ((zzbbc$zzaf) zza_3).zzK());
  }

  @Override
  public boolean zzL() {
    return ((zzbbc$zzaf) zza_3).zzL();
  }
  @Override
  public boolean zzM() {
    return ((zzbbc$zzaf) zza_3).zzM();
  }
  @Override
  public boolean zzN() {
    return ((zzbbc$zzaf) zza_3).zzN();
  }
  @Override
  public boolean zzO() {
    return ((zzbbc$zzaf) zza_3).zzO();
  }
  @Override
  public boolean zzP() {
    return ((zzbbc$zzaf) zza_3).zzP();
  }
  @Override
  public boolean zzQ() {
    return ((zzbbc$zzaf) zza_3).zzQ();
  }
  @Override
  public boolean zzR() {
    return ((zzbbc$zzaf) zza_3).zzR();
  }

  @Override
  public int zza() {
    return ((zzbbc$zzaf) zza_3).zza();
  }
  @Override
  public int zzb() {
    return ((zzbbc$zzaf) zza_3).zzb();
  }
  @Override
  public int zzc() {
    return ((zzbbc$zzaf) zza_3).zzc();
  }
  @Override
  public int zzd() {
    return ((zzbbc$zzaf) zza_3).zzd();
  }

  @Override
  public long zze() {
    return ((zzbbc$zzaf) zza_3).zze();
  }
  @Override
  public long zzf() {
    return ((zzbbc$zzaf) zza_3).zzf();
  }

  @Override
  public zzbbc$zzaf$zza zzg(int index) {
    // The index range is left to zzbbc$zzaf.zzg.
    return ((zzbbc$zzaf) zza_3).zzg(index);
  }

  public zzbbc$zzaf$zzc zzh(
      Iterable<? extends zzbbc$zzaf$zza> values) {
    zzbu();
    // Hands the whole of values to zzbbc$zzaf.s in a single call.
    zzbbc$zzaf.s((zzbbc$zzaf) zza_3, values);
    return this;
  }

  public zzbbc$zzaf$zzc zzi(
      zzbbc$zzaf$zza$zza builderForValue) {
    zzbu();
    zzbbc$zzaf.q((zzbbc$zzaf) zza_3, (zzbbc$zzaf$zza) builderForValue.zzbn());
    return this;
  }

  public zzbbc$zzaf$zzc zzj(
      zzbbc$zzaf$zza value) {
    zzbu();
    zzbbc$zzaf.q((zzbbc$zzaf) zza_3, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzk(
      int index, zzbbc$zzaf$zza$zza builderForValue) {
    zzbu();
    zzbbc$zzaf.r((zzbbc$zzaf) zza_3, index, (zzbbc$zzaf$zza) builderForValue.zzbn());
    return this;
  }

  public zzbbc$zzaf$zzc zzl(
      int index, zzbbc$zzaf$zza value) {
    zzbu();
    zzbbc$zzaf.r((zzbbc$zzaf) zza_3, index, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzm() {
    zzbu();
    zzbbc$zzaf.C((zzbbc$zzaf) zza_3);
    return this;
  }

  public zzbbc$zzaf$zzc zzn() {
    zzbu();
    zzbbc$zzaf.K((zzbbc$zzaf) zza_3);
    return this;
  }

  public zzbbc$zzaf$zzc zzo() {
    zzbu();
    zzbbc$zzaf.F((zzbbc$zzaf) zza_3);
    return this;
  }

  public zzbbc$zzaf$zzc zzp() {
    zzbu();
    zzbbc$zzaf.w((zzbbc$zzaf) zza_3);
    return this;
  }

  public zzbbc$zzaf$zzc zzq() {
    zzbu();
    zzbbc$zzaf.I((zzbbc$zzaf) zza_3);
    return this;
  }

  public zzbbc$zzaf$zzc zzr() {
    zzbu();
    zzbbc$zzaf.t((zzbbc$zzaf) zza_3);
    return this;
  }

  public zzbbc$zzaf$zzc zzs() {
    zzbu();
    zzbbc$zzaf.y((zzbbc$zzaf) zza_3);
    return this;
  }

  public zzbbc$zzaf$zzc zzt() {
    zzbu();
    zzbbc$zzaf.A((zzbbc$zzaf) zza_3);
    return this;
  }

  public zzbbc$zzaf$zzc zzu(int value) {
    zzbu();
    zzbbc$zzaf.u((zzbbc$zzaf) zza_3, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzv(
      String value) {
    zzbu();
    // The String and zzgwm overloads come in pairs: zzv and zzw call B and D, while zzy and zzz
    // call E and G.
    zzbbc$zzaf.B((zzbbc$zzaf) zza_3, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzw(
      zzgwm value) {
    zzbu();
    zzbbc$zzaf.D((zzbbc$zzaf) zza_3, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzx(int value) {
    zzbu();
    zzbbc$zzaf.J((zzbbc$zzaf) zza_3, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzy(
      String value) {
    zzbu();
    zzbbc$zzaf.E((zzbbc$zzaf) zza_3, value);
    return this;
  }

  public zzbbc$zzaf$zzc zzz(
      zzgwm value) {
    zzbu();
    zzbbc$zzaf.G((zzbbc$zzaf) zza_3, value);
    return this;
  }
}
