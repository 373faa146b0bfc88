/* Stand-in for Google Play services Nearby Connections: the options of discovery. */
package com.google.android.gms.nearby.connection;

public final class DiscoveryOptions {
    public final Strategy strategy;

    DiscoveryOptions(Strategy strategy) {
        this.strategy = strategy;
    }

    public static final class Builder {
        private Strategy strategy;

        public Builder setStrategy(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public DiscoveryOptions build() {
            return new DiscoveryOptions(strategy);
        }
    }
}
