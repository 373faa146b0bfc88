/*
 * Backs a server list screen. allServers holds the full set and visibleServers the rows currently
 * shown; filter and updateList rebuild visibleServers from it. Each visible Server becomes either
 * a server row (view type 1, when it has a name) or a native ad slot (type 2, when its name is
 * null) that starts a new ad request each time it is bound. Server rows show flag, name, ping,
 * signal, a free or pro badge, a highlight for the selected IP and a favorite control, with clicks
 * routed to listener classes built from this adapter. Layout details and listeners differ between
 * the new and old design.
 */
package com.valtavo.lib.feature.serverlist;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.util.ConfigUtils;
import com.valtavo.lib.util.SignalUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Server server);
        void onItemLongClick(Server server);
    }

    /**
     * RecyclerView positions index visibleServers; allServers is the unfiltered source and is
     * replaced only by updateList with update true.
     */
    public final ArrayList<Server> visibleServers = new ArrayList<>();
    public final ArrayList<Server> allServers = new ArrayList<>();

    public final boolean showPing;
    /**
     * Captured once at construction; null when no server was given, which turns off row
     * highlighting.
     */
    public final String selectedIp;
    public final boolean selectionEnabled;
    /**
     * Set on the first bind of position 0, so the delayed FocusRunnable is posted at most once per
     * adapter.
     */
    public Boolean adRequested = false;
    public final OnItemClickListener listener;

    public class ServerListViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView flagImage;
        public ImageView statusImage;
        public ImageView signalImage;
        public TextView nameText;
        public TextView pingText;
        public ImageView favoriteButton;

        public SwipeLayout swipeLayout;
        public View deleteButton;

        public ServerListViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NativeAdsViewHolder extends RecyclerView.ViewHolder {
        public NativeAdView adView;
        public NativeAd nativeAd;

        public NativeAdsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ServerListAdapter(OnItemClickListener listener, boolean showPing, Server selectedServer, boolean selectionEnabled) {
        this.listener = listener;
        this.showPing = showPing;
        this.selectionEnabled = selectionEnabled;
        this.selectedIp = (selectedServer!= null) ? selectedServer.getIp() : null;
    }

    /**
     * Matches names by case-insensitive substring, so "de" keeps "Frankfurt DE"; servers with null
     * names (ad slots) drop out while a query is active. query must be non-null. An empty query
     * restores allServers through updateList after visibleServers was cleared, so that diff runs
     * from an empty list to every row.
     */
    public void filter(String query) {
        visibleServers.clear();

        if (query.isEmpty()) {
            updateList(allServers, false);
            return;
        }

        for (Server server : allServers) {
            if (server.getName() != null && server.getName().toLowerCase().contains(query.toLowerCase())) {
                visibleServers.add(server);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The diff is computed and dispatched before visibleServers is cleared, because the callback
     * reads that same list. With update true, allServers is also replaced so later filtering
     * searches the new set; with false only the shown rows change. update must not be null, since
     * it is unboxed.
     */
    public void updateList(List newList, Boolean update) {
        final ServerDiffCallback callback = new ServerDiffCallback(visibleServers, newList);
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        result.dispatchUpdatesTo(new AdapterListUpdateCallback(this));

        if (update) {
            allServers.clear();
            allServers.addAll(newList);
        }

        visibleServers.clear();
        visibleServers.addAll(newList);

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return visibleServers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null name marks an ad slot (type 2) and any named server is type 1; these numbers must
        // match onCreateViewHolder and the branch in onBindViewHolder.
        if (visibleServers.get(position).getName() != null) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (!adRequested && position == 0) {
            adRequested = true;
            try {
                // The no-argument Handler uses the calling thread's looper, which during binding
                // is the main thread; FocusRunnable receives this holder and 0 after 100 ms.
                Handler handler = new Handler();
                handler.postDelayed(new FocusRunnable(holder, 0), 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (holder.getItemViewType() == 1) {
            ServerListViewHolder viewHolder = (ServerListViewHolder) holder;
            final Server item = visibleServers.get(position);

            Glide.with(App.instance.getApplicationContext())
                    .load(item.getFlagUrl())
                    .into(viewHolder.flagImage);

            String serverName = item.getName();
            viewHolder.nameText.setText(serverName);

            // Ping is cast to int before "ms" is appended; the text is written even when showPing
            // hides the view.
            String ping = String.valueOf((int) item.getPing());
            int show = (showPing) ? View.VISIBLE : View.GONE;
            viewHolder.pingText.setVisibility(show);
            viewHolder.pingText.setText(ping + "ms");

            Context context = holder.itemView.getContext();

            SignalUtils.setSignalIcon(viewHolder.signalImage, item.getSignal(), ConfigUtils.isNightMode(context));

            // PRO gets the pro badge, while FREE and every other status get the free badge, each
            // with a dark variant in night mode.
            int statusResId = R.drawable.ic_free;

            switch (item.getStatus()) {
                case FREE:
                    statusResId = ConfigUtils.isNightMode(context) ? R.drawable.ic_free_dark : R.drawable.ic_free;
                    break;
                case PRO:
                    statusResId = ConfigUtils.isNightMode(context) ? R.drawable.ic_pro_dark : R.drawable.ic_pro;
                    break;
                default:
                    statusResId = ConfigUtils.isNightMode(context) ? R.drawable.ic_free_dark : R.drawable.ic_free;
            }

            viewHolder.statusImage.setImageResource(statusResId);
            viewHolder.statusImage.setVisibility(View.VISIBLE);

            // Highlighting needs the global flag or selectionEnabled plus a non-null selectedIp.
            // The row with that IP gets the light card color and every other row the design's
            // default background; with no selectedIp the background is left as it is.
            if (App.highlightCurrentServer || selectionEnabled) {
                if (selectedIp!=null) {
                    final boolean isSelected = item.getIp().equals(selectedIp);
                    if (App.isNewDesign()) {
                        viewHolder.container.setBackgroundResource(isSelected ? R.color.card_view_background_light : R.drawable.bg_server_item);
                    } else {
                        viewHolder.container.setBackgroundResource(isSelected ? R.color.card_view_background_light : android.R.color.transparent);
                    }
                }
            }

            // The whole row uses code 0 and the new-design favorite button code 1 on the same
            // listener class, each with this item.
            viewHolder.container.setOnClickListener(new ServerItemClickListener(ServerListAdapter.this, item, 0));

            // The swipe views are looked up only for the old design, so in the new design they
            // stay null and this block is skipped.
            if (viewHolder.swipeLayout != null) {
                viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                viewHolder.swipeLayout.a(viewHolder.deleteButton);
            }

            // The new design tints one icon with the primary color when the item is a favorite and
            // with the icon color otherwise. The old design swaps between filled and outlined
            // icons and uses a listener that also receives the holder.
            if (App.isNewDesign()) {

                if (viewHolder.favoriteButton != null) {
                    @ColorInt int color;

                    if (item.isFavorite()) {
                        color = ContextCompat.getColor(viewHolder.favoriteButton.getContext(), R.color.colorPrimary);
                    } else {
                        color = ContextCompat.getColor(viewHolder.favoriteButton.getContext(), R.color.iconColor);
                    }

                    viewHolder.favoriteButton.setColorFilter(color);

                    viewHolder.favoriteButton.setOnClickListener(new ServerItemClickListener(ServerListAdapter.this, item, 1));
                }
            } else {
                if (viewHolder.favoriteButton != null) viewHolder.favoriteButton.setImageResource(item.isFavorite() ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);

                if (viewHolder.favoriteButton != null) viewHolder.favoriteButton.setOnClickListener(new SwipeFavoriteClickListener(ServerListAdapter.this, viewHolder, item, 0));
            }

        } else {
            // Each bind of an ad slot builds a new AdLoader with the native ad unit id from
            // resources; the load callback writes into the holder it captured.
            NativeAdsViewHolder viewHolders = (NativeAdsViewHolder) holder;
            AdLoader.Builder builder = new AdLoader.Builder(viewHolders.itemView.getContext(), viewHolders.itemView.getContext().getString(R.string.google_admob_native_id));

            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            // The asset views are registered and filled before setNativeAd, inside
                            // the load callback, so they are set only once an ad arrives.
                            if (viewHolders.nativeAd != null) {
                                // Only the newest ad is kept on the holder; the one it replaces is
                                // destroyed first.
                                viewHolders.nativeAd.destroy();
                            }
                            viewHolders.nativeAd = nativeAd;
                            viewHolders.adView.setIconView(viewHolders.adView.findViewById(R.id.ad_app_icon));
                            viewHolders.adView.setHeadlineView(viewHolders.adView.findViewById(R.id.ad_headline));
                            viewHolders.adView.setBodyView(viewHolders.adView.findViewById(R.id.ad_body));
                            ((TextView) viewHolders.adView.getHeadlineView()).setText(nativeAd.getHeadline());
                            ((TextView) viewHolders.adView.getBodyView()).setText(nativeAd.getBody());
                            // A native ad may have no icon, and in that case the icon view keeps
                            // whatever drawable it already had.
                            if (nativeAd.getIcon() != null) {
                                ((ImageView) viewHolders.adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                            }
                            viewHolders.adView.setNativeAd(nativeAd);
                        }
                    });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 inflates the server row layout and any other value the native ad layout;
        // views are then cached on the holder so binding skips lookups.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate((viewType == 1) ? R.layout.item_list : R.layout.list_native, parent, false);

        RecyclerView.ViewHolder viewHolder;

        if (viewType == 1) {
            viewHolder = new ServerListViewHolder(itemView);
            ((ServerListViewHolder) viewHolder).container = itemView.findViewById(R.id.container);
            ((ServerListViewHolder) viewHolder).flagImage = itemView.findViewById(R.id.flag_image);
            ((ServerListViewHolder) viewHolder).statusImage = itemView.findViewById(R.id.status_image);
            ((ServerListViewHolder) viewHolder).signalImage = itemView.findViewById(R.id.signal_image);
            ((ServerListViewHolder) viewHolder).nameText = itemView.findViewById(R.id.name_text);
            ((ServerListViewHolder) viewHolder).pingText = itemView.findViewById(R.id.ping_text);
            ((ServerListViewHolder) viewHolder).favoriteButton = itemView.findViewById(R.id.favorite_button);

            // The swipe layout and delete button are resolved only for the old design and stay
            // null in the new one, which binding checks for.
            if (!App.isNewDesign()) {
                ((ServerListViewHolder) viewHolder).swipeLayout = itemView.findViewById(R.id.swipe_layout);
                ((ServerListViewHolder) viewHolder).deleteButton = itemView.findViewById(R.id.delete_button);
            }
        } else {
            viewHolder = new NativeAdsViewHolder(itemView);
            ((NativeAdsViewHolder) viewHolder).adView = itemView.findViewById(R.id.native_ad_view);
        }

        return viewHolder;
    }
}
