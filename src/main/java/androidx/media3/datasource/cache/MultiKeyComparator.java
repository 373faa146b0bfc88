/*
 * Supplies several unrelated orderings through one Comparator type, choosing among them by the
 * selector fixed at construction. Each call to compare() switches on that selector, casts both
 * arguments to the type its branch expects, and returns a negative, zero or positive result; an
 * argument of the wrong type throws ClassCastException. The orderings cover cache spans by last
 * use, database keys and documents, filters, servers by ping, countries by name, socket addresses
 * by address length and files by name.
 */
package androidx.media3.datasource.cache;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.firestore.core.FieldFilter;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldIndex;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.util.Util;
import com.valtavo.lib.data.pojo.Country;
import com.valtavo.lib.data.pojo.Server;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Comparator;

import org.xbill.DNS.config.BaseResolverConfigProvider;

public final class MultiKeyComparator implements Comparator {

    // Selects which comparison compare() performs.
    public final int selector;

    public MultiKeyComparator(int selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object o1, Object o2) {

        switch (selector) {
            case 0:
                CacheSpan cacheSpan = (CacheSpan) o1;
                CacheSpan cacheSpan2 = (CacheSpan) o2;
                // Only whether the difference is zero is used, and the direction comes from the
                // comparison below: stamps 100 and 250 give -1, and equal stamps fall back to
                // CacheSpan's own ordering.
                long j = cacheSpan.lastTouchTimestamp - cacheSpan2.lastTouchTimestamp;
                return j == 0 ? cacheSpan.compareTo(cacheSpan2)
                        : cacheSpan.lastTouchTimestamp < cacheSpan2.lastTouchTimestamp ? -1 : 1;
            case 1:
                return ((DocumentKey) o1).compareTo((DocumentKey) o2);
            case 2:
                MutableDocument mDoc = (MutableDocument) o1;
                MutableDocument mDoc2 = (MutableDocument) o2;
                return FieldIndex.IndexOffset.fromDocument(mDoc).compareTo(FieldIndex.IndexOffset.fromDocument(mDoc2));
            case 3:
                FieldFilter filter1 = (FieldFilter) o1;
                FieldFilter filter2 = (FieldFilter) o2;
                return filter1.c.compareTo(filter2.c);
            case 4:
                int utilValue = Util.a;
                return ((Comparable) o1).compareTo(o2) ;
            case 5:
                // Float.compare sorts ascending by ping, so the lowest ping comes first, and
                // unlike < it places NaN after every number; cases 6, 7 and 9 give the same
                // ordering.
                return Float.compare(((Server) o1).getPing(), ((Server) o2).getPing());
            case 6:
                return Float.compare(((Server) o1).getPing(), ((Server) o2).getPing());
            case 7:
                return Float.compare(((Server) o1).getPing(), ((Server) o2).getPing());
            case 8:
                // Case is ignored, so two names that differ only in letter case compare as 0.
                return ((Country) o1).getName().compareToIgnoreCase(((Country) o2).getName());
            case 9:
                return Float.compare(((Server) o1).getPing(), ((Server) o2).getPing());
            case 10:
                // The arguments are swapped relative to the other branches, so a 16-byte o1 and a
                // 4-byte o2 give Integer.compare(4, 16), which is -1.
                boolean resolverFlag = BaseResolverConfigProvider.d;
                // Longer addresses (IPv6) sort before shorter ones (IPv4)
                return Integer.compare(((InetSocketAddress) o2).getAddress().getAddress().length,
                        ((InetSocketAddress) o1).getAddress().getAddress().length);
            case 11:
                Charset charsets = CrashlyticsReportPersistence.e;
                // o2 is compared to o1, so file names sort in descending lexicographic order.
                return ((File) o2).getName().compareTo(((File) o1).getName());
            default:
                charsets = CrashlyticsReportPersistence.e;
                // Only the first CrashlyticsReportPersistence.f characters are compared, so files
                // sharing that prefix compare equal, and a name shorter than that length makes
                // substring throw StringIndexOutOfBoundsException.
                return ((File) o1).getName().substring(0, CrashlyticsReportPersistence.f)
                        .compareTo(((File) o2).getName().substring(0, CrashlyticsReportPersistence.f));


        }
    }
}
