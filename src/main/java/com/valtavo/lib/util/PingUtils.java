package com.valtavo.lib.util;

import com.valtavo.lib.Pinger;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableToListSingle;

import java.util.ArrayList;

public class PingUtils {
    public Pinger pinger;


    public static Signal toSignal(float result) {
        if (result == 0) {
            return Signal.BAD;
        }
        if (result < 20) {
            return Signal.FAST;
        }
        if (result < 100) {
            return Signal.HIGH;
        }
        if (result < 200) {
            return Signal.MEDIUM;
        }
        if (result < 500) {
            return Signal.LOW;
        }
        return Signal.BAD;
    }

    public final FlowableToListSingle pingAll(ArrayList list) {
        Flowable flowable = Flowable.fromIterable(list);
        // Each server is pinged in turn by the pinger and gets the time and its signal; one that
        // doesn't answer gets 0, which the callers treat as not measured.
        Function<Server, Server> mapper = server -> {
            float ping = pinger.ping(server.getIp());
            server.setPing(ping);
            server.setSignal(toSignal(ping));
            return server;
        };
        FlowableMap mapped = new FlowableMap(flowable, mapper);
        return new FlowableToListSingle(mapped);
    }
}
