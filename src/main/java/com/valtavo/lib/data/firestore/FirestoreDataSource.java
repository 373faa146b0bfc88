/*
 * Reads server lists, config documents and key activations from a second, named Firebase app that
 * is built at runtime from an asset JSON file. The constructor calls initRemoteApp once and keeps
 * the Firestore, Auth and Functions handles, any of which may stay null; every public fetch checks
 * its handle first and otherwise returns a Single failing with notConfiguredError. Each fetch
 * flat-maps ensureSignedIn into a fetcher, sometimes maps the result, applies a timeout and, on
 * any error, resumes with a fallback Single. The sign-in Single is shared through cachedUser under
 * lock, and runAuthenticated clears it.
 */
package com.valtavo.lib.data.firestore;

import app.config.CallableAdapter;
import callbacks.CollectionFetcher;
import app.config.ConfigLoadFallback;
import app.config.ConfigSnapshotMapper;
import app.config.DocumentFetcher;
import callbacks.DocumentMapper;
import app.config.DynamicConfigFetcher;
import callbacks.RelayApiFetcher;
import app.config.ServerLoadFallback;
import app.config.SettingsLoadFallback;
import callbacks.SignInHandler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.gson.Gson;
import com.services.AppCheckHelper;
import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.internal.operators.single.SingleCache;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleResumeNext;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Firestore data source backed by a separate Firebase app ("remote_firestore"),
 * configured at runtime from google-services_1.json in assets.
 */
public final
class FirestoreDataSource {

	private static final String TAG = "FirestoreDataSource";
	private static final String REMOTE_APP_NAME = "remote_firestore";
	private static final String GS_JSON_ASSET = "google-services_1.json";
	/**
	 * Applied per caller on top of the cached sign-in in ensureSignedIn, not to the cached Single
	 * itself.
	 */
	private static final int AUTH_TIMEOUT_SECONDS = 15;

	/**
	 * A private SettingPreferences instance; in this class it is read only for the protocol prefix
	 * in getServers.
	 */
	public final SettingPreferences settings;
	public final FirebaseAuth auth;

	/**
	 * Shared sign-in Single. It is null until ensureSignedIn finds no current user, and
	 * runAuthenticated sets it back to null; both reads and writes happen under lock.
	 */
	public volatile SingleCache cachedUser;
	public final Object lock = new Object();

	public final ExecutorService executor = Executors.newCachedThreadPool();

	public final FirebaseFirestore firestore;
	public final FirebaseFunctions functions;

	public FirestoreDataSource(Context context) {
		this.settings = new SettingPreferences(context, new Gson());

		FirebaseFirestore fs = null;
		FirebaseAuth authInstance = null;
		FirebaseFunctions fn = null;
		// Any exception here is swallowed, so construction never fails. Handles not yet obtained
		// stay null, and the matching public methods then return notConfiguredError instead of
		// throwing.
		try {
			FirebaseApp remoteApp = initRemoteApp(context);
			if(remoteApp != null) {
				fs = FirebaseFirestore.getInstance(remoteApp);
				authInstance = FirebaseAuth.getInstance(remoteApp);
				fn = FirebaseFunctions.getInstance(remoteApp);
			} else {
				Log.e(TAG, "init: remote Firebase app is null — check google-services_1.json in assets");
			}
		} catch(Exception e) {

		}
		this.firestore = fs;
		this.auth = authInstance;
		this.functions = fn;

		if(fn == null) {
			Log.e(TAG, "init: Firebase Functions not available — getDynamicConfig will fail");
		}
	}

