/*
 * Room DAO interface for servers: a list insert, reads of all rows or by type as Single or
 * Flowable, clearing, deletion by type, and single-field updates keyed by ip (ping, signal, type,
 * position, position_ss).
 */
package com.valtavo.lib.data.local;

import androidx.room.Dao;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;

@Dao
public interface VpnDao {

    void insertAll(ArrayList<Server> servers);

    Single<ArrayList<Server>> getAll();

    Single<ArrayList<Server>> getServersByType(int type);

    Single<ArrayList<Server>> getServersOfTypeTwo();

    Flowable<ArrayList<Server>> observeServers(int type);

    void deleteAll();

    void deleteByType(int type);

    void updatePing(String ip, float ping);

    void updateSignal(Signal signal, String ip);

    void updateType(int type, String ip);

    void updatePosition(int position, String ip);

    void updatePositionSS(int positionSS, String ip);

}
