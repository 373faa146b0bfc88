/*
 * Room DAO interface for history rows: a Flowable to observe, a list insert and a one-shot Single
 * of all rows.
 */
package com.valtavo.lib.data.local;

import androidx.room.Dao;

import com.valtavo.lib.data.pojo.HistoryItem;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface HistoryDao {

    Flowable<List<HistoryItem>> observeHistory();

    void insertHistory(List<HistoryItem> items);

    Single<List<HistoryItem>> getHistoryOnce();

}
