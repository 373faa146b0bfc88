/*
 * Stand-in for the WireGuard tunnel library's interface section (com.wireguard.config.Interface):
 * the key pair, the addresses (as "ip/prefix" text), the DNS servers and search domains, the apps
 * the tunnel leaves out or is limited to, and the optional listen port and MTU.
 */
package com.wireguard.config;

import com.google.common.net.InetAddresses;
import com.wireguard.crypto.KeyPair;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

/**
 * Holds the [Interface] values that Builder.parse and the Builder setters collect, and build()
 * copies them into read-only sets once its checks pass; unlike WireGuard's library, whose
 * addresses are InetNetwork objects, this stub keeps each address as its "ip/prefix" text.
 */
public final class Interface {

    private final KeyPair keyPair;
    private final Set<String> addresses;
    private final Set<InetAddress> dnsServers;
    private final Set<String> dnsSearchDomains;
    private final Set<String> excludedApplications;
    private final Set<String> includedApplications;
    private final Optional<Integer> listenPort;
    private final Optional<Integer> mtu;

    private Interface(Builder builder) {
        keyPair = builder.keyPair;
        addresses = copy(builder.addresses);
        dnsServers = copy(builder.dnsServers);
        dnsSearchDomains = copy(builder.dnsSearchDomains);
        excludedApplications = copy(builder.excludedApplications);
        includedApplications = copy(builder.includedApplications);
        listenPort = Optional.ofNullable(builder.listenPort);
        mtu = Optional.ofNullable(builder.mtu);
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public Set<String> getAddresses() {
        return addresses;
    }

    public Set<InetAddress> getDnsServers() {
        return dnsServers;
    }

    public Set<String> getDnsSearchDomains() {
        return dnsSearchDomains;
    }

    public Set<String> getExcludedApplications() {
        return excludedApplications;
    }

    public Set<String> getIncludedApplications() {
        return includedApplications;
    }

    public Optional<Integer> getListenPort() {
        return listenPort;
    }

    public Optional<Integer> getMtu() {
        return mtu;
    }

    private static <T> Set<T> copy(Set<T> set) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(set));
    }

    /**
     * "ip" or "ip/prefix", checked as a literal address so that no name is ever looked up.
     */
    static String network(String text) {
        int slash = text.indexOf('/');
        InetAddress address = InetAddresses.forString(slash < 0 ? text : text.substring(0, slash));
        if (slash >= 0) {
            int prefix = Integer.parseInt(text.substring(slash + 1));
            if (prefix < 0 || prefix > (address instanceof Inet4Address ? 32 : 128)) {
                throw new IllegalArgumentException("Prefix out of range");
            }
        }
        return text;
    }

    static List<String> list(String value) {
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) items.add(item.trim());
        }
        return items;
    }

    public static final class Builder {

        private KeyPair keyPair;
        private final Set<String> addresses = new LinkedHashSet<>();
        private final Set<InetAddress> dnsServers = new LinkedHashSet<>();
        private final Set<String> dnsSearchDomains = new LinkedHashSet<>();
        private final Set<String> excludedApplications = new LinkedHashSet<>();
        private final Set<String> includedApplications = new LinkedHashSet<>();
        private Integer listenPort;
        private Integer mtu;

        public Builder setKeyPair(KeyPair keyPair) {
            this.keyPair = keyPair;
            return this;
        }

        public Builder addAddresses(Collection<String> addresses) {
            this.addresses.addAll(addresses);
            return this;
        }

        public Builder addDnsServers(Collection<InetAddress> dnsServers) {
            this.dnsServers.addAll(dnsServers);
            return this;
        }

        public Builder addDnsSearchDomains(Collection<String> dnsSearchDomains) {
            this.dnsSearchDomains.addAll(dnsSearchDomains);
            return this;
        }

        public Builder excludeApplications(Collection<String> applications) {
            excludedApplications.addAll(applications);
            return this;
        }

        public Builder setListenPort(int listenPort) {
            this.listenPort = listenPort;
            return this;
        }

        public Builder setMtu(int mtu) {
            this.mtu = mtu;
            return this;
        }

        /**
         * Needs a key pair, a listen port and MTU in range, and at most one of the two app lists.
         */
        public Interface build() throws BadConfigException {
            if (keyPair == null) throw new BadConfigException("The interface has no PrivateKey");
            if (!excludedApplications.isEmpty() && !includedApplications.isEmpty()) {
                throw new BadConfigException("Both ExcludedApplications and IncludedApplications");
            }
            if (listenPort != null && (listenPort < 0 || listenPort > 65535)) {
                throw new BadConfigException("ListenPort out of range");
            }
            if (mtu != null && mtu <= 0) throw new BadConfigException("MTU out of range");
            return new Interface(this);
        }

        /**
         * A DNS entry that is not an address is a search domain.
         */
        void parse(String key, String value) {
            switch (key.toLowerCase(Locale.ROOT)) {
                case "privatekey":
                    setKeyPair(new KeyPair(value));
                    break;
                case "address":
                    for (String address : list(value)) addresses.add(network(address));
                    break;
                case "dns":
                    for (String dns : list(value)) {
                        if (InetAddresses.isInetAddress(dns)) {
                            dnsServers.add(InetAddresses.forString(dns));
                        } else {
                            dnsSearchDomains.add(dns);
                        }
                    }
                    break;
                case "listenport":
                    setListenPort(Integer.parseInt(value));
                    break;
                case "mtu":
                    setMtu(Integer.parseInt(value));
                    break;
                case "excludedapplications":
                    excludeApplications(list(value));
                    break;
                case "includedapplications":
                    // Unlike WireGuard's library, whose Builder has includeApplications, this
                    // stub's Builder offers no method for included apps, so only a parsed
                    // IncludedApplications line fills them.
                    includedApplications.addAll(list(value));
                    break;
                default:
                    break;
            }
        }
    }
}
