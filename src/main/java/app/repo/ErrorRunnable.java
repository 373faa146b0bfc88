/*
 * Runnable that shows the error dialog for a stored ErrorResponse through RepositoryImpl;
 * RepositoryTask posts it to the main looper with type 1.
 */
package app.repo;

import com.valtavo.lib.data.pojo.ErrorResponse;
import com.valtavo.lib.data.repo.RepositoryImpl;

public final class ErrorRunnable implements Runnable {
  public final int type;
  public final RepositoryImpl repositoryImpl;
  public final ErrorResponse errorResponse;

  public ErrorRunnable(RepositoryImpl repositoryImpl, ErrorResponse errorResponse, int i) {
    this.type = i;
    this.repositoryImpl = repositoryImpl;
    this.errorResponse = errorResponse;
  }

  @Override
  public final void run() {
    // Whatever the type, the same dialog is shown with the response's error code and the setting
    // preferences.
    switch (this.type) {
      case 0:
        repositoryImpl.showErrorDialog(errorResponse.getError(), repositoryImpl.settingPreferences);
        return;
      default:
        repositoryImpl.showErrorDialog(errorResponse.getError(), repositoryImpl.settingPreferences);
        return;
    }
  }
}
