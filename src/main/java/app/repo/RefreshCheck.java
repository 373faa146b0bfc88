/*
 * Decides whether the server list must be reloaded. It returns TRUE when no servers of the current
 * protocol's type are stored. Otherwise it returns TRUE when this is a check on start, the startup
 * refresh is not done yet and the ad settings ask for a list update at start. It also returns TRUE
 * when the last load is more than one day old.
 */
package app.repo;

import com.valtavo.lib.App;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.RepositoryImpl;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class RefreshCheck implements Callable {
  public final RepositoryImpl repositoryImpl;
  public final boolean onStart;

  public RefreshCheck(RepositoryImpl repositoryImpl, boolean z) {
    this.repositoryImpl = repositoryImpl;
    this.onStart = z;
  }

  @Override
  public final Object call() {
    RepositoryImpl repositoryImpl = this.repositoryImpl;
    SettingPreferences settingPreferences = repositoryImpl.settingPreferences;
    boolean g = settingPreferences.isOpenVpnProtocol();
    Preferences preferences = repositoryImpl.preferences;
    // Each protocol keeps its own load time; a missing key reads as 0, so the elapsed time is huge
    // and goes past one day.
    String str = !g ? "key_last_load_time_ss" : "key_last_load_time";
    long j = preferences.pref.getLong(str, 0L);
    long elapsed = new Date().getTime() - j;
    // Type 1 is used with OpenVPN off and 0 with it on, the same mapping RepositoryTask uses.
    int serverType = !settingPreferences.isOpenVpnProtocol() ? 1 : 0;
    return ((List) repositoryImpl.vpnDao.getServersByType(serverType).blockingGet()).isEmpty() ? Boolean.TRUE
        : Boolean.valueOf(!App.startupRefreshDone && settingPreferences.getAdSettings() != null
            && settingPreferences.getAdSettings().getListUpWhenStart() == 1 && this.onStart
            || elapsed > TimeUnit.DAYS.toMillis(1L));
  }
}
