package callatia;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.RIPEMD320Digest;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

/**
 * Internal utility class for shared cryptographic and registration helpers.
 */
public abstract class DigestHelpers
{
    /**
     * Applies the RIPEMD-160 helper to the sum of the first two values and the third value,
     * then adds the fourth value.
     *
     * @param a first value
     * @param b second value
     * @param c third value
     * @param d fourth value
     * @return resulting 32-bit value
     */
    public static int addMix4Ripemd160(int a, int b, int c, int d)
    {
        // Both additions use int arithmetic and wrap modulo 2^32 instead of failing; for example,
        // 0x7FFFFFFF + 1 becomes Integer.MIN_VALUE.
        return RIPEMD160Digest.o(a + b, c) + d;
    }

    /**
     * Applies the RIPEMD-160 helper to the sum of the first three values and the fourth value,
     * then adds the fifth value.
     *
     * @param a first value
     * @param b second value
     * @param c third value
     * @param d fourth value
     * @param e fifth value
     * @return resulting 32-bit value
     */
    public static int addMix5Ripemd160(int a, int b, int c, int d, int e)
    {
        // Because int addition wraps, the grouping of a + b + c does not change the value passed
        // in.
        return RIPEMD160Digest.o(a + b + c, d) + e;
    }

    /**
     * Applies the RIPEMD-320 helper to the sum of the first two values and the third value,
     * then adds the fourth value.
     *
     * @param a first value
     * @param b second value
     * @param c third value
     * @param d fourth value
     * @return resulting 32-bit value
     */
    public static int addMix4Ripemd320(int a, int b, int c, int d)
    {
        return RIPEMD320Digest.o(a + b, c) + d;
    }

    /**
     * Applies the RIPEMD-320 helper to the sum of the first three values and the fourth value,
     * then adds the fifth value.
     *
     * @param a first value
     * @param b second value
     * @param c third value
     * @param d fourth value
     * @param e fifth value
     * @return resulting 32-bit value
     */
    public static int addMix5Ripemd320(int a, int b, int c, int d, int e)
    {
        return RIPEMD320Digest.o(a + b + c, d) + e;
    }

    /**
     * Appends a string to the builder and passes the result to the provider.
     *
     * @param builder target builder
     * @param suffix string to append
     * @param provider provider to pass the name to
     * @param className value passed to the provider with the name
     * @param prefix prefix for the next builder
     * @return a new builder reset to the supplied prefix
     */
    public static StringBuilder appendAndRegister(
            StringBuilder builder,
            String suffix,
            org.bouncycastle.jcajce.provider.config.ConfigurableProvider provider,
            String className,
            String prefix)
    {
        builder.append(suffix);
        // The name is the whole builder text, including any earlier content. The caller's builder
        // keeps the appended suffix.
        provider.c(builder.toString(), className);
        // A new builder is returned so the next name starts from prefix alone; the builder passed
        // in is never reset.
        return new StringBuilder(prefix);
    }

    /**
     * Appends an OID to the builder and passes the result to the provider.
     *
     * @param builder target builder
     * @param oid oid to append
     * @param provider provider to pass the name to
     * @param className value passed to the provider with the name
     * @param prefix prefix for the next builder
     * @return a new builder reset to the supplied prefix
     */
    public static StringBuilder appendOidAndRegister(
            StringBuilder builder,
            ASN1ObjectIdentifier oid,
            org.bouncycastle.jcajce.provider.config.ConfigurableProvider provider,
            String className,
            String prefix)
    {
        // append(Object) adds String.valueOf(oid), so a null oid adds the text "null" rather than
        // throwing.
        builder.append(oid);
        provider.c(builder.toString(), className);
        return new StringBuilder(prefix);
    }

    /**
     * Appends an OID to the builder and passes the result to the provider.
     *
     * @param builder target builder
     * @param oid oid to append
     * @param provider provider to pass the name to
     * @param className value passed to the provider with the name
     */
    public static void registerOidAlias(
            StringBuilder builder,
            ASN1ObjectIdentifier oid,
            org.bouncycastle.jcajce.provider.config.ConfigurableProvider provider,
            String className)
    {
        // Nothing is returned here, so the caller's builder still holds this OID; reusing it would
        // extend this name.
        builder.append(oid);
        provider.c(builder.toString(), className);
    }
}
