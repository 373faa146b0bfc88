/*
 * Gathers the repository's RxJava callbacks, chosen by type. As a Consumer, type 0 stores a
 * server's signal and ping, and the other types react to an HttpException by switching host and
 * setting "key_fc". As a Function, it retries the FAQ fetch once, chooses between loading servers
 * and watching the cached list, retries ad settings and server loads with host and settings
 * fallbacks, writes a loaded list into VpnDao, and saves ad settings. The App flags
 * retryAttempted, googleMode and integrityTokenFresh are shared across cases and decide which path
 * a retry takes.
 */
package app.repo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.local.VpnDao;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.ErrorResponse;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.RepositoryImpl;
import com.valtavo.lib.injection.NetworkModule;
import com.valtavo.lib.util.ErrorHelper;

import de.blinkt.openvpn.core.BuildConfig;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit2.HttpException;

public final class RepositoryTask implements Function, Consumer {
  public final int type;
  public final RepositoryImpl repositoryImpl;

  public RepositoryTask(RepositoryImpl repositoryImpl, int i) {
    this.type = i;
    this.repositoryImpl = repositoryImpl;
  }

  @Override
  public final void accept(Object obj) {
    switch (this.type) {
      case 0:
        Server server = (Server) obj;
        Signal signal = server.getSignal();
        String ip = server.getIp();
        VpnDao vpnDao = repositoryImpl.vpnDao;
        // Both updates are keyed by IP, so each stored row with that IP gets the new signal and
        // ping.
        vpnDao.updateSignal(signal, ip);
        float ping = server.getPing();
        vpnDao.updatePing(server.getIp(), ping);
        return;
      default:
        Throwable th = (Throwable) obj;
        RepositoryImpl repositoryImpl2 = this.repositoryImpl;
        // Only HTTP errors change state; any other throwable is ignored.
        if (th instanceof HttpException) {
          NetworkModule.setHost(repositoryImpl2.context, BuildConfig.firstValue);
          repositoryImpl2.settingPreferences.prefs.edit().putBoolean("key_fc", true).commit();
          return;
        }
        return;
    }
  }

