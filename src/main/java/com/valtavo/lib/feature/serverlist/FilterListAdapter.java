/*
 * Shows a list of filter strings as tappable rows, each with a remote icon chosen for the light or
 * dark theme and a check mark on every row whose string equals query. The owning code fills items
 * and sets query. onCreateViewHolder looks up the row views once, and onBindViewHolder then styles
 * and wires each row from those cached views. Row clicks go to an ItemClickHandler built from this
 * adapter and the row position.
 */
package com.valtavo.lib.feature.serverlist;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.feature.faq.ItemClickHandler;

import java.util.ArrayList;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFilterListener {
        void onFilterSelected(String query);
        void onFilterCleared();
    }

    /**
     * Filter strings in display order; a row's position indexes this list directly.
     */
    public final ArrayList<String> items = new ArrayList<>();
    /**
     * A row is drawn selected when its text equals this string exactly.
     */
    public String query = "";
    public int selectedPosition = -1;

    public OnFilterListener listener;

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView imageView;
        public ImageView checkIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;

        // --- Click ---
        filterViewHolder.container.setOnClickListener(new ItemClickHandler(FilterListAdapter.this, position, 1));

        // --- Check ---
        if (items.get(position).equals(query)) {
            filterViewHolder.container.setBackgroundResource(R.drawable.bg_select);
            filterViewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            filterViewHolder.container.setBackgroundResource(R.drawable.bg_unselect);
            filterViewHolder.checkIcon.setVisibility(View.GONE);
        }

        // --- Icon ---
        String typeSuffix = "";

        // An explicit MODE_NIGHT_YES forces the dark icon and MODE_NIGHT_NO forces the light one;
        // any other default mode falls back to the night bit of the app's current uiMode.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            typeSuffix = "_dark";
        } else if (!(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO)) {
            // --- Current uiMode ---
            int currentNightMode = App.instance.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            // --- Apps Dark? ---
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                typeSuffix = "_dark";
            }
        }

        // The icon name is the item text plus the suffix, so item "x" under a dark theme loads
        // "x_dark.png" from the fixed base path.
        Glide.with(App.instance.getApplicationContext())
                .load("https://api.app.example/images-services/" + items.get(position) + typeSuffix + ".png")
                .into(filterViewHolder.imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, parent, false);

        FilterViewHolder viewHolder = new FilterViewHolder(itemView);
        // Views are found once and cached on the holder, so binding relies on item_filter
        // containing all three ids.
        viewHolder.container = itemView.findViewById(R.id.container);
        viewHolder.imageView = itemView.findViewById(R.id.image_view);
        viewHolder.checkIcon = itemView.findViewById(R.id.check_icon);

        return viewHolder;
    }
}
