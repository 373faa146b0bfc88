/*
 * RecyclerView adapter for the connection history. Each HistoryItem with a server becomes a server
 * row showing flag, name, formatted time, signal and status icons. Each item without a server
 * becomes a native ad row that requests an ad when bound. Subclasses supply onServerSelected,
 * which receives row clicks. The first bind of position 0 also
 * schedules a focus request on that row.
 */
package com.valtavo.lib.feature.historylist;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.util.SignalUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public abstract class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Untyped list of HistoryItem entries, refilled in place by the fragment. Every method casts
     * its entries to HistoryItem.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Guards the one-time focus request. It is never reset, so later rebinds of position 0 do not
     * request focus again.
     */
    public Boolean loaded = false;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is a server row and 2 is an ad row; onCreateViewHolder and onBindViewHolder
        // branch on the same values.
        Server server = ((HistoryItem)items.get(position)).getServer();
        if (server == null) {
            return 2;
        } else {
            return 1;
        }
    }

    public abstract void onServerSelected(Server server);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Focus is requested 100 ms after the first bind of position 0, through a Handler on the
        // binding thread's looper, rather than during the bind itself.
        if (!loaded && i == 0) {
            loaded = true;
            try {
                (new Handler()).postDelayed(new FocusViewRunnable(viewHolder), 100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (viewHolder.getItemViewType() == 1) {
            ServerListViewHolder holder = (ServerListViewHolder) viewHolder;
            ArrayList items = this.items;
            Server server = ((HistoryItem)items.get(i)).getServer();
            String flag = server.getFlagUrl();
            // Glide is given the application context, so the image load is not tied to the hosting
            // activity.
            Glide.with(App.instance.getApplicationContext()).load(flag).into(holder.flagImage);
            String name = server.getName();
            holder.nameText.setText(name);
            long time = ((HistoryItem)items.get(i)).getTime();
            Locale locale = Locale.getDefault();
            // A new formatter is built on every bind using the default locale. For example, time 0
            // in a UTC zone prints as 01 Jan, 1970, 00:00.
            String formattedDate = (new SimpleDateFormat("dd MMM, yyyy, HH:mm", locale)).format(new Date(time));
            holder.timeText.setText(formattedDate);
            Context context = holder.itemView.getContext();
            Signal signal = server.getSignal();
            // The TV check selects which signal icon set is used, and it is repeated below for the
            // status icons.
            boolean isTV = App.isTelevision();
            SignalUtils.setSignalIcon(holder.signalImage, signal, isTV);
            Status status = server.getStatus();
            boolean isTVForStatus = App.isTelevision();
            int imageId;
            // Every status other than PRO takes the same icon pair as FREE.
            switch (status) {
                case PRO:
                    if (isTVForStatus) {
                        imageId = R.drawable.ic_pro_dark;
                    } else {
                        imageId = R.drawable.ic_pro;
                    }
                    break;
                case FREE:
                default:
                    if (isTVForStatus) {
                        imageId = R.drawable.ic_free_dark;
                    } else {
                        imageId = R.drawable.ic_free;
                    }
                    break;
            }
            holder.statusIcon.setImageResource(imageId);
            int topDividerVisibility;
            // With 3 items, row 0 shows only its bottom divider, row 1 shows both, and row 2 shows
            // only its top divider. A single item hides both.
            if ((long)i == 0) {
                topDividerVisibility = View.GONE;
            } else {
                topDividerVisibility = View.VISIBLE;
            }
            holder.topDivider.setVisibility(topDividerVisibility);
            if ((long)i == (long)items.size() - 1) {
                topDividerVisibility = View.GONE;
            } else {
                topDividerVisibility = View.VISIBLE;
            }
            holder.bottomDivider.setVisibility(topDividerVisibility);
            holder.statusIcon.setVisibility(View.VISIBLE);
            // A new listener is created on every bind so that it captures this row's server.
            holder.itemLayout.setOnClickListener(v -> onServerSelected(server));
        } else {
            NativeAdsViewHolder holder = (NativeAdsViewHolder) viewHolder;
            // Each bind of an ad row starts a fresh ad request using the ad unit id taken from
            // string resources, so rebinding the same row loads another ad.
            AdLoader adLoader = new AdLoader.Builder(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.google_admob_native_id))
                    .forNativeAd(new HistoryListCallback(4, holder))
                    .build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.content.Context context = parent.getContext();
        int rowId;
        // Server rows and ad rows inflate different layouts, chosen by view type.
        if (viewType == 1) {
            rowId = R.layout.item_history;
        } else {
            rowId = R.layout.list_native;
        }
        View root= LayoutInflater.from(context).inflate(rowId, parent, false);

        if (viewType == 1) {
            ServerListViewHolder holder = new ServerListViewHolder(root);
            holder.itemLayout = root.findViewById(R.id.item_layout);
            holder.flagImage = root.findViewById(R.id.flag_image);
            holder.statusIcon = root.findViewById(R.id.status_icon);
            holder.signalImage = root.findViewById(R.id.signal_image);
            holder.nameText = root.findViewById(R.id.name_text);
            TextView subNameText = root.findViewById(R.id.sub_name_text);
            holder.timeText = root.findViewById(R.id.time_text);
            holder.topDivider = root.findViewById(R.id.divider_top);
            holder.bottomDivider = root.findViewById(R.id.divider_bottom);

            return holder;
        } else {
            NativeAdsViewHolder holder = new NativeAdsViewHolder(root);
            holder.adView = root.findViewById(R.id.native_ad_view);

            return holder;
        }
    }

    /**
     * Holds a server row's views, looked up once in onCreateViewHolder and reused on each bind.
     */
    public class ServerListViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView flagImage;
        public ImageView statusIcon;
        public ImageView signalImage;
        public TextView nameText;
        public TextView timeText;
        public View topDivider;
        public View bottomDivider;

        public ServerListViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the NativeAdView of an ad row, looked up once when the row is created.
     */
    public class NativeAdsViewHolder extends RecyclerView.ViewHolder {
        public NativeAdView adView;

        public NativeAdsViewHolder(View view) {
            super(view);
        }
    }

}