	/**
	 * Returns the app registered as "remote_firestore", creating it from the asset on first use.
	 * It returns null when the asset is unreadable or empty, or lacks a required field. The
	 * FirebaseAppCheck c() call runs only while the static AppCheckHelper.initialized flag is
	 * false, and the flag is then set.
	 */
	public static FirebaseApp initRemoteApp(Context context) {
		// Check if already initialized
		FirebaseApp remoteApp;
		// getInstance throws IllegalStateException when no app of that name exists yet, which here
		// only means the app must be built.
		try {
			remoteApp = FirebaseApp.getInstance(REMOTE_APP_NAME);
		} catch(IllegalStateException e) {
			remoteApp = null;
		}
		if(remoteApp == null) {

			// Parse google-services_1.json from assets at runtime
			FirebaseOptions options = null;
			try {
				InputStream is = context.getAssets().open(GS_JSON_ASSET);
				try {
					// The buffer is sized from available() and filled by one read. A count of zero
					// or less returns null, and the finally block still closes the stream.
					byte[] buffer = new byte[is.available()];
					int bytesRead = is.read(buffer);
					if(bytesRead<=0)return null;
					String json = new String(buffer, StandardCharsets.UTF_8);
					JSONObject root = new JSONObject(json);
					JSONObject projectInfo = root.getJSONObject("project_info");
					JSONArray clients = root.getJSONArray("client");

					// Find matching client for our package name
					String packageName = context.getPackageName();
					JSONObject clientObj = null;
					// Picks the client whose android_client_info.package_name equals this app's
					// package, skipping entries that lack any nested object. Without a match the
					// first client is used, so a file with a single client works for any package.
					for(int i = 0; i<clients.length(); i++) {
						JSONObject c = clients.optJSONObject(i);
						if(c == null) continue;
						JSONObject ci = c.optJSONObject("client_info");
						if(ci == null) continue;
						JSONObject ai = ci.optJSONObject("android_client_info");
						if(ai == null) continue;
						String pkg = ai.optString("package_name");
						if(packageName.equals(pkg)) {
							clientObj = c;
							break;
						}
					}
					if(clientObj == null) {
						clientObj = clients.optJSONObject(0);
					}

					if(clientObj!=null) {
						// getJSONObject, getJSONArray and getString throw on missing fields. The
						// outer catch turns that into options staying null and a null return.
						String appId = clientObj.getJSONObject("client_info").getString("mobilesdk_app_id");
						String apiKey = clientObj.getJSONArray("api_key").getJSONObject(0).getString("current_key");
						String projectId = projectInfo.getString("project_id");
						String projectNumber = projectInfo.getString("project_number");
						String storageBucket = projectInfo.optString("storage_bucket", "");

						FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
						// checkNotEmpty throws for an empty app id or API key, which also ends in
						// a null return. The storage bucket is optional and is left unset when
						// blank.
						builder.b = Preconditions.checkNotEmpty(appId, "ApplicationId must be set.");
						builder.a = Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
						builder.e = projectId;
						builder.c = projectNumber;
						if(!TextUtils.isEmpty(storageBucket)) {
							builder.d = storageBucket;
						}
						options = new FirebaseOptions(builder.b, builder.a, null, null, builder.c, builder.d, null, builder.e);
					}
				} finally {
					is.close();
				}
			} catch(Exception e) {

			}

			if(options == null) return null;

			// The application context is passed so the named app does not keep a reference to the
			// caller's Context.
			remoteApp = FirebaseApp.initializeApp(context.getApplicationContext(), options, REMOTE_APP_NAME);
		}

		// Initialise App Check on the remote app once
		if(!AppCheckHelper.initialized) {
			((FirebaseAppCheck) remoteApp.get(FirebaseAppCheck.class)).c();
			AppCheckHelper.initialized = true;
		}

		return remoteApp;
	}

	// region --- Shared helpers ---

	public static String parseEnvironment(String rawEnv) {
		// Uses the last path segment of the environment value as its name, e.g. "a/b/staging"
		// gives "staging". An empty input, a value with no path segment or a parse failure gives
		// "main".
		if(TextUtils.isEmpty(rawEnv)) return "main";
		try {
			Uri uri = Uri.parse(rawEnv);
			String segment = uri.getLastPathSegment();
			if(segment != null && !segment.isEmpty()) return segment;
		} catch(Exception e) {

		}
		return "main";
	}

	public static IllegalStateException notConfiguredError() {
		return new IllegalStateException("FirestoreDataSource: remote Firebase not configured");
	}

