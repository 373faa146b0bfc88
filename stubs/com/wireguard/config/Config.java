/*
 * Stand-in for the WireGuard tunnel library's config (com.wireguard.config.Config): one Interface
 * and its peers. parse reads wg-quick text: [Interface] and [Peer] sections of "Key = Value"
 * lines, with "#" starting a comment. Keys are matched without regard to case, and keys the
 * stand-in has no use for are passed over.
 */
package com.wireguard.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Config {

    private final Interface iface;
    private final List<Peer> peers;

    private Config(Interface iface, List<Peer> peers) {
        this.iface = iface;
        this.peers = Collections.unmodifiableList(new ArrayList<>(peers));
    }

    public Interface getInterface() {
        return iface;
    }

    public List<Peer> getPeers() {
        return peers;
    }

    /**
     * Needs exactly one [Interface] section; a value that does not parse names only its key in
     * the error, so no key text reaches a log.
     */
    public static Config parse(BufferedReader reader) throws IOException, BadConfigException {
        Interface.Builder iface = null;
        Peer peer = null;
        Builder config = new Builder();
        String line;
        while ((line = reader.readLine()) != null) {
            int comment = line.indexOf('#');
            if (comment >= 0) line = line.substring(0, comment);
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("[")) {
                if (peer != null) config.addPeer(peer.check());
                peer = null;
                if (line.equalsIgnoreCase("[Interface]")) {
                    if (iface != null) throw new BadConfigException("More than one [Interface]");
                    iface = new Interface.Builder();
                } else if (line.equalsIgnoreCase("[Peer]")) {
                    peer = new Peer();
                } else {
                    throw new BadConfigException("Unknown section " + line);
                }
                continue;
            }
            int equals = line.indexOf('=');
            if (equals < 0) throw new BadConfigException("Not a \"Key = Value\" line");
            String key = line.substring(0, equals).trim();
            String value = line.substring(equals + 1).trim();
            try {
                if (peer != null) {
                    peer.parse(key, value);
                } else if (iface != null) {
                    iface.parse(key, value);
                } else {
                    throw new BadConfigException(key + " is outside a section");
                }
            } catch (IllegalArgumentException e) {
                throw new BadConfigException("Bad value for " + key);
            }
        }
        if (peer != null) config.addPeer(peer.check());
        if (iface == null) throw new BadConfigException("No [Interface] section");
        return config.setInterface(iface.build()).build();
    }

    public static final class Builder {

        private Interface iface;
        private final List<Peer> peers = new ArrayList<>();

        public Builder setInterface(Interface iface) {
            this.iface = iface;
            return this;
        }

        public Builder addPeer(Peer peer) {
            peers.add(peer);
            return this;
        }

        public Config build() {
            if (iface == null) throw new IllegalArgumentException("A config needs an interface");
            return new Config(iface, peers);
        }
    }
}
