/*
 * Accepts a number only when zzbbc$zzaf$zzd.zzb maps it to a constant; a is the shared instance.
 */
package com.google.android.gms.internal.ads;

final class zzbbc$zzaf$zzd$zza implements zzgye {
  public static final zzgye a =
    new zzbbc$zzaf$zzd$zza();
  @Override
  public final boolean zza(int number) {
    return zzbbc$zzaf$zzd.zzb(number) != null;
  }

  public zzbbc$zzaf$zzd$zza() {}
}
