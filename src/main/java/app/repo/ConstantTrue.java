/*
 * Callable that returns Boolean.TRUE on every call and keeps no state.
 */
package app.repo;

import java.util.concurrent.Callable;

public final class ConstantTrue implements Callable {
  public ConstantTrue() {
  }

  @Override
  public final Object call() {
    return Boolean.TRUE;
  }
}
