/*
 * Tells DiffUtil how two server lists differ, treating every element as a Server and comparing
 * elements only by IP address. Identity and contents use the same IP test, so an element whose IP
 * is unchanged counts as the same, unchanged row.
 */
package com.valtavo.lib.feature.serverlist;

import androidx.recyclerview.widget.DiffUtil;

import com.valtavo.lib.data.pojo.Server;

import java.util.ArrayList;
import java.util.List;

public class ServerDiffCallback extends DiffUtil.Callback {

    public final List oldList;
    public final List newList;

    /**
     * Both lists are stored by reference and read later by DiffUtil, so neither may change until
     * the diff is computed.
     */
    public ServerDiffCallback(ArrayList oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The raw lists are cast per element, so any non-Server element throws ClassCastException
        // here.
        return ((Server) oldList.get(oldItemPosition)).getIp()
                .equals(((Server) newList.get(newItemPosition)).getIp());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return ((Server) oldList.get(oldItemPosition)).getIp()
                .equals(((Server) newList.get(newItemPosition)).getIp());
    }
}
