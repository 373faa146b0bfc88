/*
 * Room DAO interface for history rows: a Flowable to observe, a list insert and a SingleCreate
 * count.
 */
package com.valtavo.lib.data.local;

import androidx.room.Dao;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.List;

@Dao
public interface HistoryDao {

    Flowable observeHistory();

    void insertHistory(List items);

    SingleCreate countHistory();

}