	/**
	 * Builds an HTTP 503 error with a {"status":0} JSON body.
	 */
	public static HttpException serviceUnavailableError() {
		ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"status\":0}");
		return new HttpException(Response.error(503, body));
	}

	public static void emitError(SingleEmitter emitter, Exception e) {
		// Results are dropped once the subscriber is disposed, for example after a timeout. A null
		// exception is replaced so that onError never receives null.
		if(emitter == null || emitter.isDisposed()) return;
		if(isOfflineError(e)) {
			String msg = e != null ? e.getMessage() : "null";

		}
		emitter.onError(e != null ? e : new Exception("unknown error"));
	}

	public static void emitSuccess(SingleEmitter emitter, Object value) {
		if(emitter == null || emitter.isDisposed()) return;
		emitter.onSuccess(value);
	}

	public static boolean isPermissionDenied(Throwable err) {
		return err instanceof FirebaseFirestoreException
				&& ((FirebaseFirestoreException) err).getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED;
	}

	public static boolean isUnauthenticated(Throwable err) {
		return err instanceof FirebaseFirestoreException
				&& ((FirebaseFirestoreException) err).getCode() == FirebaseFirestoreException.Code.UNAUTHENTICATED;
	}

	/**
	 * Treats Firestore UNAVAILABLE, or any message containing "offline" in any letter case, as an
	 * offline error. A null error is never offline.
	 */
	public static boolean isOfflineError(Throwable err) {
		if(err == null) return false;
		if(err instanceof FirebaseFirestoreException) {
			FirebaseFirestoreException fsEx = (FirebaseFirestoreException) err;
			if(fsEx.getCode() == FirebaseFirestoreException.Code.UNAVAILABLE) return true;
		}
		String msg = err.getMessage();
		return msg!=null&&msg.toLowerCase().contains("offline");
	}
	// endregion

	// region --- Auth ---

	/**
	 * Ensure an authenticated Firebase user.
	 * If already signed in, returns the current user; otherwise subscribes to a shared, cached sign-in.
	 */
	public Single ensureSignedIn() {
		if(auth == null) return Single.error(notConfiguredError());

		// Return current user immediately if available
		FirebaseUser currentUser = auth.getCurrentUser();
		// A signed-in user bypasses the cache entirely, so cachedUser matters only when nobody is
		// signed in.
		if(currentUser != null) {
			return Single.just(currentUser);
		}

		// Sign-in with caching and timeout
		synchronized(lock) {
			// SingleCache subscribes to the sign-in source once and replays its result to every
			// later subscriber, so concurrent callers share one attempt instead of each starting a
			// sign-in.
			if(cachedUser == null) {
				cachedUser = new SingleCache<>(new SingleDoOnError<>(
						new SingleCreate<>(new SignInHandler(this, 0)), new SignInHandler(this, 1)));
			}
			// Each call gets its own timeout wrapper around the shared cached Single.
			// SignInHandler mode 2 sees errors from that wrapper, including the timeout.
			return new SingleDoOnError<>(cachedUser.timeout(AUTH_TIMEOUT_SECONDS, TimeUnit.SECONDS),
					new SignInHandler(this, 2));
		}
	}

	// endregion

	/**
	 * Fetch dynamic config for a given protocol and IP through Firebase Functions.
	 */
	public Single getDynamicConfig(String protocol, String ip, boolean isBackground) {
		if (this.functions == null) {
            return Single.error(notConfiguredError());
        }

		final HashMap<String, Object> body = new HashMap<>();
		body.put("protocol", protocol);
		body.put("ip", ip);

		// The fetcher receives the request map and the ip. For example, protocol "wg" sends
		// {protocol=wg, ip=<ip>}.
		Single fetched = new SingleFlatMap<>(ensureSignedIn(), new DynamicConfigFetcher(this, body, ip));
		// The 10-second timeout covers sign-in plus the function call. On any error, including
		// that timeout, SingleResumeNext switches to the Single returned by ConfigLoadFallback
		// mode 2.
		return new SingleResumeNext<>(fetched.timeout(10L, TimeUnit.SECONDS),
				new ConfigLoadFallback(this, isBackground, ip, protocol, 2));
	}

	/**
	 * Fetch the document for a short code, keyed by environment and code.
	 */
	public Single getDocument(String shortCode, boolean isBackground) {
		if (this.firestore == null) return Single.error(notConfiguredError());

		// Example: an environment ending in "staging" and short code "AbC12" give "staging_abc12".
		// A null short code throws NullPointerException here, before any Single is built.
		final String docId = parseEnvironment(App.environmentUrl) + "_"
				+ shortCode.toLowerCase(Locale.ROOT);

		SingleFlatMap fetched = new SingleFlatMap<>(ensureSignedIn(), new DocumentFetcher(this, docId, 2));
		Single mapped = new SingleMap<>(fetched, new ConfigSnapshotMapper(1));
		return new SingleResumeNext<>(mapped.timeout(15L, TimeUnit.SECONDS),
				new ConfigLoadFallback(this, isBackground, shortCode, docId, 1));
	}

	public Single getServers(final String ip, boolean isBackground) {
		if (this.firestore == null) return Single.error(notConfiguredError());

		final String envKey = settings.getProtocolPrefix();

		final String collectionPath;
		// Maps the prefix to a collection: "ss_" gives ss_servers, "wg_" gives wg_servers and
		// anything else gives servers. A null prefix would throw NullPointerException at the
		// switch.
		switch (envKey) {
			case "ss_":
				collectionPath = "ss_servers";
				break;
			case "wg_":
				collectionPath = "wg_servers";
				break;
			default:
				collectionPath = "servers";
				break;
		}

		SingleFlatMap fetched = new SingleFlatMap<>(ensureSignedIn(), new CollectionFetcher(this, collectionPath, ip, 0));
		Single mapped = new SingleMap<>(fetched, new DocumentMapper(ip, collectionPath));
		return new SingleResumeNext<>(mapped.timeout(15L, TimeUnit.SECONDS),
				new ConfigLoadFallback(this, isBackground, ip, collectionPath, 0));
	}


	/**
	 * Fetch the servers_list document for a given IP.
	 * The collection is ss_servers_list, wg_servers_list or servers_list, depending on the key.
	 */
	public Single getServersList(String ip, String key, boolean isBackground) {
		if (this.firestore == null) return Single.error(notConfiguredError());

		final String collectionPath;
		// Unlike getServers, the key here has no underscore: "ss" gives ss_servers_list, "wg"
		// gives wg_servers_list and anything else gives servers_list. A null key throws
		// NullPointerException at the switch.
		switch (key) {
			case "ss": collectionPath = "ss_servers_list"; break;
			case "wg": collectionPath = "wg_servers_list"; break;
			default: collectionPath = "servers_list"; break;
		}

		SingleFlatMap fetched = new SingleFlatMap<>(ensureSignedIn(), new CollectionFetcher(this, collectionPath, ip, 1));
		Single mapped = new SingleMap<>(fetched, new ConfigSnapshotMapper(0));
		// Errors resume through ServerLoadFallback rather than ConfigLoadFallback, and it also
		// receives the raw key.
		return new SingleResumeNext<>(mapped.timeout(15L, TimeUnit.SECONDS),
				new ServerLoadFallback(this, isBackground, collectionPath, ip, key));
	}

	/**
	 * Fetch a config document by key.
	 */
	public Single getConfig(String key, boolean isBackground) {
		if (this.firestore == null) return Single.error(notConfiguredError());

		// The key is used unchanged as the document id, with no environment prefix as in
		// getDocument.
		SingleFlatMap fetched = new SingleFlatMap<>(ensureSignedIn(), new DocumentFetcher(this, key, 0));
		Single mapped = new SingleMap<>(fetched, new DocumentMapper(key, 0));
		return new SingleResumeNext<>(mapped.timeout(15L, TimeUnit.SECONDS),
				new SettingsLoadFallback(this, isBackground, key, 0));
	}

	/**
	 * Activate a key by short code through Firebase Functions.
	 * Path: /api/key/activate
	 */
	public Single activateKey(String shortCode, boolean isBackground) {
		if (this.functions == null) return Single.error(notConfiguredError());

		final HashMap<String, Object> body = new HashMap<>();
		body.put("short_code", shortCode);

		// The function receives a wrapper holding the relay path and the nested body, e.g.
		// {path=/api/key/activate, body={short_code=...}}.
		final HashMap<String, Object> callData = new HashMap<>();
		callData.put("path", "/api/key/activate");
		callData.put("body", body);

		Single fetched = new SingleFlatMap<>(ensureSignedIn(), new RelayApiFetcher(this, callData));
		return new SingleResumeNext<>(fetched.timeout(10L, TimeUnit.SECONDS),
				new SettingsLoadFallback(this, isBackground, shortCode, 1));
	}

	public Single runAuthenticated(final Callable callable) {
		if (this.auth == null) {
			return Single.error(notConfiguredError());
		}
		// Clearing the cache makes the next ensureSignedIn build a fresh shared sign-in when
		// nobody is signed in. With a current user the cache is bypassed anyway.
		synchronized (this.lock) {
			this.cachedUser = null;
		}
		// The catch covers only failures while the chain is assembled. Errors during sign-in or
		// the callable arrive through the returned Single.
		try {
			return new SingleFlatMap<>(ensureSignedIn(), new CallableAdapter(callable));
		} catch (Exception ex) {
			return Single.error(ex);
		}
	}
}
