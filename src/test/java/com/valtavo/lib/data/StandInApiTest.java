package com.valtavo.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.valtavo.lib.Preferences;
import com.valtavo.lib.data.api.ApiService;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.injection.AppModule;
import com.valtavo.lib.injection.AppModule_ProvideContextFactory;
import com.valtavo.lib.injection.AppModule_ProvideGsonFactory;
import com.valtavo.lib.injection.NetworkModule;
import com.valtavo.lib.injection.NetworkModule_ProvideApiServiceFactory;
import com.valtavo.lib.injection.NetworkModule_ProvideBaseUrlFactory;
import com.valtavo.lib.injection.NetworkModule_ProvideClientFactory;
import com.valtavo.lib.injection.NetworkModule_ProvideRetrofitFactory;

import backend.ApiServer;

import dagger.internal.InstanceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.List;

import retrofit2.HttpException;

/** The ApiService as the Dagger factories build it, pointed by key_last_url at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StandInApiTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    private Context context;
    private Preferences preferences;
    private ApiService api;
    private String url;

    @Before
    public void setUp() throws Exception {
        // The port returned by start goes into the URL. The trailing slash matters: the client
        // joins this URL directly to the path that follows the base URL, so without the slash the
        // path would run straight into api.
        url = "http://127.0.0.1:" + server.start(0) + "/api/";
        AppModule appModule = new AppModule();
        NetworkModule networkModule = new NetworkModule();
        AppModule_ProvideContextFactory contextProvider = new AppModule_ProvideContextFactory(appModule,
                InstanceFactory.create(RuntimeEnvironment.getApplication()));
        context = contextProvider.get();
        preferences = new Preferences(context);
        // Stored with commit, so the value is in place before any request. The client reads
        // key_last_url on each call, not when it is built.
        preferences.pref.edit().putString("key_last_url", url).commit();
        // The factories nest as Dagger wires them: the client from the context, Retrofit from the
        // client, base URL and Gson, and the ApiService from Retrofit.
        api = new NetworkModule_ProvideApiServiceFactory(networkModule, new NetworkModule_ProvideRetrofitFactory(
                networkModule, new NetworkModule_ProvideClientFactory(networkModule, contextProvider),
                new NetworkModule_ProvideBaseUrlFactory(networkModule), new AppModule_ProvideGsonFactory(appModule))).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverListAndConfigComeFromTheStandInData() {
        // The expected counts, IPs and config text are those of the files under stubs/backend/api,
        // and they change with those files.
        List<Server> servers = api.fetchServers("ca-ss_server").blockingGet();
        assertEquals(3, servers.size());
        assertEquals("127.0.0.4", servers.get(0).getIp());
        assertEquals(Status.PRO, servers.get(0).getStatus());
        assertTrue(api.fetchConfig("ca-wg_config", "127.0.0.6").blockingGet().getConfig()
                .contains("Endpoint = 127.0.0.6:51820"));
        assertEquals(1, api.fetchAdSettings("ca-settings").blockingGet().getListUpWhenStart());
    }

    @Test
    public void unknownIpAndTheLicenceCallsAreRefused() {
        // A non-2xx reply comes out of blockingGet as an HttpException. checkPro instead answers
        // normally, with status 0.
        assertHttpError(404, () -> api.fetchConfig("ca-config", "127.0.0.99").blockingGet());
        assertHttpError(400, () -> api.activateKey("ABC123").blockingGet());
        assertEquals(0, api.checkPro().blockingGet().getStatus());
    }

    @Test
    public void aHostSwitchGoesToTheManualReserveUrl() {
        // Nothing in this test listens on port 9 of loopback, so the FAQ call below passes only if
        // setHost replaces this URL.
        preferences.pref.edit().putString("key_reserve_url_manual", url)
                .putString("key_last_url", "http://127.0.0.1:9/api/").commit();
        NetworkModule.setHost(context, "https://host.example/api/");
        assertEquals(2, api.fetchFaqs("ca/faq/en").blockingGet().size());
        NetworkModule.reset(context);
        assertEquals("https://api.vpnapp.example/api/", preferences.getLastUrl());
    }

    /**
     * The AssertionError from fail is not an HttpException, so it passes through and fails the
     * test, as does any other exception.
     */
    private static void assertHttpError(int code, Runnable call) {
        try {
            call.run();
            fail("expected HTTP " + code);
        } catch (HttpException e) {
            assertEquals(code, e.code());
        }
    }
}
