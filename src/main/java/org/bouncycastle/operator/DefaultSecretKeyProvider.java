/*
 * Builds a read-only lookup from algorithm object identifiers to key lengths once, when the class
 * is initialised, and publishes it through the static field a for lookup by OID.
 */
package org.bouncycastle.operator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.ntt.NTTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * Fixed, unmodifiable table of secret key sizes in bits, keyed by algorithm OID.
 */
public class DefaultSecretKeyProvider
    implements SecretKeySizeProvider
{
    public static final Map    a;

    static
    {
        // The map is raw-typed and stores the sizes as boxed Integers, so a lookup of an OID not
        // listed returns null rather than a number.
        HashMap keySizesByOid = new HashMap<>();

        keySizesByOid.put(new ASN1ObjectIdentifier("1.2.840.113533.7.66.10"), 128);
        keySizesByOid.put(PKCSObjectIdentifiers.x.V0, 192);
        keySizesByOid.put(NISTObjectIdentifiers.i, 128);
        keySizesByOid.put(NISTObjectIdentifiers.p, 192);
        keySizesByOid.put(NISTObjectIdentifiers.w, 256);
        keySizesByOid.put(NTTObjectIdentifiers.a, 128);
        keySizesByOid.put(NTTObjectIdentifiers.b, 192);
        keySizesByOid.put(NTTObjectIdentifiers.c, 256);

        // Only the unmodifiable view escapes this block, so any later put on a throws
        // UnsupportedOperationException and the table never changes.
        a = Collections.unmodifiableMap(keySizesByOid);
    }
}
