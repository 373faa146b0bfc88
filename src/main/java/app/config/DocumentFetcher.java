/*
 * Reads the single document collection/documentPath and delivers it through an RxJava Single.
 * apply is the flatMap step after sign-in and returns a Single that runs subscribe on a fresh
 * kind-2 fetcher. subscribe builds the document reference and reads it. Success goes to
 * MultiCallback kind 0 together with both path parts. Failure goes to FirestoreResultListener kind
 * 3, which forwards the error unchanged. Both listeners run on the data source's executor.
 */
package app.config;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.model.BasePath;
import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.util.Preconditions;
import com.valtavo.lib.data.firestore.FirestoreDataSource;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;

public final class DocumentFetcher implements Function, SingleOnSubscribe {
    public final int kind;
    public final FirestoreDataSource dataSource;
    public final String collection;
    public final String documentPath;

    public DocumentFetcher(FirestoreDataSource firestoreDataSource, String str, String str2, int i) {
        this.kind = i;
        this.dataSource = firestoreDataSource;
        this.collection = str;
        this.documentPath = str2;
    }

    @Override
    public Object apply(Object obj) {
        FirebaseUser it = (FirebaseUser) obj;
        int kind = this.kind;
        FirestoreDataSource firestoreDataSource = this.dataSource;
        String str = this.documentPath;
        String str2 = this.collection;
        switch (kind) {
            case 0:
                // Both branches build the same fetcher, so the kind of this instance does not
                // change the result.
                return new SingleCreate(new DocumentFetcher(firestoreDataSource, str2, str, 2));
            default:
                return new SingleCreate(new DocumentFetcher(firestoreDataSource, str2, str, 2));
        }
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        FirestoreDataSource firestoreDataSource = this.dataSource;
        FirebaseFirestore firebaseFirestore = firestoreDataSource.firestore;
        String str = this.collection;
        Query query = firebaseFirestore.a(str);
        String str2 = this.documentPath;
        Preconditions.a(str2, "Provided document path must not be null.");
        // Append the document path to the collection path
        ResourcePath resourcePath = query.a.e;
        BasePath path = ResourcePath.t(str2);
        resourcePath.getClass();
        // The new path is the collection's segments followed by the document path's segments. For
        // example, "faq" and "en" give faq/en.
        ArrayList arrayList = new ArrayList(resourcePath.a);
        arrayList.addAll(path.a);
        ResourcePath resourcePath2 = (ResourcePath) resourcePath.d(arrayList);
        DocumentReference documentReference = DocumentReference.a(resourcePath2, query.b);
        // Source.DEFAULT tries the server and can fall back to cached data when offline. The
        // shortcode read in ShortcodeLookup, by contrast, insists on the server.
        documentReference.get(Source.DEFAULT).addOnSuccessListener(firestoreDataSource.executor, new MultiCallback(emitter, str, str2, 0)).addOnFailureListener(firestoreDataSource.executor, new FirestoreResultListener(emitter, 3));
    }
}
