/*
 * Builds the Room database and its two DAOs through the AppModule factories on the Robolectric
 * application. It then checks server order per protocol, change notifications, deletion by type
 * and history storage. Each write goes through run() and each read is subscribed on the io
 * scheduler, so no query runs on the test thread.
 */
package com.valtavo.lib.data.local;

import static org.junit.Assert.assertEquals;

import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.injection.AppModule;
import com.valtavo.lib.injection.AppModule_ProvideDataBaseFactory;
import com.valtavo.lib.injection.AppModule_ProvideHistoryDaoFactory;
import com.valtavo.lib.injection.AppModule_ProvideVpnDaoFactory;

import dagger.internal.InstanceFactory;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Room database as the Dagger factories build it; Room refuses the main (test) thread. */
@RunWith(RobolectricTestRunner.class)
public class VpnDBTest {
    /**
     * Field initialisers run for each test, because JUnit makes a new instance per test method.
     * Each test therefore builds its own database object, which tearDown closes.
     */
    private final AppModule module = new AppModule();
    private final VpnDB db = new AppModule_ProvideDataBaseFactory(module,
            InstanceFactory.create(RuntimeEnvironment.getApplication())).get();
    private final VpnDao vpnDao = new AppModule_ProvideVpnDaoFactory(module, InstanceFactory.create(db)).get();
    private final HistoryDao historyDao = new AppModule_ProvideHistoryDaoFactory(module, InstanceFactory.create(db)).get();

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void serversOfAProtocolAreReadInTheirOrderAndObserved() throws Exception {
        // Subscribed before any write. Its first value is the table as it stands, and the insert
        // and the position update each bring one more, hence awaitCount(3) below.
        TestSubscriber<ArrayList<Server>> observed = vpnDao.observeServers(1).subscribeOn(Schedulers.io()).test();
        observed.awaitCount(1);
        run(() -> vpnDao.insertAll(new ArrayList<>(Arrays.asList(
                server("127.0.0.2", 0, 0, 0), server("127.0.0.3", 1, 0, 2),
                server("127.0.0.4", 2, 0, 1), server("127.0.0.5", 1, 3, 3)))));
        run(() -> vpnDao.updatePositionSS(0, "127.0.0.5"));
        List<Server> ss = vpnDao.getServersByType(1).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(Arrays.asList("127.0.0.5", "127.0.0.4", "127.0.0.3"), ips(ss));
        assertEquals(Arrays.asList("127.0.0.2", "127.0.0.4"),
                ips(vpnDao.getServersByType(0).subscribeOn(Schedulers.io()).blockingGet()));
        observed.awaitCount(3).assertNoErrors();
        assertEquals(Arrays.asList("127.0.0.5", "127.0.0.4", "127.0.0.3"),
                ips(observed.values().get(observed.values().size() - 1)));
        run(() -> vpnDao.deleteByType(1));
        assertEquals(2, vpnDao.getAll().subscribeOn(Schedulers.io()).blockingGet().size());
    }

    @Test
    public void historyItemsAreStoredAndReadBack() {
        run(() -> historyDao.insertHistory(Arrays.asList(new HistoryItem(1000L, server("127.0.0.2", 0, 0, 0)),
                new HistoryItem(3000L, server("127.0.0.4", 0, 0, 0)))));
        run(() -> historyDao.insertHistory(Arrays.asList(new HistoryItem(2000L, server("127.0.0.3", 0, 0, 0)))));
        List<HistoryItem> items = historyDao.getHistoryOnce().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(3, items.size());
        assertEquals("127.0.0.3", items.get(1).getServer().getIp());
        assertEquals(3, historyDao.observeHistory().subscribeOn(Schedulers.io()).blockingFirst().size());
    }

    private static void run(Runnable action) {
        // Runs the action on an io thread and blocks the test until it ends, for up to 10 seconds.
        // An error in the action is rethrown here.
        Completable.fromRunnable(action).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS);
    }

    /**
     * Only the type and the two positions vary. The name follows from the IP, and the status is
     * always FREE.
     */
    private static Server server(String ip, int type, int position, int positionSS) {
        Server server = new Server();
        server.setIp(ip);
        server.setName("Server " + ip);
        server.setStatus(Status.FREE);
        server.setType(type);
        server.setPosition(position);
        server.setPositionSS(positionSS);
        return server;
    }

    /**
     * Reduces the rows to their IPs so that order can be compared as a plain list.
     */
    private static List<String> ips(List<Server> servers) {
        List<String> ips = new ArrayList<>();
        for (Server server : servers) {
            ips.add(server.getIp());
        }
        return ips;
    }
}
