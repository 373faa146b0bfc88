/*
 * Maps a stream error to a retried request through RepositoryImpl.handleRetryError, which gets
 * both the new request and the original Throwable. The type picks the request: 0 fetches the
 * server list again, and any other type sends the pro request held in the argument again.
 */
package app.repo;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.GetProRequest;
import com.valtavo.lib.data.repo.RepositoryImpl;

import io.reactivex.functions.Function;

public final class ErrorMapper implements Function {
  public final int type;
  public final RepositoryImpl repositoryImpl;
  public final Object argument;

  public ErrorMapper(RepositoryImpl repositoryImpl, Object obj, int i) {
    this.type = i;
    this.repositoryImpl = repositoryImpl;
    this.argument = obj;
  }

  @Override
  public final Object apply(Object obj) {
    boolean g;
    switch (this.type) {
      case 0:
        RepositoryImpl repositoryImpl = this.repositoryImpl;
        String str = (String) this.argument;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(App.apiPrefix);
        stringBuilder.append("-");
        if (repositoryImpl.settingPreferences.isOpenVpnProtocol()) {
            g = true;
        } else {
            g = false;
        }
        // The endpoint is apiPrefix, a dash, then "ss_" only when the OpenVPN protocol is off,
        // then "server"; with OpenVPN on it is apiPrefix + "-server", and with it off apiPrefix +
        // "-ss_server".
        stringBuilder.append(!g ? "ss_" : "");
        stringBuilder.append("server");
        return repositoryImpl.handleRetryError(repositoryImpl.apiService.fetchServers(stringBuilder.toString()), (Throwable) obj);
      default:
        // Every type other than 0 lands here, so the argument must be a GetProRequest or the cast
        // throws ClassCastException.
        return this.repositoryImpl.handleRetryError(this.repositoryImpl.apiService.requestPro((GetProRequest) this.argument), (Throwable) obj);
    }
  }
}
