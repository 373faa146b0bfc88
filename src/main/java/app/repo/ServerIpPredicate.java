/*
 * Predicate that matches any Server whose IP string equals the IP of the server passed to the
 * constructor.
 */
package app.repo;

import com.valtavo.lib.data.pojo.Server;

import java.util.function.Predicate;

public final class ServerIpPredicate implements Predicate {
  public final Server server;

  public ServerIpPredicate(Server server) {
    this.server = server;
  }

  @Override
  public final boolean test(Object obj) {
    return ((Server) obj).getIp().equals(this.server.getIp());
  }
}
