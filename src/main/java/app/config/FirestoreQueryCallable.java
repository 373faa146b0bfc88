/*
 * Defers one FirestoreDataSource call until call() runs. Type 0 calls getServersList and any other
 * type calls getDynamicConfig, both with documentId, argument and true.
 */
package app.config;

import com.valtavo.lib.data.firestore.FirestoreDataSource;

import java.util.concurrent.Callable;

public final class FirestoreQueryCallable
implements Callable {
    public final FirestoreDataSource source;
    public final String documentId;
    public final String argument;
    public final int type;

    public FirestoreQueryCallable(FirestoreDataSource source, String documentId, String argument, int type) {
        this.type = type;
        this.source = source;
        this.documentId = documentId;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        // Case 0 falls through out of the switch to the getServersList return; the default branch
        // returns first.
        switch (this.type) {
            default: {
                return this.source.getDynamicConfig(this.documentId, this.argument, true);
            }
            case 0: 
        }
        return this.source.getServersList(this.documentId, this.argument, true);
    }
}
