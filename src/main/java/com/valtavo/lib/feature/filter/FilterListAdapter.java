/*
 * Shows installed apps as rows with a label, an icon and a checkbox that reflects whether the
 * package name is in the FilteredApps selection. All fields are set from outside before use: the
 * lists, the selection with a non-null app set, the context for label and icon lookup, and a
 * change listener. Only the applications list is displayed. Checkbox clicks go to a
 * FilterItemClickListener built from this adapter, the holder and the app.
 */
package com.valtavo.lib.feature.filter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.FilteredApps;

import java.util.ArrayList;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterListViewHolder> {
    public interface OnCahgesListener {
        void onFilterChanged();
    }

    public ArrayList<ApplicationInfo> applications;
    /**
     * Filled alongside applications with the same entries; binding never reads it.
     */
    public ArrayList<ApplicationInfo> allApplications;
    public FilteredApps selection;
    public Context context;
    public OnCahgesListener listener;

    @Override
    public int getItemCount() {
        return this.applications.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterListViewHolder filterListViewHolder, int i) {
        ApplicationInfo applicationInfo = this.applications.get(i);
        Context context = this.context;
        String str = "";
        // The label comes from the package manager. If it is missing or empty, or the lookup
        // throws, the row falls back to the package name, so "com.example.app" shows as is.
        if (!(applicationInfo == null || context == null)) {
            try {
                if (!(context.getPackageManager() == null || applicationInfo.loadLabel(context.getPackageManager()) == null)) {
                    str = applicationInfo.loadLabel(context.getPackageManager()).toString();
                }
            } catch (Exception unused) {
            }
        }
        if (str.isEmpty()) {
            str = applicationInfo.packageName;
        }
        filterListViewHolder.labelView.setText(str);
        filterListViewHolder.iconView.setImageDrawable(applicationInfo.loadIcon(this.context.getPackageManager()));
        filterListViewHolder.checkBox.setTag(applicationInfo.packageName);
        filterListViewHolder.checkBox.setChecked(false);
        // Rows are recycled, so the checked state is set on every bind from whether the selection
        // holds this package name.
        filterListViewHolder.checkBox.setChecked(this.selection.getApps().contains(applicationInfo.packageName));
        filterListViewHolder.checkBox.setOnClickListener(new FilterItemClickListener(this, filterListViewHolder, applicationInfo));
    }

    @NonNull
    @Override
    public FilterListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_item, viewGroup, false);
        FilterListViewHolder filterListViewHolder = new FilterListViewHolder(inflate);
        filterListViewHolder.checkBox = inflate.findViewById(R.id.filter_item_check_box);
        filterListViewHolder.iconView = inflate.findViewById(R.id.filter_item_icon);
        filterListViewHolder.labelView = inflate.findViewById(R.id.filter_item_label);
        return filterListViewHolder;
    }

    public class FilterListViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView iconView;
        public TextView labelView;

        public FilterListViewHolder(View v) {
            super(v);
        }
    }
}
