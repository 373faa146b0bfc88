/*
 * Opens the server list, history, filter and FAQ tabs of NavigationActivity against a local
 * ApiServer, and checks what each list shows and stores. open() builds the activity on first use
 * and clicks a tab. shown() idles the main looper before reading the fragment container. row()
 * lays out a RecyclerView so that its view holders exist. Launch.await polls for results produced
 * by background work. Preferences are read straight from the "preference_setting" file, so the
 * tests see the values as stored.
 */
package com.valtavo.lib.feature;

import static com.valtavo.lib.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtavo.lib.Launch;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.faq.FaqFragment;
import com.valtavo.lib.feature.filter.FilterFragment;
import com.valtavo.lib.feature.historylist.HistoryListFragment;
import com.valtavo.lib.feature.historylist.HistoryListPresenterImpl;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.naviagation.RewardDialog;
import com.valtavo.lib.feature.serverlist.ServerListFragment;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import io.reactivex.schedulers.Schedulers;

/** The server list, history, filter and FAQ screens as the main screen's tabs open them. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));
    /**
     * The application context. Preferences and the package manager are reached through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until open() builds the activity or a test builds it directly.
     */
    private NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        Launch.serve(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
    }

    /**
     * The cast is unchecked, so the caller's variable type must match the fragment the tab shows.
     * Otherwise a ClassCastException is thrown at the assignment.
     */
    private <T extends Fragment> T open(int tab) {
        // The activity is built only on first use, so a test can store preferences before it
        // starts. The country-grouping test relies on this.
        if (activity == null) {
            activity = Robolectric.buildActivity(NavigationActivity.class, Launch.mainIntent()).setup().get();
        }
        activity.findViewById(tab).performClick();
        return (T) shown();
    }

    private Fragment shown() {
        // Idles first so that the fragment transaction started by the click is committed before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }


    /**
     * measure(0, 0) passes UNSPECIFIED specs. The layout into 1000 by 5000 then binds the rows in
     * view. For a position that was not laid out, findViewHolderForAdapterPosition returns null
     * and .itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void serverTapOpensTheDashboardWithItOrOffersAProServer() throws Exception {
        ServerListFragment list = open(R.id.nav_server_list);
        // The served list holds four servers.
        await(() -> list.serverAdapter.getItemCount() == 4);
        // The search runs once typing rests: Toronto has no "a".
        list.searchEdit.setText("a");
        await(() -> list.serverAdapter.getItemCount() == 3);
        // Nothing is chosen while connected.
        App.isVpnActive = true;
        row(list.serverRecyclerView, 0).findViewById(R.id.container).performClick();
        App.isVpnActive = false;
        assertTrue(shown() instanceof ServerListFragment);
        // A pro server picked by a free user offers the reward dialog.
        row(list.serverRecyclerView, 1).findViewById(R.id.container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        // So it does before any ad settings are stored.
        ShadowDialog.getLatestDialog().dismiss();
        // With the stored ad settings removed, the pro tap must still show the reward dialog.
        settings().edit().remove("key_ad_setting").commit();
        row(list.serverRecyclerView, 1).findViewById(R.id.container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog().isShowing());
        // Row 0 opens the dashboard. The server's IP appears both in the fragment's arguments and
        // in App.selectedServer.
        row(list.serverRecyclerView, 0).findViewById(R.id.container).performClick();
        DashboardFragment dashboard = (DashboardFragment) shown();
        assertEquals("127.0.0.3", dashboard.getArguments().getString("argument_server_ip"));
        assertEquals("127.0.0.3", App.selectedServer.getIp());
    }

    @Test
    public void aServiceChipFiltersTheListAndASecondTapClearsIt() throws Exception {
        ServerListFragment list = open(R.id.nav_server_list);
        // Two service chips are loaded.
        await(() -> list.filterAdapter.getItemCount() == 2);
        list.filterButton.performClick();
        // The position is looked up by the chip's name, so the test does not depend on chip order.
        View bbc = row(list.filterRecyclerView, list.filterAdapter.items.indexOf("bbc"));
        bbc.findViewById(R.id.container).performClick();
        await(() -> list.serverAdapter.getItemCount() == 1);
        assertEquals("127.0.0.2", list.serverAdapter.visibleServers.get(0).getIp());
        row(list.filterRecyclerView, list.filterAdapter.items.indexOf("bbc")).findViewById(R.id.container).performClick();
        await(() -> list.serverAdapter.getItemCount() == 4);
    }

    @Test
    public void aCountryExpandsOnTapAndAFavouriteTapIsSavedAndListedFirst() throws Exception {
        // Grouping is turned on before the activity starts, so the list builds one country row.
        settings().edit().putBoolean("key_group_by_coutry", true).commit();
        ServerListFragment list = open(R.id.nav_server_list);
        await(() -> list.groupedAdapter.getItemCount() == 1);
        // Expanding the row shows its four servers as children of server_view.
        row(list.serverRecyclerView, 0).findViewById(R.id.expand_icon).performClick();
        ViewGroup servers = row(list.serverRecyclerView, 0).findViewById(R.id.server_view);
        assertEquals(4, servers.getChildCount());
        servers.getChildAt(1).findViewById(R.id.favoriteIcon).performClick();
        assertEquals(Collections.singleton("127.0.0.3"), app.getSharedPreferences("servers_preference", Context.MODE_PRIVATE)
                .getStringSet("key_favorite", null));
        // The ping list puts the favourite first. The country group then drops to three servers.
        assertEquals("127.0.0.3", list.pingAdapter.visibleServers.get(0).getIp());
        await(() -> list.groupedAdapter.countries.get(0).getServers().size() == 3);
    }

    @Test
    public void historyTellsWhenEmptyAndATapReconnectsToItsServer() throws Exception {
        HistoryListFragment history = open(R.id.nav_history);
        // An empty history is reported with a toast of exactly this text.
        await(() -> "Connection history is EMPTY;".equals(ShadowToast.getTextOfLatestToast()));
        // The presenter's repository is the same instance the screen reads from, so the added item
        // reaches the list.
        Repository repository = ((HistoryListPresenterImpl) history.presenter).repository;
        Server montreal = repository.fetchServers(false).subscribeOn(Schedulers.io()).blockingFirst().get(1);
        repository.addHistory(Arrays.asList(new HistoryItem(1_000L, montreal))).subscribeOn(Schedulers.io()).blockingGet();
        await(() -> history.adapter.getItemCount() == 1);
        // Tapping the history row opens the dashboard for that server.
        row(history.recyclerView, 0).findViewById(R.id.item_layout).performClick();
        await(() -> shown() instanceof DashboardFragment);
        assertEquals("127.0.0.3", shown().getArguments().getString("argument_server_ip"));
    }

    private void install(String name, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // The uid is made from the name's length, so the three packages here get different uids:
        // 10019 for browser, 10016 for mail and 10017 for notes.
        info.applicationInfo.uid = 10_000 + name.length();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void filterSavesTheAppsThatBypassTheVpn() throws Exception {
        install("org.example.browser", Manifest.permission.INTERNET);
        install("org.example.mail", Manifest.permission.INTERNET);
        install("org.example.notes");
        FilterFragment filter = open(R.id.nav_filter);
        // The progress bar goes away once the app list has loaded.
        await(() -> filter.progressBar.getVisibility() == View.GONE);
        // This app is kept off the VPN until unticked, so it is listed first, ticked.
        assertEquals(app.getPackageName(), filter.adapter.applications.get(0).packageName);
        // Three apps are listed: this app and the two that ask for INTERNET. Notes, which asks for
        // no permission, is left out.
        assertEquals(3, filter.adapter.applications.size());
        // Ticks row 1 (browser). The click on filterLayout then saves the choice, which is read
        // back through a new SettingPreferences.
        row(filter.recyclerView, 1).findViewById(R.id.filter_item_check_box).performClick();
        filter.filterLayout.performClick();
        assertEquals(new HashSet<>(Arrays.asList(app.getPackageName(), "org.example.browser")),
                new SettingPreferences(app, new Gson()).getFilteredApps().getApps());
        // Shadowsocks takes the list of the apps that do use the VPN.
        assertEquals("org.example.mail", settings().getString("key_vpn_filter_ss", null));
    }

    @Test
    public void theDashboardFetchesTheFaqAhead() {
        // Built directly with no tab clicked. Only the dashboard has been shown, yet the FAQ gets
        // stored.
        activity = Robolectric.buildActivity(NavigationActivity.class, Launch.mainIntent()).setup().get();
        // key_faq holds the fetched text, and key_faq_locale holds the device language, "en" here.
        await(() -> settings().getString("key_faq", "").contains("Why is a server marked PRO?"));
        assertEquals("en", settings().getString("key_faq_locale", null));
    }

    @Test
    public void faqIsFetchedForTheDeviceLanguageCachedAndARowExpands() throws Exception {
        FaqFragment faq = open(R.id.nav_faq);
        // The FAQ has two entries. Tapping row 1 makes its answer view visible.
        await(() -> faq.adapter.getItemCount() == 2);
        assertEquals("en", settings().getString("key_faq_locale", null));
        assertTrue(settings().getString("key_faq", "").contains("Why is a server marked PRO?"));
        row(faq.recyclerView, 1).findViewById(R.id.container).performClick();
        assertEquals(View.VISIBLE, row(faq.recyclerView, 1).findViewById(R.id.answerView).getVisibility());
    }
}
