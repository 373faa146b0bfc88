/*
 * One click listener reused by three adapters, with the int kind choosing how a click changes that
 * adapter's data. Kind 0 toggles a FAQ question's expansion, kind 1 selects or clears a filter
 * entry, and any other value toggles a country's expansion in the server list. Each handler holds
 * the adapter and the row position fixed when it was created.
 */
package com.valtavo.lib.feature.faq;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.data.pojo.Country;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.feature.serverlist.FilterListAdapter;
import com.valtavo.lib.feature.serverlist.GroupedServerListAdapter;

// Click handler shared by several adapters; kind selects which adapter it serves
public final class ItemClickHandler implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                QuestionListAdapter questionListAdapter = (QuestionListAdapter) this.adapter;
                questionListAdapter.items.get(this.position).setExpanded(!questionListAdapter.items.get(this.position).isExpanded());
                questionListAdapter.notifyItemChanged(this.position);
                return;
            case 1:
                FilterListAdapter filterListAdapter = (FilterListAdapter) this.adapter;
                // Tapping the entry that already matches the query clears it: the query empties,
                // no row stays selected, and onFilterCleared runs if a listener is set.
                if (filterListAdapter.query.equals(filterListAdapter.items.get(this.position))) {
                    filterListAdapter.query = "";
                    filterListAdapter.selectedPosition = -1;
                    FilterListAdapter.OnFilterListener onFilterListener = filterListAdapter.listener;
                    if (onFilterListener != null) {
                        onFilterListener.onFilterCleared();
                    }
                } else {
                    filterListAdapter.query = filterListAdapter.items.get(this.position);
                    // With row 2 selected, tapping row 5 refreshes row 2 and sets
                    // selectedPosition to 5. The listener then gets the new query, and row 5 is
                    // refreshed after the branch.
                    int selectedPosition = filterListAdapter.selectedPosition;
                    if (selectedPosition != -1) {
                        filterListAdapter.notifyItemChanged(selectedPosition);
                    }
                    filterListAdapter.selectedPosition = this.position;
                    FilterListAdapter.OnFilterListener onFilterListener2 = filterListAdapter.listener;
                    if (onFilterListener2 != null) {
                        onFilterListener2.onFilterSelected(filterListAdapter.query);
                    }
                }
                filterListAdapter.notifyItemChanged(this.position);
                return;
            default:
                GroupedServerListAdapter groupedAdapter = (GroupedServerListAdapter) this.adapter;
                groupedAdapter.countries.get(this.position).setExpanded(!groupedAdapter.countries.get(this.position).isExpanded());
                // Country rows rebind the whole list rather than a single row.
                groupedAdapter.notifyDataSetChanged();
                return;
        }
    }

    public ItemClickHandler(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }
}
