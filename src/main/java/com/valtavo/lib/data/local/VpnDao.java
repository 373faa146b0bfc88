/*
 * Room DAO interface for servers: a list insert, reads by type as SingleCreate or Flowable,
 * clearing, deletion, and single-field updates keyed by ip (ping, signal) or by type (name,
 * status, flag).
 */
package com.valtavo.lib.data.local;

import androidx.room.Dao;

import com.valtavo.lib.data.pojo.Signal;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;

@Dao
public interface VpnDao {

    void insertServers(ArrayList servers);

    SingleCreate getAllServers();

    SingleCreate getServer(int type);

    Flowable observeServer(int type);

    void clearServers();

    void deleteServer(int type);

    void updatePing(String ip, float ping);

    void updateSignal(Signal signal, String ip);

    void updateServerName(int type, String name);

    void updateServerStatus(int type, String status);

    void updateServerFlag(int type, String flag);

}
