/*
 * Finishes a Play Integrity token request. On success the token is kept in App.tokenBytes as UTF-8
 * bytes, marked fresh, and saved to SharedPreferences with its time. On failure "key_fc" is set
 * and the network host is switched. In both cases the waiting Completable is completed, so the
 * chain that asked for the token goes on.
 */
package app.repo;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.RepositoryImpl;
import com.valtavo.lib.injection.NetworkModule;

import de.blinkt.openvpn.core.BuildConfig;

import io.reactivex.CompletableEmitter;

import java.nio.charset.StandardCharsets;

public final class IntegrityCompleteListener implements OnCompleteListener {
  public final RepositoryImpl repositoryImpl;
  public final CompletableEmitter completableEmitter;

  public IntegrityCompleteListener(RepositoryImpl repositoryImpl, CompletableEmitter completableEmitter) {
    this.repositoryImpl = repositoryImpl;
    this.completableEmitter = completableEmitter;
  }

  @Override
  public final void onComplete(Task task) {
    RepositoryImpl repositoryImpl = this.repositoryImpl;
    SettingPreferences settingPreferences = repositoryImpl.settingPreferences;
    if (task.isSuccessful()) {
        String token = ((IntegrityTokenResponse) task.getResult()).token();
        App.tokenBytes = token.getBytes(StandardCharsets.UTF_8);
        App.integrityTokenFresh = true;
        SharedPreferences sharedPreferences = settingPreferences.prefs;
        // commit() writes the token synchronously; the time of receipt is then stored with
        // apply(), which writes in the background.
        sharedPreferences.edit().putString("key_s", token).commit();
        sharedPreferences.edit().putLong("key_s_time", System.currentTimeMillis()).apply();
    } else {
        // This flag is committed synchronously before the host change, so it is on disk before
        // later requests use the new host.
        settingPreferences.prefs.edit().putBoolean("key_fc", true).commit();
        NetworkModule.setHost(repositoryImpl.context, BuildConfig.firstValue);
    }
    this.completableEmitter.onComplete();
  }
}
