/*
 * A message type with twelve optional fields whose presence is tracked as bits in zzu, plus a
 * repeated list zzz of ad formats stored as numbers. Static helpers take the message as an
 * argument and set, clear or merge one field at a time, always updating the value and its presence
 * bit together. Enum getters map the stored number back to a constant and fall back to a default
 * when the number is unknown. Parsing, builder creation and zzde all start from the single default
 * instance zzo, which the static initializer builds and registers. zzde also supplies the parser,
 * which is built lazily and cached.
 */
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class zzbbc$zzaf$zza extends zzgxy<zzbbc$zzaf$zza, zzbbc$zzaf$zza$zza>
    implements zzbbc$zzaf$zzb {
  /**
   * The list starts from zzgxy.zzbG() rather than null, so zza(), zzg() and the add helpers can
   * call into zzz without a null check.
   */
  public zzbbc$zzaf$zza() {
    zzz = zzgxy.zzbG();
  }
  /**
   * Presence bits: 0x1 zzv, 0x2 zzw, 0x4 zzx, 0x8 zzy, 0x10 zzA, 0x20 zzB, 0x40 zzC, 0x80 zzD,
   * 0x100 zzE, 0x200 zzF, 0x400 zzG, 0x800 zzH; the list zzz has no bit. For example, p(m, 5) then
   * t(m, 7) leaves zzu at 0x5.
   */
  private int zzu;
  public static final int zza_4 = 1;
  private long zzv;
  public static final int zzb = 2;
  private int zzw;
  public static final int zzc = 3;
  private long zzx;
  public static final int zzd_3 = 4;
  private long zzy;
  public static final int zze = 5;
  /**
   * Entries are stored as raw numbers from value.zza() and become zzbbc$zzd$zza again only when
   * read through zzn or zzg.
   */
  private zzgyg zzz;

  // Maps stored numbers to ad formats, falling back to the unspecified format.
  private static final zzgyh<zzbbc$zzd$zza> zzn =
      new zzgyh<zzbbc$zzd$zza>() {
        public final zzbbc$zzd$zza zzb(int number) {
          zzbbc$zzd$zza result = zzbbc$zzd$zza.zzb(number);
          return result == null
              ? zzbbc$zzd$zza.AD_FORMAT_TYPE_UNSPECIFIED
              : result;
        }
      };
  public static final int zzf = 6;
  private zzbbc$zzab zzA;
  public static final int zzg = 7;
  private int zzB;
  public static final int zzh = 8;
  private int zzC;
  public static final int zzi = 9;
  private int zzD;
  public static final int zzj = 10;
  private int zzE;
  public static final int zzk = 11;
  private int zzF;
  public static final int zzl = 12;
  private int zzG;
  public static final int zzm = 13;
  private long zzH;
  /**
   * Returns the same shared default instance that zzq() returns.
   */
  public static zzbbc$zzaf$zza S() {
    return zzo;
  }

  @java.lang.Override
  public boolean zzac() {
    // Presence comes from the bit, not the value, so p(m, 0) makes this true, while q(m) makes it
    // false even though both leave zzv at 0.
    return ((zzu & 0x00000001) != 0);
  }

  @java.lang.Override
  public long zze() {
    return zzv;
  }

  /**
   * Clears the bit and resets the value in one step, so zze() then returns 0 and zzac() returns
   * false.
   */
  public static void q(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000001;
    message.zzv = 0L;
  }

  public static void p(zzbbc$zzaf$zza message, long value) {
    message.zzu |= 0x00000001;
    message.zzv = value;
  }

  @java.lang.Override
  public boolean zzab() {
    return ((zzu & 0x00000002) != 0);
  }

  @java.lang.Override
  public zzbbc$zzq zzk() {
    zzbbc$zzq result = zzbbc$zzq.zzb(zzw);
    // A stored number that zzbbc$zzq.zzb does not recognise reads back as ENUM_FALSE instead of
    // null; the raw number is kept in zzw.
    return result == null ? zzbbc$zzq.ENUM_FALSE : result;
  }

  public static void s(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000002;
    message.zzw = 0;
  }

  public static void r(zzbbc$zzaf$zza message, zzbbc$zzq value) {
    // The number is read before the bit is set, so a null value throws at value.zza() and leaves
    // both the bit and the field unchanged.
    message.zzw = value.zza();
    message.zzu |= 0x00000002;
  }

  @java.lang.Override
  public boolean zzaa() {
    return ((zzu & 0x00000004) != 0);
  }

  @java.lang.Override
  public long zzd() {
    return zzx;
  }

  public static void u(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000004;
    message.zzx = 0L;
  }

  public static void t(zzbbc$zzaf$zza message, long value) {
    message.zzu |= 0x00000004;
    message.zzx = value;
  }

  @java.lang.Override
  public boolean zzZ() {
    return ((zzu & 0x00000008) != 0);
  }

  @java.lang.Override
  public long zzc() {
    return zzy;
  }

  public static void w(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000008;
    message.zzy = 0L;
  }

  public static void v(zzbbc$zzaf$zza message, long value) {
    message.zzu |= 0x00000008;
    message.zzy = value;
  }

  @java.lang.Override
  public List<zzbbc$zzd$zza> zzS() {
    // A new list is built on each call from the stored numbers and the converter zzn, so unknown
    // numbers read back as AD_FORMAT_TYPE_UNSPECIFIED.
    return new zzgyi(zzz, zzn);
  }

  @java.lang.Override
  public int zza() {
    // Counts every stored number, including those that read back as AD_FORMAT_TYPE_UNSPECIFIED.
    return zzz.size();
  }

  @java.lang.Override
  public zzbbc$zzd$zza zzg(int index) {
    zzbbc$zzd$zza result = zzbbc$zzd$zza.zzb(zzz.zzd(index));
    return result == null ? zzbbc$zzd$zza.AD_FORMAT_TYPE_UNSPECIFIED : result;
  }

  public static void A(zzbbc$zzaf$zza message) {
    // Replaces the list with a fresh one from zzgxy.zzbG() rather than emptying it in place.
    message.zzz = zzgxy.zzbG();
  }

  public static void y(zzbbc$zzaf$zza message, zzbbc$zzd$zza value) {
    // value.getClass() throws NullPointerException on null before the list is touched.
    value.getClass();
    zzgyg list = message.zzz;
    // When zzc() reports false, the list is first swapped for zzgxy.zzbH(list), so the write below
    // lands in that replacement; z and x take the same step.
    if (!list.zzc()) {
      message.zzz = zzgxy.zzbH(list);
    }
    message.zzz.zzi(value.zza());
  }

  public static void z(
      zzbbc$zzaf$zza message,
      Iterable values) {
    zzgyg list = message.zzz;
    if (!list.zzc()) {
      message.zzz = zzgxy.zzbH(list);
    }
    // Each element must be a zzbbc$zzd$zza. A null element throws at value.zza() after the earlier
    // elements have already been added.
    for (zzbbc$zzd$zza value : (Iterable<zzbbc$zzd$zza>) values) {
      message.zzz.zzi(value.zza());
    }
  }

  public static void x(
      zzbbc$zzaf$zza message, int index, zzbbc$zzd$zza value) {
    value.getClass();
    zzgyg list = message.zzz;
    if (!list.zzc()) {
      message.zzz = zzgxy.zzbH(list);
    }
    // The index is passed unchecked to zzgyg.zze.
    message.zzz.zze(index, value.zza());
  }

  @java.lang.Override
  public boolean zzX() {
    return ((zzu & 0x00000010) != 0);
  }

  @java.lang.Override
  public zzbbc$zzab zzm() {
    // When the field is unset or cleared by D, the default from zzbbc$zzab.zzi() is returned
    // instead of null.
    return zzA == null ? zzbbc$zzab.zzi() : zzA;
  }

  public static void B(zzbbc$zzaf$zza message, zzbbc$zzab value) {
    value.getClass();
    // Replaces any earlier value outright, whereas C merges into it.
    message.zzA = value;
    message.zzu |= 0x00000010;
  }

  public static void C(zzbbc$zzaf$zza message, zzbbc$zzab value) {
    value.getClass();
    // Merging happens only when a non-default value is already present. For example, after B(m,
    // a), the call C(m, v) builds from a, applies v through zzbj and stores the built result; when
    // prev is null or the default, v is stored as given.
    zzbbc$zzab prev = message.zzA;
    if (prev != null &&
        prev != zzbbc$zzab.zzi()) {
      zzgxs builder = zzbbc$zzab.zzc(prev);
      builder.zzbj(value);
      message.zzA = (zzbbc$zzab) builder.zzbs();
    } else {
      message.zzA = value;
    }
    message.zzu |= 0x00000010;
  }

  public static void D(zzbbc$zzaf$zza message) {
    // Setting the field to null and clearing the bit keeps zzm() falling back to the default and
    // zzX() returning false.
    message.zzA = null;
    message.zzu &= ~0x00000010;
  }

  @java.lang.Override
  public boolean zzae() {
    return ((zzu & 0x00000020) != 0);
  }

  @java.lang.Override
  public zzbbc$zzq zzl() {
    zzbbc$zzq result = zzbbc$zzq.zzb(zzB);
    return result == null ? zzbbc$zzq.ENUM_FALSE : result;
  }

  public static void F(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000020;
    message.zzB = 0;
  }

  public static void E(zzbbc$zzaf$zza message, zzbbc$zzq value) {
    message.zzB = value.zza();
    message.zzu |= 0x00000020;
  }

  @java.lang.Override
  public boolean zzT() {
    return ((zzu & 0x00000040) != 0);
  }

  @java.lang.Override
  public zzbbc$zzq zzh() {
    zzbbc$zzq result = zzbbc$zzq.zzb(zzC);
    return result == null ? zzbbc$zzq.ENUM_FALSE : result;
  }

  public static void H(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000040;
    message.zzC = 0;
  }

  public static void G(zzbbc$zzaf$zza message, zzbbc$zzq value) {
    message.zzC = value.zza();
    message.zzu |= 0x00000040;
  }

  @java.lang.Override
  public boolean zzU() {
    return ((zzu & 0x00000080) != 0);
  }

  @java.lang.Override
  public zzbbc$zzq zzi() {
    zzbbc$zzq result = zzbbc$zzq.zzb(zzD);
    return result == null ? zzbbc$zzq.ENUM_FALSE : result;
  }

  public static void J(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000080;
    message.zzD = 0;
  }

  public static void I(zzbbc$zzaf$zza message, zzbbc$zzq value) {
    message.zzD = value.zza();
    message.zzu |= 0x00000080;
  }

  @java.lang.Override
  public boolean zzV() {
    return ((zzu & 0x00000100) != 0);
  }

  @java.lang.Override
  public int zzb() {
    // A plain int with no enum mapping, unlike the zzq-typed fields around it.
    return zzE;
  }

  public static void L(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000100;
    message.zzE = 0;
  }

  /**
   * Takes the value before the message, the reverse of the other setters.
   */
  public static void K(int value, zzbbc$zzaf$zza message) {
    message.zzu |= 0x00000100;
    message.zzE = value;
  }

  @java.lang.Override
  public boolean zzY() {
    return ((zzu & 0x00000200) != 0);
  }

  @java.lang.Override
  public zzbbc$zzq zzj() {
    zzbbc$zzq result = zzbbc$zzq.zzb(zzF);
    return result == null ? zzbbc$zzq.ENUM_FALSE : result;
  }

  public static void N(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000200;
    message.zzF = 0;
  }

  public static void M(zzbbc$zzaf$zza message, zzbbc$zzq value) {
    message.zzF = value.zza();
    message.zzu |= 0x00000200;
  }

  @java.lang.Override
  public boolean zzW() {
    return ((zzu & 0x00000400) != 0);
  }

  @java.lang.Override
  public zzbbc$zzaf$zzd zzR() {
    zzbbc$zzaf$zzd result = zzbbc$zzaf$zzd.zzb(zzG);
    // Unknown numbers read back as UNSPECIFIED.
    return result == null ? zzbbc$zzaf$zzd.UNSPECIFIED : result;
  }

  public static void P(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000400;
    message.zzG = 0;
  }

  public static void O(zzbbc$zzaf$zza message, zzbbc$zzaf$zzd value) {
    message.zzG = value.zza();
    message.zzu |= 0x00000400;
  }

  @java.lang.Override
  public boolean zzad() {
    return ((zzu & 0x00000800) != 0);
  }

  @java.lang.Override
  public long zzf() {
    return zzH;
  }

  public static void R(zzbbc$zzaf$zza message) {
    message.zzu &= ~0x00000800;
    message.zzH = 0L;
  }

  public static void Q(zzbbc$zzaf$zza message, long value) {
    message.zzu |= 0x00000800;
    message.zzH = value;
  }

  /**
   * Each parse entry point passes the default instance zzo to a zzgxy routine as the type to
   * build, and malformed input surfaces as zzgyn. The overloads that take a registry pass the
   * zzgxi along.
   */
  public static zzbbc$zzaf$zza zzA(InputStream stream, zzgxi registry) throws zzgyn {
    return zzgxy.zzbu(zzo, stream, registry);
  }

  public static zzbbc$zzaf$zza zzB(ByteBuffer buffer, zzgxi registry) throws zzgyn {
    return zzgxy.zzbv(zzo, buffer, registry);
  }

  public static zzbbc$zzaf$zza zzC(byte[] data, zzgxi registry) throws zzgyn {
    return zzgxy.zzbx(zzo, data, registry);
  }

  public static zzgzr<zzbbc$zzaf$zza> zzD() {
    return zzo.zzbN();
  }

  public static zzbbc$zzaf$zza$zza zzn() {
    // Starts a new builder from the default instance, whereas zzo(prototype) seeds the builder
    // from the given message.
    return (zzbbc$zzaf$zza$zza) zzo.zzaZ();
  }

  public static zzbbc$zzaf$zza$zza zzo(zzbbc$zzaf$zza prototype) {
    return (zzbbc$zzaf$zza$zza) zzo.zzba(prototype);
  }

  public static zzbbc$zzaf$zza zzr(InputStream stream) throws zzgyn {
    return zzgxy.zzbk(zzo, stream);
  }

  public static zzbbc$zzaf$zza zzs(InputStream stream, zzgxi registry) throws zzgyn {
    return zzgxy.zzbl(zzo, stream, registry);
  }

  public static zzbbc$zzaf$zza zzt(zzgwm data) throws zzgyn {
    return zzgxy.zzbm(zzo, data);
  }

  public static zzbbc$zzaf$zza zzu(zzgww input) throws zzgyn {
    return zzgxy.zzbn(zzo, input);
  }

  public static zzbbc$zzaf$zza zzv(InputStream stream) throws zzgyn {
    return zzgxy.zzbo(zzo, stream);
  }

  public static zzbbc$zzaf$zza zzw(ByteBuffer buffer) throws zzgyn {
    return zzgxy.zzbp(zzo, buffer);
  }

  public static zzbbc$zzaf$zza zzx(byte[] data) throws zzgyn {
    return zzgxy.zzbq(zzo, data);
  }

  public static zzbbc$zzaf$zza zzy(zzgwm data, zzgxi registry) throws zzgyn {
    return zzgxy.zzbr(zzo, data, registry);
  }

  public static zzbbc$zzaf$zza zzz(zzgww input, zzgxi registry) throws zzgyn {
    return zzgxy.zzbs(zzo, input, registry);
  }

  @java.lang.Override
  public final Object zzde(
      zzgxx method,
      Object arg0, Object arg1) {
    // Dispatches on the ordinal of method; any ordinal outside 0 through 6 throws
    // UnsupportedOperationException.
    switch (method.ordinal()) {
      case 0: {
        // Ordinal 0 answers with byte 1 and ordinal 1 with null; neither reads arg0 or arg1.
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 3: {
        return new zzbbc$zzaf$zza();
      }
      case 4: {
        return new zzbbc$zzaf$zza$zza();
      }
      case 2: {
          // The verifiers follow the declaration order of the enum-typed fields: zzbbc$zzq for
          // zzw, zzbbc$zzd$zza for zzz, zzbbc$zzq for zzB, zzC, zzD and zzF, and zzbbc$zzaf$zzd
          // for zzG.
          Object[] objects = new Object[] {
            "",
            "",
            "",
            zzbbc$zzq.zze(),
            "",
            "",
            "",
            zzbbc$zzd$zza.zze(),
            "",
            "",
            zzbbc$zzq.zze(),
            "",
            zzbbc$zzq.zze(),
            "",
            zzbbc$zzq.zze(),
            "",
            "",
            zzbbc$zzq.zze(),
            "",
            zzbbc$zzaf$zzd.zze(),
            "",
          };
          return zzgxy.zzbS(
              zzo,
              "",
              objects);
      }
      case 5: {
        return zzo;
      }
      case 6: {
        // Double-checked locking on the volatile zzp: the unlocked read skips the lock once a
        // parser exists, and the second read inside the lock keeps two threads from each creating
        // one.
        zzgzr parser = zzp;
        if (parser == null) {
          synchronized (zzbbc$zzaf$zza.class) {
            parser = zzp;
            if (parser == null) {
              zzp = parser = new zzgxt(
                  zzo);
            }
          }
        }
        return parser;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static final zzbbc$zzaf$zza zzo;

  static {
    // Runs after the initializer of zzn, because static initializers run in textual order. It also
    // registers the default instance with zzgxy.zzcb under this class.
    zzbbc$zzaf$zza defaultInstance = new zzbbc$zzaf$zza();
    zzo = defaultInstance;
    zzgxy.zzcb(zzbbc$zzaf$zza.class, defaultInstance);
  }

  public static zzbbc$zzaf$zza zzq() {
    return zzo;
  }

  /**
   * Caches the parser created on the first request for ordinal 6. It is volatile so that the
   * unlocked read in zzde sees a fully built object.
   */
  private static volatile zzgzr<zzbbc$zzaf$zza> zzp;


}
