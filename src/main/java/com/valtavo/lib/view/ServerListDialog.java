/*
 * Abstract server-picker dialog with a filter radio group, a search field and a ServerListAdapter;
 * subclasses implement onServerListRefresh. onCreate builds the list with favourites off, hides
 * the free-server filter, enables search only outside TV, and posts delayed work. It also removes
 * a window flag so the keyboard can open.
 */
package com.valtavo.lib.view;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.feature.serverlist.Filter;
import com.valtavo.lib.feature.serverlist.ServerListAdapter;
import com.valtavo.lib.util.DateUtils;

public abstract class ServerListDialog extends AlertDialog {
    protected ServerListDialog() {
        super(null);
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
        final ServerListDialog$1 callback = new ServerListDialog$1(this);
        // showConfigs comes from DateUtils.hasPassed(0L) and stays fixed for this adapter.
        final boolean showConfigs = DateUtils.hasPassed(0L);
        adapter = new ServerListAdapter(callback, showConfigs, false, null);
        // ServerListDialog$2 runs 300ms later on the main thread, whatever thread this is called
        // on, and the dialog may be dismissed by then.
        new Handler(Looper.getMainLooper()).postDelayed(new ServerListDialog$2(this), 300L);
        ServerListAdapter localAdapter;
        (localAdapter = this.adapter).favoritesDisplayed = Boolean.FALSE;
        serverList.setAdapter(localAdapter);
        serverList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The text watcher is added only outside TV and only when the field exists; on TV the
        // field is hidden, and both paths check for null.
        if (!App.isTelevision() && searchField != null) {
            searchField.addTextChangedListener(new ServerListDialog$3(this));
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
}