  @Override
  public final Object apply(Object obj) {
    RepositoryImpl repositoryImpl = this.repositoryImpl;
    switch (this.type) {
      case 0: {
        Throwable th = (Throwable) obj;
        Single single;
        // The first error swaps in one FAQ fetch and sets retryAttempted; once the flag is set,
        // the error is passed on.
        if (!App.retryAttempted) {
          App.retryAttempted = true;
          single = repositoryImpl.apiService.fetchFaqs(App.apiPrefix.concat("/faq/en"));
        } else {
          single = Single.error(th);
        }
        return single;
      }
      case 1: {
        Boolean needsRefresh = (Boolean) obj;
        Flowable flowable;
        // When a reload is needed and integrityTokenFresh is set, the subscription sync is awaited
        // on this thread before servers load from the API; otherwise the cached servers of the
        // current type are watched.
        if (needsRefresh) {
          if (App.integrityTokenFresh) {
            repositoryImpl.syncSubscription(false).blockingAwait();
          }
          flowable = repositoryImpl.loadServers();
        } else {
          int serverType = !repositoryImpl.settingPreferences.isOpenVpnProtocol() ? 1 : 0;
          flowable = repositoryImpl.vpnDao.observeServers(serverType);
        }
        return flowable;
      }
      case 2: {
        // Case 2 takes the same steps as case 1.
        Boolean needsRefresh = (Boolean) obj;
        Flowable flowable;
        if (needsRefresh) {
          if (App.integrityTokenFresh) {
            repositoryImpl.syncSubscription(false).blockingAwait();
          }
          flowable = repositoryImpl.loadServers();
        } else {
          int serverType = !repositoryImpl.settingPreferences.isOpenVpnProtocol() ? 1 : 0;
          flowable = repositoryImpl.vpnDao.observeServers(serverType);
        }
        return flowable;
      }
      case 3: {
        Throwable th = (Throwable) obj;
        // Ad settings are requested again from apiPrefix + "-settings", and handleRetryError
        // decides using the original error.
        return repositoryImpl.handleRetryError(repositoryImpl.apiService.fetchAdSettings(App.apiPrefix.concat("-settings")), th);
      }
      case 4: {
        Throwable th = (Throwable) obj;
        Flowable flowable;
        // After one retry has been used, every later error is passed through without another load,
        // unless a host is left to move to (below).
        if (App.retryAttempted && !repositoryImpl.hasNextHost()) {
          flowable = Flowable.error(th);
        } else {
          // The reload is built first, and each branch that returns it lets the server load run
          // again.
          flowable = repositoryImpl.loadServers();
          boolean isHttp = th instanceof HttpException;
          // A 403 skips every retry branch and goes on to the error at the end.
          if (!isHttp || ((HttpException) th).code() != 403) {
            Context context = repositoryImpl.context;
            SettingPreferences settingPreferences = repositoryImpl.settingPreferences;
            if (isHttp && ((HttpException) th).code() == 500) {
              ErrorResponse response = ErrorHelper.parseErrorResponse(th);
              // Codes 1002 to 1004 on the first attempt refresh the settings (twice if the
              // backup-host choice changed), force a subscription sync, and retry once in Google
              // mode.
              if (!App.retryAttempted && response != null && response.getError() >= 1002
                  && response.getError() <= 1004) {
                boolean backupHost = settingPreferences.useBackupHost();
                if (!App.googleMode) {
                  repositoryImpl.refreshSettings().blockingAwait();
                }
                if (backupHost != settingPreferences.useBackupHost()) {
                  repositoryImpl.refreshSettings().blockingAwait();
                }
                repositoryImpl.syncSubscription(true).blockingAwait();
                App.googleMode = true;
                App.retryAttempted = true;
                return flowable;
              }
              // Codes 1007 to 1011 clear cached servers and the token, show the error dialog on
              // the main thread, leave Google mode and reset the network before retrying; this
              // branch does not check retryAttempted.
              if (response != null && response.getError() >= 1007 && response.getError() <= 1011) {
                repositoryImpl.vpnDao.deleteAll();
                settingPreferences.setToken("");
                new Handler(Looper.getMainLooper()).post(new ErrorRunnable(repositoryImpl, response, 1));
                App.googleMode = false;
                NetworkModule.reset(context);
                return flowable;
              }
              // Other 500s spend the single retry as well, so a lasting one ends in the error below.
              if (!App.retryAttempted) {
                App.retryAttempted = true;
                return flowable;
              }
            } else if (isHttp && ((HttpException) th).code() == 404
                && settingPreferences.getAdSettings().getGoogle() == 1) {
              repositoryImpl.refreshSettings().blockingAwait();
              if (settingPreferences.getAdSettings().getGoogle() == 0) {
                App.googleMode = false;
                NetworkModule.reset(context);
                App.retryAttempted = true;
                return flowable;
              }
            } else {
              // Any other error retries once, then moves to the next host while one remains.
              if (!App.retryAttempted) {
                App.retryAttempted = true;
                return flowable;
              }
              if (repositoryImpl.hasNextHost()) {
                repositoryImpl.nextHost();
                return flowable;
              }
            }
          }
          flowable = Flowable.error(th);
        }
        return flowable;
      }
      case 5: {
        // Store the loaded servers with their positions and types
        List list = (List) obj;
        // A successful load resets the retry flag so the next failure may retry again, and marks
        // the start refresh done.
        App.retryAttempted = false;
        App.serverListPending = false;
        App.startupRefreshDone = true;
        // The count of servers that are not FREE, which the plan screens and dialogs show.
        int proCount = 0;
        for (Server server : (List<Server>) list) {
          if (server.getStatus() != Status.FREE) proCount++;
        }
        // For example, three loaded servers with one FREE store 2.
        repositoryImpl.settingPreferences.prefs.edit().putInt("key_servers_count", proCount).apply();
        Iterator iterator = list.iterator();
        SettingPreferences settingPreferences;
        VpnDao vpnDao;
        while (true) {
          boolean hasNext = iterator.hasNext();
          settingPreferences = repositoryImpl.settingPreferences;
          vpnDao = repositoryImpl.vpnDao;
          if (!hasNext) {
            break;
          }
          Server server = (Server) iterator.next();
          if (settingPreferences.isOpenVpnProtocol()) {
            // Positions come from indexOf, which is the first index of an equal element in the
            // list; rows are matched by IP.
            server.setPosition(list.indexOf(server));
            vpnDao.updatePosition(server.getPosition(), server.getIp());
            continue;
          }
          server.setPositionSS(list.indexOf(server));
          vpnDao.updatePositionSS(server.getPositionSS(), server.getIp());
        }
        // Rows of the current protocol's type, the type read back at the end, are deleted; every
        // remaining row gets the opposite type, and rows whose IP is in the loaded list are then
        // set to type 2.
        vpnDao.deleteByType(!settingPreferences.isOpenVpnProtocol() ? 1 : 0);
        for (Server server : (List<Server>) vpnDao.getAll().blockingGet()) {
          vpnDao.updateType(settingPreferences.isOpenVpnProtocol() ? 1 : 0, server.getIp());
        }
        for (Server server : (List<Server>) list) {
          vpnDao.updateType(2, server.getIp());
        }
        ArrayList newServers = new ArrayList<>(list);
        // newServers keeps only loaded servers whose IP has no row left; on API 24+
        // FilterUtils.removeMatching with ServerIpPredicate removes matches, and older versions
        // use an iterator.
        for (Server server : (List<Server>) vpnDao.getAll().blockingGet()) {
          if (Build.VERSION.SDK_INT >= 24) {
            com.valtavo.lib.feature.filter.FilterUtils.removeMatching(newServers, new ServerIpPredicate(server));
            continue;
          }
          Iterator newServersIterator = newServers.iterator();
          while (newServersIterator.hasNext()) {
            if (((Server) newServersIterator.next()).getIp().equals(server.getIp())) {
              newServersIterator.remove();
            }
          }
        }
        // These new servers are stored with the current protocol's type: 0 with OpenVPN on, 1 with
        // it off.
        for (Server server : (ArrayList<Server>) newServers) {
          server.setType(!settingPreferences.isOpenVpnProtocol() ? 1 : 0);
        }
        vpnDao.insertAll(newServers);
        long time = new Date().getTime();
        boolean shadowsocks = !settingPreferences.isOpenVpnProtocol();
        // The load time is saved with a flag that is true when OpenVPN is off.
        repositoryImpl.preferences.saveLoadTime(time, shadowsocks);
        // The result is read back from VpnDao, so it holds the stored rows of the current type
        // after these writes, not the input list.
        return (List) vpnDao.getServersByType(!settingPreferences.isOpenVpnProtocol() ? 1 : 0).blockingGet();
      }
      case 6:
        // Case 6 ignores its input and returns the stored ad settings.
        return repositoryImpl.settingPreferences.getAdSettings();
      case 7: {
        Throwable th = (Throwable) obj;
        return repositoryImpl.handleRetryError(repositoryImpl.apiService.fetchAdSettings(App.apiPrefix.concat("-settings")), th);
      }
      default:
        // Any type above 7 saves the given AdSettings and completes at once with an empty
        // Completable.
        repositoryImpl.saveAdSettings((AdSettings) obj);
        return CompletableEmpty.INSTANCE;
    }
  }
}
