/* Stand-in for Google Play services Nearby Connections: the options of advertising. */
package com.google.android.gms.nearby.connection;

public final class AdvertisingOptions {
    public final Strategy strategy;

    AdvertisingOptions(Strategy strategy) {
        this.strategy = strategy;
    }

    public static final class Builder {
        private Strategy strategy;

        public Builder setStrategy(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public AdvertisingOptions build() {
            return new AdvertisingOptions(strategy);
        }
    }
}
