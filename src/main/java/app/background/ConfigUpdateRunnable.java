/*
 * Calls one of two ConfigManager.a overloads with a stored t and Map; which constructor was used
 * decides the mode and therefore the argument order.
 */
package app.background;

import com.vungle.ads.internal.ConfigManager;
import com.vungle.ads.internal.downloader.t;

import java.util.Map;

public final class ConfigUpdateRunnable implements Runnable {
    public final int mode;
    public final t downloader;
    public final Map config;

    public ConfigUpdateRunnable(t tVar, Map map) {
        this.mode = 0;
        this.downloader = tVar;
        this.config = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                ConfigManager.a(downloader, config);
                return;
            default:
                ConfigManager.a(config, downloader);
                return;
        }
    }

    /**
     * Taking the parameters in the opposite order selects mode 1, which calls the Map-first
     * overload.
     */
    public ConfigUpdateRunnable(Map map, t tVar) {
        this.mode = 1;
        this.config = map;
        this.downloader = tVar;
    }
}
