/*
 * Shows servers grouped by country in a RecyclerView: single-server countries as plain rows,
 * multi-server countries as expandable groups, plus an optional native ad row. rebuildCountries
 * groups servers by a country key, shortens their names, sorts the groups by name, expands groups
 * that hold the selected server and inserts the ad placeholder. filter repeats that grouping over
 * allServers, which is filled only when rebuildCountries runs with store set to true, so that call
 * must come first. getItemViewType maps each Country to type 1, 2 or 3, and onCreateViewHolder and
 * onBindViewHolder build and fill the matching holder.
 */
package com.valtavo.lib.feature.serverlist;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Country;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.feature.faq.ItemClickHandler;
import com.valtavo.lib.util.ConfigUtils;
import com.valtavo.lib.util.SignalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

public class GroupedServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order, one Country per row, including the nameless ad placeholder when one
     * is inserted.
     */
    public final ArrayList<Country> countries = new ArrayList<>();
    /**
     * Maps a grouping key to its Country; it is cleared and refilled on every rebuildCountries
     * call.
     */
    public final HashMap<String, Country> countryMap = new HashMap<>();
    public final OnItemClickListener listener;
    /**
     * Unfiltered source list that filter works from; it changes only when rebuildCountries is
     * called with store true.
     */
    public final ArrayList<Server> allServers = new ArrayList<>();
    /**
     * Grouping key of each server, taken before its name is first shortened.
     */
    private final IdentityHashMap<Server, String> countryKeys = new IdentityHashMap<>();
    /**
     * Set once the delayed focus runnable has been posted for position 0, so it is posted at most
     * once per adapter.
     */
    public Boolean introShown = false;

    public final boolean showPing;
    public final boolean hideAds;
    public final boolean highlightSelected;
    /**
     * Only the IP of the selected server is kept; a null server leaves this null, which turns off
     * every selection highlight below.
     */
    public final String selectedIp;

    public interface OnItemClickListener {
        void onItemClick(Server server);

        void onItemLongClick(Server server);
    }

    /**
     * A favourite row gets the highlight colour; otherwise the new design uses the row drawable
     * and the old design a plain colour.
     */
    public static void setItemBackground(View rowView, boolean isFav) {
        int backgroundFav = R.color.server_item_highlight;
        int backgroundNotFav = R.drawable.bg_server_row;
        if (!App.isNewDesign()) {
            backgroundNotFav = R.color.server_item_background;
        }

        rowView.setBackgroundResource(isFav ? backgroundFav : backgroundNotFav);
    }

    /**
     * Only Status.PRO gets the pro icon; every other status, null included, gets the free icon,
     * with dark variants in night mode.
     */
    public static void setStatusIcon(ImageView statusIcon, Status status, boolean nightModeOn) {
        int drawableId = R.drawable.ic_free;
        if (status == Status.PRO) {
            drawableId = nightModeOn ? R.drawable.ic_pro_dark : R.drawable.ic_pro;
        } else if (nightModeOn) {
            drawableId = R.drawable.ic_free_dark;
        }
        statusIcon.setImageResource(drawableId);
    }

    /**
     * The text is set even when hidden, so a later visibility change would show the latest value.
     */
    public static void setPingText(TextView pingText, String pingValue, boolean showPing) {
        pingText.setVisibility(showPing ? View.VISIBLE : View.GONE);
        pingText.setText(pingValue + "ms");
    }

    public GroupedServerListAdapter(OnItemClickListener listener, boolean showPing, Server selectedServer, boolean highlightSelected, boolean hideAds) {
        this.listener = listener;
        this.showPing = showPing;
        this.hideAds = hideAds;
        this.highlightSelected = highlightSelected;
        this.selectedIp = (selectedServer != null) ? selectedServer.getIp() : null;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is a group of several servers, matching getItemViewType.
        if(viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_group, parent, false);
            ServerListOnePlusViewHolder viewHolder = new ServerListOnePlusViewHolder(itemView);
            viewHolder.rowView = itemView.findViewById(R.id.row);
            viewHolder.flagImage = itemView.findViewById(R.id.flagImage);
            viewHolder.nameText = itemView.findViewById(R.id.nameText);
            viewHolder.countText = itemView.findViewById(R.id.countText);
            viewHolder.serversLayout = itemView.findViewById(R.id.server_view);
            viewHolder.expandIcon = itemView.findViewById(R.id.expand_icon);
            return viewHolder;
        } else if(viewType == 2){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_single, parent, false);
            ServerListOneViewHolder viewHolder = new ServerListOneViewHolder(itemView);
            viewHolder.rowView = itemView.findViewById(R.id.row);
            viewHolder.flagImage = itemView.findViewById(R.id.flagImage);
            viewHolder.statusIcon = itemView.findViewById(R.id.statusIcon);
            viewHolder.signalIcon = itemView.findViewById(R.id.signalIcon);
            viewHolder.nameText = itemView.findViewById(R.id.nameText);
            viewHolder.pingText = itemView.findViewById(R.id.pingText);
            viewHolder.favoriteIcon = itemView.findViewById(R.id.favoriteIcon);
            if(!App.isNewDesign()) {
                viewHolder.swipeLayout = itemView.findViewById(R.id.swipe);
                viewHolder.bottomView = itemView.findViewById(R.id.bottom);
            }
            return viewHolder;
        } else {
            View x = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_native, parent, false);
            NativeAdsViewHolder viewHolder = new NativeAdsViewHolder(x);
            viewHolder.adView = x.findViewById(R.id.native_ad_view);
            return viewHolder;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The placeholder Country has no name, which is why the view type, not the Country's
        // fields, decides how it is read below.
        Country country = countries.get(position);

        // Only the first bind of position 0 in the new design posts the runnable, 100 ms later on
        // the Handler of the binding thread.
        if(App.isNewDesign() && !introShown && position == 0) {
            introShown = true;
            try {
                new Handler().postDelayed(new FocusRunnable(holder, 1), 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(holder.getItemViewType() == 1) {
            ServerListOnePlusViewHolder holderOnePlus = (ServerListOnePlusViewHolder) holder;

            String flagUrl = country.getFlagUrl();
            Glide.with(App.instance.getApplicationContext()).load(flagUrl).into(holderOnePlus.flagImage);

            String name = country.getName();
            holderOnePlus.nameText.setText(name);

            String countText = "" + country.getServers().size();
            holderOnePlus.countText.setText(countText);

            // Tapping a collapsed or expanded group header acts on the first server of that group.
            holderOnePlus.rowView.setOnClickListener(v -> listener.onItemClick(country.getServers().get(0)));
            if(App.highlightCurrentServer || highlightSelected) {
                if(selectedIp != null) {
                    // The header is highlighted only when the group's first server is the selected
                    // one; the collapsed branch below can change this again.
                    setItemBackground(holderOnePlus.rowView, country.getServers().get(0).getIp().equals(selectedIp));
                }
            }

            int expandIconDrawable = country.isExpanded() ? R.drawable.ic_group_expanded : R.drawable.ic_group_collapsed;
            holderOnePlus.expandIcon.setImageResource(expandIconDrawable);
            // Expand and collapse is handled outside this class, given this adapter and the row
            // position.
            holderOnePlus.expandIcon.setOnClickListener(new ItemClickHandler(this, position, 2));

            if(country.isExpanded()) {
                List<Server> servers = country.getServers();

                LayoutInflater inflater = LayoutInflater.from(holderOnePlus.serversLayout.getContext());
                // Holders are recycled, so old child rows must be cleared before adding the
                // current ones, or they would pile up.
                holderOnePlus.serversLayout.removeAllViews();

                for (final Server server : servers) {
                    // Inflating with a null parent means the child root's layout_ attributes from
                    // XML are ignored when it is added below.
                    View view = inflater.inflate(R.layout.item_server_child, null, false);

                    view.findViewById(R.id.row).setOnClickListener(v -> listener.onItemClick(server));

                    // Failures here, such as a missing view in a layout, are printed and skipped
                    // so the signal, name, ping and status below are still set.
                    try {
                        ImageView favoriteIcon = view.findViewById(R.id.favoriteIcon);

                        if(!App.isNewDesign()) {
                            favoriteIcon.setImageResource(server.isFavorite() ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
                            favoriteIcon.setOnClickListener(new SwipeFavoriteClickListener(this, view, server, 2));
                        } else {
                            int tint = server.isFavorite()
                                    ? ContextCompat.getColor(favoriteIcon.getContext(), R.color.colorPrimary)
                                    : ContextCompat.getColor(favoriteIcon.getContext(), R.color.iconColor);
                            favoriteIcon.setColorFilter(tint);
                            favoriteIcon.setOnClickListener(new ServerGroupClickListener(this, server, 1));
                        }

                        // The SwipeLayout and bottom view are wired up in both designs for child
                        // rows, unlike single rows.
                        SwipeLayout swipeLayout = view.findViewById(R.id.swipe);
                        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                        View viewDetail = view.findViewById(R.id.bottom);
                        ((SwipeLayout) view.findViewById(R.id.swipe)).a(viewDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ImageView signalIcon = view.findViewById(R.id.signalIcon);
                    Signal signal = server.getSignal();
                    boolean nightModeOn = ConfigUtils.isNightMode(holderOnePlus.serversLayout.getContext());
                    SignalUtils.setSignalIcon(signalIcon, signal, nightModeOn);

                    final TextView nameText = view.findViewById(R.id.serverName);
                    nameText.setText(server.getName());

                    final TextView pingText = view.findViewById(R.id.pingText);
                    // The ping is cast to int before display, so any fractional part is dropped.
                    String pingValue = String.valueOf((int) server.getPing());
                    setPingText(pingText, pingValue, showPing);

                    ImageView statusIcon = view.findViewById(R.id.statusIcon);
                    Status status = server.getStatus();
                    boolean nightModeOn2 = ConfigUtils.isNightMode(holderOnePlus.serversLayout.getContext());
                    setStatusIcon(statusIcon, status, nightModeOn2);

                    // Each child shows a check mark, on only for the server whose IP equals
                    // selectedIp.
                    if(App.highlightCurrentServer || highlightSelected) {
                        if (selectedIp != null) {
                            ImageView imageView = view.findViewById(R.id.check);
                            imageView.setImageResource(server.getIp().equals(selectedIp) ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                        }
                    }

                    holderOnePlus.serversLayout.addView(view);
                }
                // An expanded header is always drawn without highlight, since the selected child
                // carries the check mark instead.
                setItemBackground(holderOnePlus.rowView, false);
            } else {
                // A collapsed group shows no child rows at all.
                holderOnePlus.serversLayout.removeAllViews();

                List<Server> oneServer = country.getServers();
                // The server list is copied so the iterator removal below leaves the Country's own
                // list untouched.
                ArrayList<Server> oneServerList = new ArrayList<>(oneServer);

                if(App.highlightCurrentServer || highlightSelected) {
                    if (selectedIp != null) {
                        Iterator<Server> iterator = oneServerList.iterator();
                        while (iterator.hasNext()) {
                            Server server = iterator.next();
                            if (!server.getIp().equals(selectedIp)) {
                                iterator.remove();
                            }
                        }
                        // After removing every non-matching server, the list is non-empty only if
                        // some server in the group is selected, and then the collapsed header is
                        // highlighted.
                        setItemBackground(holderOnePlus.rowView, !oneServerList.isEmpty());
                    }
                }
            }
        } else if(holder.getItemViewType() == 2) {
            final ServerListOneViewHolder serverHolder = (ServerListOneViewHolder) holder;

            // A type 2 Country holds exactly one server, so index 0 is that server.
            final Server server = country.getServers().get(0);

            String name = server.getName();
            serverHolder.nameText.setText(name);

            String pingValue = String.valueOf((int) server.getPing());
            setPingText(serverHolder.pingText, pingValue, showPing);

            final Context context = serverHolder.rowView.getContext();

            Signal signal = server.getSignal();
            boolean nightModeOn = ConfigUtils.isNightMode(context);
            SignalUtils.setSignalIcon(serverHolder.signalIcon, signal, nightModeOn);

            Status status = server.getStatus();
            boolean nightModeOn2 = ConfigUtils.isNightMode(context);
            setStatusIcon(serverHolder.statusIcon, status, nightModeOn2);

            // Single rows use the server's flag, while group headers use the Country's flag.
            String flagUrl = server.getFlagUrl();
            Glide.with(App.instance.getApplicationContext()).load(flagUrl).into(serverHolder.flagImage);

            if(App.highlightCurrentServer || highlightSelected) {
                if(selectedIp != null) {
                    setItemBackground(serverHolder.rowView, server.getIp().equals(selectedIp));
                }
            }

            // The status icon is forced visible in case a recycled view had hidden it.
            serverHolder.statusIcon.setVisibility(View.VISIBLE);

            serverHolder.rowView.setOnClickListener(v -> listener.onItemClick(server));

            // Null in the new design because onCreateViewHolder looked it up only in the old one.
            if(serverHolder.swipeLayout != null) {
                serverHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                serverHolder.swipeLayout.a(serverHolder.bottomView);
            }
            if(serverHolder.favoriteIcon != null) {
                if (!App.isNewDesign()) {
                    serverHolder.favoriteIcon.setImageResource(server.isFavorite() ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
                    // The old design toggles favourites through the swipe listener, given the
                    // holder and mode 1 (child rows pass mode 2).
                    serverHolder.favoriteIcon.setOnClickListener(new SwipeFavoriteClickListener(this, serverHolder, server, 1));
                } else {
                    int tint = server.isFavorite()
                            ? ContextCompat.getColor(serverHolder.favoriteIcon.getContext(), R.color.colorPrimary)
                            : ContextCompat.getColor(serverHolder.favoriteIcon.getContext(), R.color.iconColor);
                    serverHolder.favoriteIcon.setColorFilter(tint);
                    serverHolder.favoriteIcon.setOnClickListener(new ServerGroupClickListener(this, server, 1));
                }
            }
        } else {
            NativeAdsViewHolder viewHolder = (NativeAdsViewHolder) holder;
            View itemView = viewHolder.itemView;
            Context context = itemView.getContext();

            // Each bind builds a new AdLoader and requests a fresh ad with the unit id from the
            // string resources.
            AdLoader adLoader = new AdLoader.Builder(context, itemView.getContext().getString(R.string.google_admob_native_id))
                    .forNativeAd(nativeAd -> {
                        // The holder keeps only the latest ad; the previous one is destroyed
                        // before being replaced.
                        if (viewHolder.nativeAd != null) {
                            viewHolder.nativeAd.destroy();
                        }
                        viewHolder.nativeAd = nativeAd;
                        viewHolder.adView.setNativeAd(nativeAd);
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public final int getItemCount() {
        // The count includes the ad placeholder when one was inserted.
        return countries.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // A country without a name is the native ad placeholder
        if(countries.get(position).getName() == null) {
            // Checked first because the placeholder's server list may be null and must not be
            // read.
            return 3;
        } else if(countries.get(position).getServers().size() > 1) {
            // Example: a Country with 3 servers is type 1, one with a single server is type 2.
            return 1;
        }
        return 2;
    }

    /**
     * Uses the server's own country, or else the text before the first comma of its name, trimmed:
     * "Germany, Berlin" gives "Germany". A name without a comma is returned whole, and a failing
     * split, such as on a null name, yields "".
     */
    public static String extractCountry(Server server) {
        String country = server.getCountry();
        if(country == null) {
            country = "";
            try {
                country = server.getName().split(",")[0].trim();
            } catch (Exception ignore) {}
        }
        return country;
    }
    /**
     * With no country, or a name lacking it, the name becomes the trimmed text after the first
     * comma: "Germany, Berlin" becomes "Berlin". With no comma, index 1 throws, the exception is
     * swallowed and the name stays as it was.
     */
    public static void cleanServerName(Server server) {
        if(server.getCountry() == null || !server.getName().contains(server.getCountry())) {
            try {
                server.setName(server.getName().split(",")[1].trim());
            } catch (Exception ignore) {}
        } else {
            String name = server.getName();
            if(server.getCountry() != null) {
                // Removes "country," from the name as a regular expression, then trims: country
                // "Germany" and name "Germany, Berlin" give "Berlin".
                name = name.replaceAll(server.getCountry() + ",", "");
            }
            server.setName(name.trim());
        }
    }

    /**
     * Holder for a group row; serversLayout receives the inflated child rows when the group is
     * expanded.
     */
    public class ServerListOnePlusViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        public ImageView flagImage;
        public TextView nameText;
        public TextView countText;
        public LinearLayout serversLayout;
        public ImageView expandIcon;

        public ServerListOnePlusViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for a single-server row; swipeLayout and bottomView are set only in the old design.
     */
    public class ServerListOneViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        public ImageView flagImage;
        public ImageView statusIcon;
        public ImageView signalIcon;
        public TextView nameText;
        public TextView pingText;
        public SwipeLayout swipeLayout;
        public View bottomView;
        public ImageView favoriteIcon;

        public ServerListOneViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the ad row; nativeAd keeps the loaded ad so the next load can destroy it.
     */
    public class NativeAdsViewHolder extends RecyclerView.ViewHolder {
        public NativeAdView adView;
        public NativeAd nativeAd;

        public NativeAdsViewHolder(View view) {
            super(view);
        }
    }

    /**
     * text must not be null. Matching is case-insensitive on the server name, which may already be
     * shortened, or on its country.
     */
    public final void filter(final String text) {
        ArrayList<Server> temp = new ArrayList<>();

        ArrayList<Server> servers = allServers;
        // Empty text restores the full list and collapses every group, overriding the expansion
        // rebuildCountries gave the selected server's group.
        if (text.isEmpty()) {
            rebuildCountries(servers, false);
            for (Country country : countries) {
                country.setExpanded(false);
            }
            notifyDataSetChanged();
        } else {
            for (Server server : servers) {
                if (server.getName().toLowerCase().contains(text.toLowerCase())
                        || (server.getCountry() != null
                        && server.getCountry().toLowerCase().contains(text.toLowerCase()))
                ) {
                    temp.add(server);
                }
            }
            // Only matches are grouped and not stored, so allServers keeps the full list for the
            // next filter call.
            rebuildCountries(temp, false);
            // Every matching group is opened so the hits are visible at once.
            for (Country country : countries) {
                country.setExpanded(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Keys are cached per Server object, by identity rather than equals, so a later rebuild reuses
     * the key even after cleanServerName has changed the name it was derived from.
     */
    private String countryKey(Server server) {
        String key = countryKeys.get(server);
        if (key == null) {
            key = extractCountry(server);
            countryKeys.put(server, key);
        }
        return key;
    }

    public final void rebuildCountries(List<Server> servers, Boolean store) {
        if(store) {
            allServers.clear();
            allServers.addAll(servers);
        }

        // Iteration runs over a copy of the passed list, which can be allServers itself.
        final ArrayList<Server> myClonedList = new ArrayList<>(servers);

        countryMap.clear();

        for (Server server : myClonedList) {
            // The grouping key is taken once per server, before its name is shortened, so all
            // servers of a country land in the same Country.
            String key = countryKey(server);
            Country countryM = countryMap.get(key);

            if(countryM != null) {
                List<Server> serversInCountry = countryM.getServers();

                // Only servers joining an existing group are shortened; a country's lone first
                // server keeps its full name, which is what a single row shows.
                cleanServerName(server);
                serversInCountry.add(server);
                // When a second server arrives, the first one is shortened too if it still holds a
                // comma; it is put back at index 0, so the order is unchanged.
                if(countryM.getServers().get(0).getName().contains(",")) {
                    Server first = countryM.getServers().get(0);
                    cleanServerName(first);
                    countryM.getServers().remove(0);
                    countryM.getServers().add(0, first);
                }

                // Map.replace exists only from API 24; both paths store the same, already updated
                // Country object under its key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    countryMap.replace(key, countryM);
                } else {
                    countryMap.put(key, countryM);
                }
            } else {
                // The Country is named by the grouping key and takes the flag of its first server.
                Country country = new Country(server.getFlagUrl(), key, new ArrayList<>());
                country.getServers().add(server);
                countryMap.put(key, country);
            }
        }

        // countryMap is a HashMap with no fixed order, so the sort below sets the display order.
        countries.clear();
        for(String key : countryMap.keySet()) {
            countries.add(countryMap.get(key));
        }
        // Sorting runs before the placeholder is added, because its null name would fail
        // compareTo.
        Collections.sort(countries, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        // Any group holding the selected IP starts expanded; with selectedIp null nothing matches.
        if (App.highlightCurrentServer || highlightSelected) {
            for (Country country : countries) {
                for (Server server : country.getServers()) {
                    if (server.getIp().equals(selectedIp)) {
                        country.setExpanded(true);
                    }
                }
            }
        }

        // Placeholder entry rendered as a native ad
        if(!hideAds && !App.isNewDesign()) {
            // The ad row goes at index 10 when there are at least 10 countries, or at the top
            // otherwise: with 4 countries it is row 0, with 25 it is row 10.
            countries.add(countries.size() >= 10 ? 10 : 0, new Country(null, null, null));
        }

        // Every rebuild refreshes the whole list, and filter notifies again after adjusting
        // expansion.
        notifyDataSetChanged();
    }
}
