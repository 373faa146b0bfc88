/*
 * Plays two roles, chosen by the target's type. As a CompletableOnSubscribe on a RepositoryImpl,
 * it reuses a stored session value unless force is set; otherwise it asks Play Integrity for a new
 * token with a random nonce, and IntegrityCompleteListener completes the emitter. As a Consumer on
 * a DashboardPresenterImpl, it takes newly loaded AdSettings, tells the view, saves them and
 * toggles Google mode when the last update is old enough, then picks a server; force also selects
 * a server from the ad settings.
 */
package app.repo;

import android.content.Context;

import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.data.repo.RepositoryImpl;
import com.valtavo.lib.feature.dashboard.DashboardPresenterImpl;
import com.valtavo.lib.feature.dashboard.DashboardView;
import com.valtavo.lib.injection.NetworkModule;
import com.valtavo.lib.pem.PemHeader;

import de.blinkt.openvpn.core.BuildConfig;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public final class IntegrityInit implements CompletableOnSubscribe, Consumer {
  public final Object target;
  public final boolean force;

  public IntegrityInit(Object obj, boolean z) {
    this.target = obj;
    this.force = z;
  }

  @Override
  public final void subscribe(CompletableEmitter completableEmitter) {
    RepositoryImpl repositoryImpl = (RepositoryImpl) this.target;
    SettingPreferences settingPreferences = repositoryImpl.settingPreferences;
    boolean d = settingPreferences.useBackupHost();
    Context context = repositoryImpl.context;
    // With the backup host in use, the host is switched and the emitter is completed, and the code
    // below still runs afterwards.
    if (d) {
      NetworkModule.setHost(context, BuildConfig.seventhValue);
      completableEmitter.onComplete();
    }
    // A stored session value is reused with no network call and marked not fresh, so
    // RepositoryTask skips its subscription sync.
    if (!this.force && !settingPreferences.getSessionData().isEmpty()) {
      App.tokenBytes = PemHeader.decodeObfuscated(context, settingPreferences.getSessionData()).getBytes(StandardCharsets.UTF_8);
      App.integrityTokenFresh = false;
      completableEmitter.onComplete();
    } else {
      // Random nonce of 32 lowercase letters
      Random random = new Random();
      StringBuilder stringBuilder = new StringBuilder(32);
      for (int i = 0; i < 32; i++) {
        // nextFloat() lies in [0,1), so the offset is 0..25 and each char is 'a'..'z'; for example
        // 0.5f gives 97+13, which is 'n'.
        stringBuilder.append((char) (97 + (int) (random.nextFloat() * 26)));
      }
      String nonce = stringBuilder.toString();
      IntegrityManager manager = IntegrityManagerFactory.create(context);
      IntegrityTokenRequest.Builder builder = IntegrityTokenRequest.builder();
      builder.setNonce(nonce);
      // Failure and cancel also complete the emitter, so the Completable ends even when no token
      // arrives.
      manager.requestIntegrityToken(builder.build())
          .addOnCompleteListener(new IntegrityCompleteListener(repositoryImpl, completableEmitter))
          .addOnFailureListener(e -> completableEmitter.onComplete())
          .addOnCanceledListener(completableEmitter::onComplete);
    }
  }

  @Override
  public final void accept(Object obj) {
    DashboardPresenterImpl dashboardPresenterImpl = (DashboardPresenterImpl) this.target;
    AdSettings adSettings = (AdSettings) obj;
    Repository repository = dashboardPresenterImpl.repository;
    try {
      App.adSettingsReceived = true;
      // Saving and mode switching need more than 60000 ms since "key_last_update" and updates not
      // blocked; a missing key reads as 0, so the first run qualifies.
      boolean z = System.currentTimeMillis() - dashboardPresenterImpl.settingPreferences.prefs.getLong("key_last_update", 0L) > 60000L
          && !App.updatesBlocked;
      if (dashboardPresenterImpl.isViewAttached()) {
        ((DashboardView) dashboardPresenterImpl.view).onAdSettingsLoaded();
      }
      dashboardPresenterImpl.adSettings = adSettings;
      if (z) {
        repository.saveAdSettings(adSettings);
        // A Google value of 1 turns Google mode on with a subscription sync; a value of 0 turns it
        // off with a network reset.
        if (dashboardPresenterImpl.adSettings.getGoogle() == 1 && !App.googleMode) {
          repository.syncSubscription(false);
          App.googleMode = true;
        }
        if (dashboardPresenterImpl.adSettings.getGoogle() == 0 && App.googleMode) {
          NetworkModule.reset(App.instance);
          App.googleMode = false;
        }
      }
      if (!dashboardPresenterImpl.serverList.isEmpty() && !App.updatesBlocked) {
        if (App.pendingServer != null && App.connectPending) {
          dashboardPresenterImpl.selectServer(App.pendingServer);
        } else if (App.autoSelect) {
          dashboardPresenterImpl.selectServerFromAdSettings();
        }
      }
    } catch (Exception e) {
      // An exception returns early, so the forced selection below is skipped.
      e.printStackTrace();
      return;
    }
    if (this.force) {
      try {
        dashboardPresenterImpl.selectServerFromAdSettings();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
  }
}
