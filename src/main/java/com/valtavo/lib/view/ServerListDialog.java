/*
 * Abstract server-picker dialog with a filter radio group, a search field and a ServerListAdapter;
 * subclasses implement onServerListRefresh. onCreate builds the list with favourites off, hides
 * the free-server filter, enables search only outside TV, and posts delayed work. It also removes
 * a window flag so the keyboard can open.
 */
package com.valtavo.lib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.serverlist.Filter;
import com.valtavo.lib.feature.serverlist.ServerListAdapter;
import com.valtavo.lib.feature.serverlist.GroupedServerListAdapter;
import com.valtavo.lib.util.DateUtils;

public abstract class ServerListDialog extends AlertDialog {
    protected ServerListDialog(Context context) {
        super(context);
    }

    public AppCompatEditText searchField;
    public RecyclerView serverList;
    public Handler handler;

    public ServerListAdapter adapter;
    public static final int DEFAULT_FLAG = 0;

    public abstract void onServerListRefresh();

    public final void applyFilter(final Filter filter) {
        switch (filter.ordinal()) {
            case 0:
                throw null;

            case 1:
                throw null;

            case 2:
                throw null;

            case 3:
                throw null;

        }
        adapter.setFilter(null, Boolean.FALSE);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create layout and content
        setContentView(R.layout.dialog_serverlist);
        serverList = findViewById(com.valtavo.lib.R.id.serverList);
        searchField = findViewById(com.valtavo.lib.R.id.serverListInput);
        RadioButton freeServerButton = findViewById(R.id.freeServersFilter);
        // Hides only the free-servers option; the group's other buttons remain.
        freeServerButton.setVisibility(View.GONE);
        ((RadioGroup) findViewById(com.valtavo.lib.R.id.serverFilterGroup)).setOnCheckedChangeListener(new ServerFilterCheckListener(this));
        final RecentServerClickListener callback = new RecentServerClickListener(this);
        // showConfigs comes from DateUtils.hasPassed(0L) and stays fixed for this adapter.
        final boolean showConfigs = DateUtils.hasPassed(0L);
        adapter = new ServerListAdapter(callback, showConfigs, false, null);
        // FillListsTask runs 300ms later on the main thread, whatever thread this is called on, and
        // the dialog may be dismissed by then.
        new Handler(Looper.getMainLooper()).postDelayed(new FillListsTask(this), 300L);
        ServerListAdapter localAdapter;
        (localAdapter = this.adapter).favoritesDisplayed = Boolean.FALSE;
        serverList.setAdapter(localAdapter);
        serverList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The text watcher is added only outside TV and only when the field exists; on TV the
        // field is hidden, and both paths check for null.
        if (!App.isTelevision() && searchField != null) {
            searchField.addTextChangedListener(new SearchTextWatcher());
        } else {
            final AppCompatEditText searchInput = searchField;
            if (searchInput != null) {
                searchInput.setVisibility(View.GONE);
            }
        }

        // Bound to the looper of the thread running onCreate.
        handler = new Handler();
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text input; clearing it
            // lets the soft keyboard open for the search field, and any failure is printed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        throw null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        throw null;
    }

    /**
     * Recent-servers list. A tap selects and closes; a long press calls onServerAction and leaves the
     * dialog open.
     */
    static class RecentServerClickListener implements ServerListAdapter.OnItemClickListener {
        public final ServerListDialog dialog;

        public RecentServerClickListener(ServerListDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onItemClick(Server server) {
            this.dialog.onServerSelected(server);
            this.dialog.dismiss();
        }

        @Override
        public final void onItemLongClick(Server server) {
            this.dialog.onServerAction(server);
        }
    }

    /**
     * Main list (non-pro). A tap selects and closes; a long press calls onServerAction and leaves the
     * dialog open.
     */
    static class ServerClickListener implements ServerListAdapter.OnItemClickListener {
        public final ServerListDialog dialog;

        public ServerClickListener(ServerListDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onItemClick(Server server) {
            this.dialog.onServerSelected(server);
            this.dialog.dismiss();
        }

        @Override
        public final void onItemLongClick(Server server) {
            this.dialog.onServerAction(server);
        }
    }

    /**
     * Pro list. A tap selects and closes; a long press calls onServerAction and leaves the dialog
     * open.
     */
    static class ProServerClickListener implements GroupedServerListAdapter.OnItemClickListener {
        public final ServerListDialog dialog;

        public ProServerClickListener(ServerListDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onItemClick(Server server) {
            this.dialog.onServerSelected(server);
            this.dialog.dismiss();
        }

        @Override
        public final void onItemLongClick(Server server) {
            this.dialog.onServerAction(server);
        }
    }

    static class FillListsTask implements Runnable {
        public final ServerListDialog dialog;

        public FillListsTask(ServerListDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void run() {
            // The main list is always filled.
            if (this.dialog.useProList) {
                this.dialog.proAdapter.rebuildCountries(this.dialog.servers, true);
            } else {
                this.dialog.serverAdapter.updateList(this.dialog.servers, true);
            }
            // A null recents list counts as empty. empty_list is hidden then and the recent adapter
            // stays unfilled. When recents exist it is shown.
            if (this.dialog.recentServers == null || this.dialog.recentServers.isEmpty()) {
                this.dialog.emptyView.setVisibility(View.GONE);
                return;
            }
            this.dialog.recentAdapter.updateList(this.dialog.recentServers, true);
            this.dialog.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Of the three TextWatcher callbacks, only onTextChanged has a body.
     */
    static class SearchTextWatcher implements TextWatcher {
        @Override
        public final void afterTextChanged(Editable s) {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            throw null;
        }
    }
}
