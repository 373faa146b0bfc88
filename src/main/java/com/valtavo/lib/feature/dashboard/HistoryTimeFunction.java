/*
 * Supplies the sort key for history items: every caseIndex returns the item's time unboxed from
 * its Long, so a null time throws on unboxing. DashboardConsumer's default branch uses it with
 * comparingLong and reversed to put the newest item first.
 */
package com.valtavo.lib.feature.dashboard;

import com.valtavo.lib.data.pojo.HistoryItem;

import java.util.function.ToLongFunction;

// Extracts a history item's time for sorting.
public final class HistoryTimeFunction
implements ToLongFunction {
    public final int caseIndex;

    public HistoryTimeFunction(int n) {
        this.caseIndex = n;
    }

    @Override
    public final long applyAsLong(Object object) {
        long l = this.caseIndex;
        if (l != 0) {
            object = (HistoryItem)object;
            object = ((HistoryItem)object).getTime();
            l = (Long)object;
            return l;
        }
        object = (HistoryItem)object;
        object = ((HistoryItem)object).getTime();
        l = (Long)object;
        return l;
    }
}
