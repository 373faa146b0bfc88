/*
 * Holds a message whose single-valued fields each own one bit of the presence mask zzp, together
 * with a repeated list of longs in zzz that has no bit. Static mutators take the target message as
 * their first argument. Setters store a value and set its bit, clearers reset the value and drop
 * the bit, and merge methods combine a new nested message with the one already stored. Getters for
 * nested fields return the type's default instance in place of null, and the has-methods each test
 * one bit of zzp. Parsing, builder creation and the dispatch method zzde all start from the shared
 * default instance zzn, which the static block creates.
 */
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class zzbbc$zzt extends
    zzgxy<zzbbc$zzt, AdSignalBuilder> implements
    zzbbc$zzu {
  /**
   * Presence bits are 1 for zzu, 2 for zzv, 4 for zzw, 8 for zzx, 16 for zzy, 32 for zzA, 64 for
   * zzB, 128 for zzC, 256 for zzD, 512 for zzE, 1024 for zzF and 2048 for zzG. For example, after
   * p and then F, zzp is 1 | 32 = 33.
   */
  private int zzp;
  public static final int zzh = 16;
  private int zzu;
  public static final int zzi = 17;
  private String zzv = "";
  public static final int zzj = 18;
  /**
   * Kept as a raw int; zzi converts it on each read and x puts 1000 back, so an unset message
   * reports whatever zzbbc$zzq.zzb(1000) yields.
   */
  private int zzx = 1000;
  public static final int zzk = 19;
  private int zzw;
  public static final int zzl = 20;
  private zzbbc$zzar zzy;
  public static final int zza_4 = 9;
  /**
   * Starts as zzgxy.zzbI(), and E restores that same value.
   */
  private zzgyj zzz = zzgxy.zzbI();
  public static final int zzb_3 = 10;
  private zzbbc$zzm zzA;
  public static final int zzc = 11;
  private zzbbc$zzo zzB;
  public static final int zzd = 12;
  private zzbbc$zzab zzC;
  public static final int zze = 13;
  private zzbbc$zza zzD;
  public static final int zzf = 14;
  private zzbbc$zzaf zzE;
  public static final int zzm_2 = 21;
  private zzbbc$zzbl zzF;
  public static final int zzg = 15;
  private zzbbc$zzb zzG;

  @Override
  public int zza() {
    return zzz.size();
  }

  @Override
  public int zzb() {
    return zzu;
  }

  public static void p(zzbbc$zzt messageLiteToBuild, int value) {
    {
      // No range check is made, so 0 or a negative value is stored and still marked present by bit
      // 1.
      messageLiteToBuild.zzp |= 1;
      messageLiteToBuild.zzu = value;
    }
  }

  public static void q(zzbbc$zzt messageLiteToBuild) {
    {
      // The & ~1 drops only bit 1, and zzu goes back to 0, so zzb reads the same as on a message
      // where it was never set.
      messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~1);
      messageLiteToBuild.zzu = 0;
    }
  }

  @Override
  public String zzah() {
    return zzv;
  }

  @Override
  public zzgwm
      zzag() {
    // The conversion through zzgwm.zzw runs on every call; nothing is cached.
    return zzgwm.zzw(zzv);
  }

  public static void r(
      zzbbc$zzt messageLiteToBuild, String value) {
    {
      // Null is rejected before zzp changes, so a failed call leaves the message as it was.
      if (value == null) {
        throw new NullPointerException();
      }
      messageLiteToBuild.zzp |= 2;
      messageLiteToBuild.zzv = value;
    }
  }

  public static void s(
      zzbbc$zzt messageLiteToBuild) {
    {
      messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~2);
      // Resets to the default instance's string, so a cleared field reads exactly like one that
      // was never set.
      messageLiteToBuild.zzv = zzm().zzah();
    }
  }

  public static void t(
      zzbbc$zzt messageLiteToBuild,
      zzgwm value) {
    {
      if (value == null) {
        throw new NullPointerException();
      }
      // value.zzx() runs before bit 2 is set, so if the conversion throws, zzp is left unchanged.
      messageLiteToBuild.zzv = value.zzx();
      messageLiteToBuild.zzp |= 2;
    }
  }

  @Override
  public int zzc() {
    return zzw;
  }

  public static void u(zzbbc$zzt messageLiteToBuild, int value) {
    {
      messageLiteToBuild.zzp |= 4;
      messageLiteToBuild.zzw = value;
    }
  }

  public static void v(zzbbc$zzt messageLiteToBuild) {
    {
      messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~4);
      messageLiteToBuild.zzw = 0;
    }
  }

  @Override
  public zzbbc$zzq zzi() {
    // zzb returns null for a number it does not map, and that case is reported as ENUM_UNKNOWN
    // instead of null.
    zzbbc$zzq result = zzbbc$zzq.zzb(zzx);
    return result == null ? zzbbc$zzq.ENUM_UNKNOWN : result;
  }

  public static void w(
      zzbbc$zzt messageLiteToBuild,
      zzbbc$zzq value) {
    {
      // There is no explicit null check; a null value throws a NullPointerException at
      // value.zza(), before bit 8 is set.
      messageLiteToBuild.zzx = value.zza();
      messageLiteToBuild.zzp |= 8;
    }
  }

  public static void x(
      zzbbc$zzt messageLiteToBuild) {
    {
      messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~8);
      messageLiteToBuild.zzx = 1000;
    }
  }

  @Override
  public zzbbc$zzar zzae() {
    // Never returns null: when the field is unset, the default instance of zzbbc$zzar stands in.
    return zzy == null ? zzbbc$zzar.zzg() : zzy;
  }

  public static void y(
      zzbbc$zzt messageLiteToBuild,
      zzbbc$zzar value) {
    {
      if (value == null) {
        throw new NullPointerException();
      }
      messageLiteToBuild.zzy = value;
      (messageLiteToBuild).zzp |= 16;
    }
  }

  public static void z(
      zzbbc$zzt messageLiteToBuild,
      zzbbc$zzar value) {
    {
      if (value == null) {
        throw new NullPointerException();
      }
      // The check compares identity, so a merge runs only when a real, non-default message is
      // stored. The builder is started from the stored message, zzbj(value) is applied, and the
      // result of zzbs() replaces the field. When the field is null or the shared default, value
      // is stored as given. Bit 16 is set in both cases.
      if (messageLiteToBuild.zzy != null &&
          messageLiteToBuild.zzy !=
            zzbbc$zzar.zzg()) {
        zzgxs builder =
            zzbbc$zzar.zze(messageLiteToBuild.zzy);
        builder.zzbj(value);
        Object msg = builder.zzbs();
        messageLiteToBuild.zzy = ((zzbbc$zzar) msg);
      }
      else{
        messageLiteToBuild.zzy = value;
      }
      messageLiteToBuild.zzp |= 16;
    }
  }

  public static void A(
      zzbbc$zzt messageLiteToBuild) {
    {
      // Nulling the field makes zzae fall back to the default instance.
      messageLiteToBuild.zzy = null;
      messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~16);
    }
  }

  @Override
  public List<Long>
      zzai() {
    return zzz;
  }

  @Override
  public long zzd(int index) {
    return zzz.zza(index);
  }

  /**
   * Runs before every list mutation in B, C and D. When zzz.zzc() is false, zzz is swapped for
   * zzgxy.zzbJ(zzz), so the change goes to that replacement list.
   */
  public final void a0() {
    if (!zzz.zzc()) {
      zzz = zzgxy.zzbJ(zzz);
    }
  }

  public static void B(
      zzbbc$zzt messageLiteToBuild, int index, long value) {
    // Replaces the element at index; whether an index is valid is decided by the list itself.
    messageLiteToBuild.a0();
    messageLiteToBuild.zzz.zzd(index, value);
  }

  public static void C(zzbbc$zzt messageLiteToBuild, long value) {
    messageLiteToBuild.a0();
    messageLiteToBuild.zzz.zzg(value);
  }

  public static void D(
     zzbbc$zzt messageLiteToBuild, Iterable values) {
    messageLiteToBuild.a0();
    // zzgvv.zzaQ adds each element of values to zzz, and a0 has already run so that zzz is the
    // list that gets changed.
    zzgvv.zzaQ(
        values, messageLiteToBuild.zzz);
  }

  public static void E(zzbbc$zzt messageLiteToBuild) {
    // zzp is not touched here, because the list has no presence bit.
    messageLiteToBuild.zzz = zzgxy.zzbI();
  }

  @Override
  public zzbbc$zzm zzg() {
    return zzA == null ? zzbbc$zzm.zzf() : zzA;
  }

  public static void F(zzbbc$zzt messageLiteToBuild, zzbbc$zzm value) {
    if (value == null) {
      throw new NullPointerException();
    }
    messageLiteToBuild.zzA = value;
    messageLiteToBuild.zzp |= 32;
  }

  public static void G(zzbbc$zzt messageLiteToBuild, zzbbc$zzm value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // G, J, M, T, W, Z and R follow the same merge-or-store rule as z, each against its own type's
    // default instance and each setting its own bit.
    if (messageLiteToBuild.zzA != null &&
        messageLiteToBuild.zzA != zzbbc$zzm.zzf()) {
      zzgxs builder = zzbbc$zzm.zzd(messageLiteToBuild.zzA);
      builder.zzbj(value);
      messageLiteToBuild.zzA = (zzbbc$zzm) builder.zzbs();
    } else {
      messageLiteToBuild.zzA = value;
    }
    messageLiteToBuild.zzp |= 32;
  }

  /**
   * H, K, N, U, X, P and S clear in the same way: the field becomes null and its bit is dropped,
   * so the getter returns the default instance again.
   */
  public static void H(zzbbc$zzt messageLiteToBuild) {  messageLiteToBuild.zzA = null;
    messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~32);
  }

  @Override
  public zzbbc$zzo zzh() {
    return zzB == null ? zzbbc$zzo.zze() : zzB;
  }

  public static void I(zzbbc$zzt messageLiteToBuild, zzbbc$zzo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    messageLiteToBuild.zzB = value;
    messageLiteToBuild.zzp |= 64;
  }

  public static void J(zzbbc$zzt messageLiteToBuild, zzbbc$zzo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (messageLiteToBuild.zzB != null &&
        messageLiteToBuild.zzB != zzbbc$zzo.zze()) {
      zzgxs builder = zzbbc$zzo.zzc(messageLiteToBuild.zzB);
      builder.zzbj(value);
      messageLiteToBuild.zzB = (zzbbc$zzo) builder.zzbs();
    } else {
      messageLiteToBuild.zzB = value;
    }
    messageLiteToBuild.zzp |= 64;
  }

  public static void K(zzbbc$zzt messageLiteToBuild) {  messageLiteToBuild.zzB = null;
    messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~64);
  }

  @Override
  public zzbbc$zzab zzac() {
    return zzC == null ? zzbbc$zzab.zzi() : zzC;
  }

  public static void L(zzbbc$zzt messageLiteToBuild, zzbbc$zzab value) {
    if (value == null) {
      throw new NullPointerException();
    }
    messageLiteToBuild.zzC = value;
    messageLiteToBuild.zzp |= 128;
  }

  public static void M(zzbbc$zzt messageLiteToBuild, zzbbc$zzab value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (messageLiteToBuild.zzC != null &&
        messageLiteToBuild.zzC != zzbbc$zzab.zzi()) {
      zzgxs builder = zzbbc$zzab.zzc(messageLiteToBuild.zzC);
      builder.zzbj(value);
      messageLiteToBuild.zzC = (zzbbc$zzab) builder.zzbs();
    } else {
      messageLiteToBuild.zzC = value;
    }
    messageLiteToBuild.zzp |= 128;
  }

  public static void N(zzbbc$zzt messageLiteToBuild) {  messageLiteToBuild.zzC = null;
    messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~128);
  }

  @Override
  public zzbbc$zza zze() {
    return zzD == null ? zzbbc$zza.zzg() : zzD;
  }

  public static void O(zzbbc$zzt messageLiteToBuild, zzbbc$zza value) {
    if (value == null) {
      throw new NullPointerException();
    }
    messageLiteToBuild.zzD = value;
    messageLiteToBuild.zzp |= 256;
  }

  public static void T(zzbbc$zzt messageLiteToBuild, zzbbc$zza value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (messageLiteToBuild.zzD != null &&
        messageLiteToBuild.zzD != zzbbc$zza.zzg()) {
      zzgxs builder = zzbbc$zza.zze(messageLiteToBuild.zzD);
      builder.zzbj(value);
      messageLiteToBuild.zzD = (zzbbc$zza) builder.zzbs();
    } else {
      messageLiteToBuild.zzD = value;
    }
    messageLiteToBuild.zzp |= 256;
  }

  public static void U(zzbbc$zzt messageLiteToBuild) {  messageLiteToBuild.zzD = null;
    messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~256);
  }

  @Override
  public zzbbc$zzaf zzad() {
    return zzE == null ? zzbbc$zzaf.zzl() : zzE;
  }

  public static void V(zzbbc$zzt messageLiteToBuild, zzbbc$zzaf value) {
    if (value == null) {
      throw new NullPointerException();
    }
    messageLiteToBuild.zzE = value;
    messageLiteToBuild.zzp |= 512;
  }

  public static void W(zzbbc$zzt messageLiteToBuild, zzbbc$zzaf value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (messageLiteToBuild.zzE != null &&
        messageLiteToBuild.zzE != zzbbc$zzaf.zzl()) {
      zzgxs builder = zzbbc$zzaf.zzj(messageLiteToBuild.zzE);
      builder.zzbj(value);
      messageLiteToBuild.zzE = (zzbbc$zzaf) builder.zzbs();
    } else {
      messageLiteToBuild.zzE = value;
    }
    messageLiteToBuild.zzp |= 512;
  }

  public static void X(zzbbc$zzt messageLiteToBuild) {  messageLiteToBuild.zzE = null;
    messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~512);
  }

  @Override
  public zzbbc$zzbl zzaf() {
    return zzF == null ? zzbbc$zzbl.zzi() : zzF;
  }

  public static void Y(zzbbc$zzt messageLiteToBuild, zzbbc$zzbl value) {
    if (value == null) {
      throw new NullPointerException();
    }
    messageLiteToBuild.zzF = value;
    messageLiteToBuild.zzp |= 1024;
  }

  public static void Z(zzbbc$zzt messageLiteToBuild, zzbbc$zzbl value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (messageLiteToBuild.zzF != null &&
        messageLiteToBuild.zzF != zzbbc$zzbl.zzi()) {
      zzgxs builder = zzbbc$zzbl.zzd(messageLiteToBuild.zzF);
      builder.zzbj(value);
      messageLiteToBuild.zzF = (zzbbc$zzbl) builder.zzbs();
    } else {
      messageLiteToBuild.zzF = value;
    }
    messageLiteToBuild.zzp |= 1024;
  }

  public static void P(zzbbc$zzt messageLiteToBuild) {  messageLiteToBuild.zzF = null;
    messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~1024);
  }

  @Override
  public zzbbc$zzb zzf() {
    return zzG == null ? zzbbc$zzb.zzg() : zzG;
  }

  public static void Q(zzbbc$zzt messageLiteToBuild, zzbbc$zzb value) {
    if (value == null) {
      throw new NullPointerException();
    }
    messageLiteToBuild.zzG = value;
    messageLiteToBuild.zzp |= 2048;
  }

  public static void R(zzbbc$zzt messageLiteToBuild, zzbbc$zzb value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (messageLiteToBuild.zzG != null &&
        messageLiteToBuild.zzG != zzbbc$zzb.zzg()) {
      zzgxs builder = zzbbc$zzb.zze(messageLiteToBuild.zzG);
      builder.zzbj(value);
      messageLiteToBuild.zzG = (zzbbc$zzb) builder.zzbs();
    } else {
      messageLiteToBuild.zzG = value;
    }
    messageLiteToBuild.zzp |= 2048;
  }

  public static void S(zzbbc$zzt messageLiteToBuild) {  messageLiteToBuild.zzG = null;
    messageLiteToBuild.zzp = (messageLiteToBuild.zzp & ~2048);
  }

  /**
   * The has-methods test one bit each: zzaj 256, zzak 2048, zzal 32, zzam 64, zzan 2, zzao 8, zzap
   * 1, zzaq 128, zzar 512, zzas 16, zzat 4 and zzau 1024.
   */
  @Override
  public boolean zzaj() {
    return ((zzp & 256) != 0);
  }

  @Override
  public boolean zzak() {
    return ((zzp & 2048) != 0);
  }

  @Override
  public boolean zzal() {
    return ((zzp & 32) != 0);
  }

  @Override
  public boolean zzam() {
    return ((zzp & 64) != 0);
  }

  @Override
  public boolean zzan() {
    return ((zzp & 2) != 0);
  }

  @Override
  public boolean zzao() {
    return ((zzp & 8) != 0);
  }

  @Override
  public boolean zzap() {
    return ((zzp & 1) != 0);
  }

  @Override
  public boolean zzaq() {
    return ((zzp & 128) != 0);
  }

  @Override
  public boolean zzar() {
    return ((zzp & 512) != 0);
  }

  @Override
  public boolean zzas() {
    return ((zzp & 16) != 0);
  }

  @Override
  public boolean zzat() {
    return ((zzp & 4) != 0);
  }

  @Override
  public boolean zzau() {
    return ((zzp & 1024) != 0);
  }

  /**
   * Every parse entry point passes the default instance zzn to a zzgxy helper and reports failures
   * as zzgyn. The variants that take zzgxi pass it on as well.
   */
  public static zzbbc$zzt zzs(
      ByteBuffer data)
      throws zzgyn {
    return zzgxy.zzbp(zzn, data);
  }
  public static zzbbc$zzt zzx(
      ByteBuffer data,
      zzgxi extensionRegistry)
      throws zzgyn {
    return zzgxy.zzbv(zzn, data, extensionRegistry);
  }
  public static zzbbc$zzt zzp(zzgwm data)
      throws zzgyn {
    return zzgxy.zzbm(zzn, data);
  }
  public static zzbbc$zzt zzu(
      zzgwm data,
      zzgxi extensionRegistry)
      throws zzgyn {
    return zzgxy.zzbr(zzn, data, extensionRegistry);
  }
  public static zzbbc$zzt zzt(byte[] data)
      throws zzgyn {
    return zzgxy.zzbq(zzn, data);
  }
  public static zzbbc$zzt zzy(
      byte[] data,
      zzgxi extensionRegistry)
      throws zzgyn {
    return zzgxy.zzbx(zzn, data, extensionRegistry);
  }
  public static zzbbc$zzt zzn(InputStream input)
      throws zzgyn {
    return zzgxy.zzbk(zzn, input);
  }
  public static zzbbc$zzt zzo(
      InputStream input,
      zzgxi extensionRegistry)
      throws zzgyn {
    return zzgxy.zzbl(zzn, input, extensionRegistry);
  }

  /**
   * Uses the zzgxy.zzbo helper, not zzbk as zzn does, even though the argument is also an
   * InputStream.
   */
  public static zzbbc$zzt zzr(InputStream input)
      throws zzgyn {
    return zzgxy.zzbo(zzn, input);
  }
  public static zzbbc$zzt zzw(
      InputStream input,
      zzgxi extensionRegistry)
      throws zzgyn {
    return zzgxy.zzbu(zzn, input, extensionRegistry);
  }
  public static zzbbc$zzt zzq(
      zzgww input)
      throws zzgyn {
    return zzgxy.zzbn(zzn, input);
  }
  public static zzbbc$zzt zzv(
      zzgww input,
      zzgxi extensionRegistry)
      throws zzgyn {
    return zzgxy.zzbs(zzn, input, extensionRegistry);
  }

  /**
   * zzj asks the default instance for a new builder; zzk asks it for a builder started from
   * prototype.
   */
  public static AdSignalBuilder zzj() {
    return (AdSignalBuilder) zzn.zzaZ();
  }
  public static AdSignalBuilder zzk(zzbbc$zzt prototype) {
    return (AdSignalBuilder) zzn.zzba(prototype);
  }

  @Override
  public final Object zzde(
      zzgxx method,
      Object arg0, Object arg1) {
    // Dispatches on the ordinal of method, and each case returns at once.
    switch (method.ordinal()) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
          // The table of objects and the info string are handed, with zzn, to zzgxy.zzbS. Slot 5
          // holds zzbbc$zzq.zze(), and its position in the array matters.
          Object[] objects = new Object[] {
            "",
            "",
            "",
            "",
            "",
            zzbbc$zzq.zze(),
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
          };
          String info = "";
          return zzgxy.zzbS(zzn, info, objects);
      }
      case 3: {
        return new zzbbc$zzt();
      }
      case 4: {
        return new AdSignalBuilder();
      }
      case 5: {
        return zzn;
      }
      case 6: {
        // Double-checked locking: the volatile field is read once without the lock and again under
        // the class lock, so at most one zzgxt is stored in zzo_2 and later calls reuse it.
        zzgzr<zzbbc$zzt> parser = zzo_2;
        if (parser == null) {
          synchronized (zzbbc$zzt.class) {
            parser = zzo_2;
            if (parser == null) {
              parser =
                  new zzgxt(
                      zzn);
              zzo_2 = parser;
            }
          }
        }
        return parser;
    }
    }
    // Any ordinal outside 0 to 6 reaches this throw.
    throw new UnsupportedOperationException();
  }


  private static final zzbbc$zzt zzn;
  static {
    // Creates the single default instance and registers it with zzgxy.zzcb for this class.
    // Getters, clearers and parsers all compare against or start from this instance.
    zzbbc$zzt defaultInstance = new zzbbc$zzt();
    zzn = defaultInstance;
    zzgxy.
      zzcb(zzbbc$zzt.class, defaultInstance);
  }

  public static zzbbc$zzt zzm() {
    return zzn;
  }

  /**
   * Returns the same instance as zzm.
   */
  public static zzbbc$zzt b0() {
    return zzn;
  }

  /**
   * Filled lazily by case 6 of zzde; volatile so that a parser stored by one thread is seen fully
   * built by the others.
   */
  private static volatile zzgzr<zzbbc$zzt> zzo_2;

  public static zzgzr<zzbbc$zzt> zzz() {
    // Delegates to the default instance's zzbN().
    return zzn.zzbN();
  }

}
