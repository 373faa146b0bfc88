/*
 * Maps Firestore document snapshots to results and logs load errors, with behaviour chosen by
 * kind. As a Function, kind 0 turns the whole document into AdSettings through Gson, and other
 * kinds return the config field as text. Both throw when the data is absent, so the Single fails
 * with a message naming the ip value. As a Consumer it logs a server-config failure, and as a Gson
 * ObjectConstructor it always throws.
 */
package app.config;

import android.util.Log;

import app.text.StringUtils;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.valtavo.lib.data.pojo.AdSettings;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Map;

public final class ConfigSnapshotMapper implements Function, Consumer, ObjectConstructor {
    public final int kind;
    public final String ip;

    public ConfigSnapshotMapper(String str, int i) {
        this.kind = i;
        this.ip = str;
    }

    // The second argument is not used
    public ConfigSnapshotMapper(String str, String extra) {
        this.kind = 1;
        this.ip = str;
    }

    @Override
    public void accept(Object obj) {
        int kind = this.kind;
        String str = this.ip;
        Throwable it = (Throwable) obj;
        switch (kind) {
            case 2:
                // Kind 2 logs the first message and every other kind logs the second. Both include
                // the ip value and the throwable.
                Log.e("FirebaseFallback", "loadServerConfig: CF failed ip=" + str, it);
                break;
            default:
                Log.e("FirebaseFallback", "loadServerConfig: Firestore failed ip=" + str, it);
                break;
        }
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        int kind = this.kind;
        String str = this.ip;
        DocumentSnapshot snapshot = (DocumentSnapshot) obj;
        switch (kind) {
            case 0:
                Map map = snapshot.getData();
                if (map != null) {
                    // Only a document that has data reaches the Gson step. A missing or empty
                    // document throws below, with the ip in the message.
                    return (AdSettings) new Gson().b(AdSettings.class, new Gson().h(map));
                }
                throw new Exception("settings document empty: ".concat(str));
            default:
                // A config value that is not a string is turned into text with toString, so a
                // numeric field yields its decimal digits.
                Object value = snapshot.get(FieldPath.a("config"));
                if (value != null) {
                    String config = value.toString();
                    return config;
                }
                throw new Exception(StringUtils.concatBuilderTwo("config field missing for ip: ", str));
        }
    }

    @Override
    public final Object construct() {
        String message = this.ip;
        // Every kind throws JsonIOException with the stored string as its message, so this
        // constructor never returns an instance.
        switch (this.kind) {
            case 4:
                throw new JsonIOException(message);
            case 5:
                throw new JsonIOException(message);
            case 6:
                throw new JsonIOException(message);
            case 7:
                throw new JsonIOException(message);
            case 8:
                throw new JsonIOException(message);
            default:
                throw new JsonIOException(message);
        }
    }
}
