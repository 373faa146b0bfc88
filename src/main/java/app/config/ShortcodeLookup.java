/*
 * Loads per-language documents and checks shortcode documents as RxJava steps selected by kind. As
 * a flatMap after sign-in, kinds 0, 2 and 3 (and any unknown kind) build a kind-2 DocumentFetcher
 * for the settings, faq or stats collection, keyed by the stored string. Kind 1 builds a
 * ShortcodeLookup whose subscription reads shortcodes/<string>. Kind 4 is an error handler for the
 * FAQ load that retries in English. subscribe reads from the server only, and
 * FirestoreResultListener turns the read's success or failure into the emitter result.
 */
package app.config;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.model.BasePath;
import com.google.firebase.firestore.model.ResourcePath;
import com.valtavo.lib.data.firestore.FirestoreDataSource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class ShortcodeLookup implements Function, SingleOnSubscribe {
    public final int kind;
    public final FirestoreDataSource dataSource;
    public final String language;

    public ShortcodeLookup(FirestoreDataSource firestoreDataSource, String str, int i) {
        this.kind = i;
        this.dataSource = firestoreDataSource;
        this.language = str;
    }

    @Override
    public Object apply(Object obj) {
        int kind = this.kind;
        String str = this.language;
        FirestoreDataSource firestoreDataSource = this.dataSource;
        switch (kind) {
            case 0: {
                FirebaseUser user = (FirebaseUser) obj;
                return new SingleCreate(new DocumentFetcher(firestoreDataSource, "settings", str, 2));
            }
            case 1: {
                FirebaseUser user = (FirebaseUser) obj;
                // The kind given here has no effect on subscribe, which always reads the
                // shortcodes collection and uses the string held in language as the shortcode.
                return new SingleCreate(new ShortcodeLookup(firestoreDataSource, str, 3));
            }
            case 2: {
                FirebaseUser user = (FirebaseUser) obj;
                return new SingleCreate(new DocumentFetcher(firestoreDataSource, "faq", str, 2));
            }
            case 3:
            default: {
                FirebaseUser user = (FirebaseUser) obj;
                return new SingleCreate(new DocumentFetcher(firestoreDataSource, "stats", str, 2));
            }
            case 4: {
                Throwable err = (Throwable) obj;
                // Fall back to English when the document is missing or not readable
                if (!(err instanceof FirebaseFirestoreException) || ((FirebaseFirestoreException) err).a != FirebaseFirestoreException.Code.NOT_FOUND) {
                    if (!FirestoreDataSource.isPermissionDenied(err)) {
                        return Single.error(err);
                    }
                }
                // A failure of the English load itself is passed on, since retrying would repeat
                // the same request.
                if (str.equalsIgnoreCase("en")) {
                    return Single.error(err);
                }
                if (err instanceof FirebaseFirestoreException) {
                    ((FirebaseFirestoreException) err).a.name();
                } else {
                    err.getClass();
                }
                // Any other language that failed with not-found or permission denied is replaced
                // by the English FAQ. For example, a missing "de" document yields the "en" one,
                // loaded with false as the second argument.
                return firestoreDataSource.loadFaq("en", false);
            }
        }
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        FirestoreDataSource firestoreDataSource = this.dataSource;
        Query query = firestoreDataSource.firestore.a("shortcodes");
        // Append the shortcode to the collection path to address its document
        ResourcePath collectionPath = query.a.e;
        BasePath path = ResourcePath.t(this.language);
        collectionPath.getClass();
        // Copies the collection's segments and appends the shortcode's segments. For example,
        // shortcodes plus ABC gives shortcodes/ABC.
        ArrayList segments = new ArrayList(collectionPath.a);
        segments.addAll(path.a);
        // Source.SERVER bypasses the local cache, so an offline device gets a failure, handled by
        // the listener's default branch, rather than a cached answer. A successful read goes to
        // the default branch of onSuccess, which checks expires_at.
        Task task = DocumentReference.a((ResourcePath) collectionPath.d(segments), query.b).get(Source.SERVER);
        ExecutorService executor = firestoreDataSource.executor;
        task.addOnSuccessListener(executor, new FirestoreResultListener(emitter, 4)).addOnFailureListener(executor, new FirestoreResultListener(emitter, 5));
    }
}
