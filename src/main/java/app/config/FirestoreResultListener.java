/*
 * Bridges Task callbacks to RxJava SingleEmitters, with one behaviour per kind, and sends every
 * result through FirestoreDataSource.emitSuccess or emitError. On success, kind 0 handles an
 * AuthResult and kind 1 decodes the relayApi response into a CodeActivationResponse or an
 * HttpException. Other kinds treat the result as a shortcode document and emit whether it is still
 * active. On failure, kind 2 replaces the error with a service-unavailable error, kind 3 forwards
 * it unchanged, and other kinds log non-offline errors before forwarding them.
 */
package app.config;

import android.util.Log;

import app.text.StringUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.gson.Gson;
import com.valtavo.lib.data.firestore.FirestoreDataSource;
import com.valtavo.lib.data.pojo.CodeActivationResponse;

import io.reactivex.SingleEmitter;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public final class FirestoreResultListener implements OnSuccessListener, OnFailureListener {
    public final int kind;
    public final SingleEmitter emitter;

    public FirestoreResultListener(SingleEmitter singleEmitter, int i) {
        this.kind = i;
        this.emitter = singleEmitter;
    }

    @Override
    public void onFailure(Exception err) {
        int kind = this.kind;
        SingleEmitter it = this.emitter;
        switch (kind) {
            case 2:
                Log.e("FirestoreDataSource", "relayActivateCode ← relay call FAILED", err);
                // The original failure is only logged. Subscribers see the same
                // service-unavailable HttpException whether the relay was unreachable or answered
                // with something unusable.
                HttpException relayError = FirestoreDataSource.serviceUnavailableError();
                FirestoreDataSource.emitError(it, relayError);
                break;
            case 3:
                FirestoreDataSource.emitError(it, err);
                break;
            default:
                if (!FirestoreDataSource.isOfflineError(err)) {
                    Log.e("FirestoreDataSource", "checkShortcodePass ← transport error (unknown)", err);
                }
                // Substitutes a generic exception so that emitError never receives null.
                if (err == null) {
                    err = new Exception("shortcode check failed");
                }
                FirestoreDataSource.emitError(it, err);
                break;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        String str;
        int kind = this.kind;
        SingleEmitter it = this.emitter;
        switch (kind) {
            case 0:
                AuthResult result = (AuthResult) obj;
                // A null value from Q() is turned into an error, so subscribers never receive a
                // null success value.
                if (result.Q() != null) {
                    String uid = result.Q().g.f;
                    FirestoreDataSource.emitSuccess(it, result.Q());
                } else {
                    FirestoreDataSource.emitError(it, new Exception("signInAnonymously returned null user"));
                }
                break;
            case 1:
                HttpsCallableResult callResult = (HttpsCallableResult) obj;
                // The callable's data must be a map holding httpStatus and a body map. Anything
                // else gives the service-unavailable error.
                Map map = callResult.a instanceof Map ? (Map) callResult.a : null;
                if (map == null) {
                    FirestoreDataSource.emitError(it, FirestoreDataSource.serviceUnavailableError());
                } else {
                    Object httpStatusValue = map.get("httpStatus");
                    Number number = httpStatusValue instanceof Number ? (Number) httpStatusValue : null;
                    // A missing or non-numeric httpStatus reads as 0, which fails the 200 check
                    // below.
                    int httpStatus = number != null ? number.intValue() : 0;
                    Object bodyValue = map.get("body");
                    Map body = bodyValue instanceof Map ? (Map) bodyValue : null;
                    // A non-200 status and a body that is not a map both produce the same
                    // service-unavailable error.
                    if (httpStatus != 200 || body == null) {
                        FirestoreDataSource.emitError(it, FirestoreDataSource.serviceUnavailableError());
                    } else {
                        Object statusValue = body.get("status");
                        Number statusNumber = statusValue instanceof Number ? (Number) statusValue : null;
                        int status = statusNumber != null ? statusNumber.intValue() : 0;
                        // Only status 1 counts as success. A missing status reads as 0 and takes
                        // the error branch. On success, the body map is converted through Gson
                        // into a CodeActivationResponse.
                        if (status == 1) {
                            CodeActivationResponse pass = (CodeActivationResponse) new Gson().b(CodeActivationResponse.class, new Gson().h(body));
                            FirestoreDataSource.emitSuccess(it, pass);
                        } else {
                            // Turn the relay's error code into an HTTP 400 with a JSON body
                            Object errorValue = body.get("error");
                            Number errorNumber = errorValue instanceof Number ? (Number) errorValue : null;
                            // For example, error 7 gives the body {"status":0,"error":7}, and a
                            // missing or non-numeric error field gives 0.
                            str = StringUtils.concatStrIntStr("{\"status\":0,\"error\":", errorNumber != null ? errorNumber.intValue() : 0, "}");
                            int i = 400;
                            ResponseBody errorBody = ResponseBody.create(MediaType.parse("application/json"), str);
                            Response response = Response.error(i, errorBody);
                            FirestoreDataSource.emitError(it, new HttpException(response));
                        }
                    }
                }
                break;
            default:
                DocumentSnapshot snap = (DocumentSnapshot) obj;
                // A null snapshot, or one whose c is null, counts as not active.
                if (snap != null && snap.c != null) {
                    Long l = snap.getLong("expires_at");
                    // expires_at is compared in seconds because currentTimeMillis is divided by
                    // 1000. A value of 1000 against a current 999 seconds gives true, while equal
                    // values or a missing field give false.
                    boolean isActive = l != null && l > System.currentTimeMillis() / 1000;
                    Boolean bool = Boolean.valueOf(isActive);
                    FirestoreDataSource.emitSuccess(it, bool);
                    break;
                }
                FirestoreDataSource.emitSuccess(it, Boolean.FALSE);
                break;
        }
    }
}
