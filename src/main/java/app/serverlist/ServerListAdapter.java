/*
 * Shows servers as a flat RecyclerView list with optional ping sorting, selection highlighting and
 * one native-ad row. updateList replaces the shown list, may save it as allServers, sorts it and
 * inserts a nameless Server as the ad slot. filter rebuilds the shown list from allServers by
 * name. Row taps reach listener through ServerRowClickListener.
 */
package app.serverlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.NativeAdBinder;

import app.dashboard.FlagImageCallback;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;

import screen.ScreenUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import signal.SignalIndicator;

import vpn.israel.R;

public final class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows as shown, ad slot included; getItemCount and getItemViewType read it by position.
     */
    public final ArrayList<Server> filteredServers;
    /**
     * Search base for filter; only updateList with isSave true changes it.
     */
    public final ArrayList<Server> allServers;
    public final ServerSelectionListener listener;
    public final boolean showPing;
    public final boolean showAds;
    /**
     * Fixed at construction; null turns off all background highlighting.
     */
    public final String selectedIp;
    public final boolean highlightSelected;
    public final boolean sortByPing;

    public interface ServerSelectionListener {
        void onServerSelected(Server server);
    }

    public ServerListAdapter(ServerSelectionListener listener, boolean showPing, boolean sortByPing, Server selectedServer, boolean highlightSelected, boolean showAds) {
        filteredServers = new ArrayList<>();
        allServers = new ArrayList<>();

        this.listener = listener;
        this.showPing = showPing;
        this.showAds = showAds;
        this.sortByPing = sortByPing;
        this.highlightSelected = highlightSelected;
        selectedIp = selectedServer != null ? selectedServer.getIp() : null;
    }

    // A server without a name is the placeholder for a native ad.
    @Override
    public final int getItemViewType(int position) {
        return filteredServers.get(position).getName() == null ? 2 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the ad layout and holder, matching getItemViewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.adapter_server_list_item : R.layout.view_native_ads_small, parent, false);
        return viewType == 1 ? new ServerViewHolder(v) : new ServerAdViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            ServerViewHolder viewHolder = (ServerViewHolder) holder;
            final Server server = filteredServers.get(position);

            ImageView imageView = viewHolder.flagImage;

            String url = server.getFlagUrl();
            Picasso.get().load(url).into(imageView, new FlagImageCallback());

            viewHolder.nameText.setText(server.getName());

            TextView pingText = viewHolder.pingText;
            // Truncated, not rounded: 120.7 shows as "120ms". The text is set even when the view
            // is hidden.
            String text = String.valueOf(((int) server.getPing()));
            pingText.setVisibility(showPing ? View.VISIBLE : View.GONE);
            pingText.setText(text + "ms");

            Context context = viewHolder.itemView.getContext();
            ImageView signalImage = viewHolder.signalImage;
            SignalIndicator.show(signalImage, server.getSignal(), ScreenUtils.isTablet(context));

            int id;
            // Statuses other than FREE and PRO fall back to the free icon; a null status throws at
            // the switch.
            switch (server.getStatus()) {
                case FREE:
                    id = ScreenUtils.isTablet(context) ? R.drawable.ic_free_sw600 : R.drawable.ic_free;
                    break;

                case PRO:
                    id = ScreenUtils.isTablet(context) ? R.drawable.ic_pro_small_green_sw600 : R.drawable.ic_pro_small_green;
                    break;

                default:
                    id = ScreenUtils.isTablet(context) ? R.drawable.ic_free_sw600 : R.drawable.ic_free;
                    break;
            }
            viewHolder.statusImage.setImageResource(id);

            // Type 0 makes ServerRowClickListener cast its adapter to ServerListAdapter.
            viewHolder.itemView.setOnClickListener(new ServerRowClickListener(this, server, 0));

            viewHolder.statusImage.setVisibility(View.VISIBLE);
            // With highlighting off, or with no selected IP below, this bind leaves the container
            // background as it is.
            if (!App.highlightSelection && !highlightSelected) {
                return;
            }
            if (selectedIp != null) {
                int resId = R.color.colorServerBackground;
                // The selected server gets the highlight color; other rows get a drawable on
                // television and a transparent background elsewhere.
                if (App.isTelevision()) {
                    boolean equals = server.getIp().equals(selectedIp);
                    if (!equals) {
                        resId = R.drawable.bkg_server_item_tv;
                    }
                } else {
                    boolean equals2 = server.getIp().equals(selectedIp);
                    if (!equals2) {
                        resId = android.R.color.transparent;
                    }
                }
                viewHolder.container.setBackgroundResource(resId);
            }
        } else {
            ServerAdViewHolder viewHolder = (ServerAdViewHolder) holder;
            // Every bind of the ad row starts a new ad request; NativeAdBinder is handed the
            // holder.
            new AdLoader.Builder(viewHolder.itemView.getContext(), viewHolder.itemView.getContext().getString(R.string.native_unit_id2))
                    .forNativeAd(new NativeAdBinder(viewHolder)).build().loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public final int getItemCount() {
        return filteredServers.size();
    }

    /**
     * An empty query hands off to updateList, which sorts and adds the ad slot again. A non-empty
     * one matches names case-insensitively and keeps the order of allServers. It neither sorts nor
     * adds an ad row.
     */
    public final void filter(String text) {
        filteredServers.clear();

        if (text.isEmpty()) {
            updateList(allServers, false);
        } else {
            text = text.toLowerCase();

            for (Server item : allServers) {
                if (item.getName().toLowerCase().contains(text)) {
                    filteredServers.add(item);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * The given list is copied, not kept; a null isSave throws on unboxing.
     */
    public final void updateList(List<Server> servers, Boolean isSave) {
        filteredServers.clear();
        filteredServers.addAll(servers);

        if (isSave) {
            allServers.clear();
            allServers.addAll(servers);
        }

        if (showPing && sortByPing && !filteredServers.isEmpty()) {
            // Ascending ping via ServerPingComparator; Collections.sort is stable, so equal pings
            // keep their input order. It runs only when ping is shown.
            Collections.sort(filteredServers, ServerPingComparator.PING_ORDER);
        }

        // Insert a native ad placeholder after the first ten servers.
        if (!showAds && !App.isTelevision() && filteredServers.size() > 10) {
            // Strictly more than 10: with 11 servers the slot goes to index 10, ahead of the 11th,
            // and with exactly 10 no ad row is added.
            filteredServers.add(10, new Server());
        }

        notifyDataSetChanged();
    }

    public final class ServerAdViewHolder extends RecyclerView.ViewHolder {

        public NativeAdView adView;

        public ServerAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.nativeAd);
        }
    }

    /**
     * container is the view whose background marks the selected server.
     */
    public final class ServerViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView flagImage;
        public ImageView statusImage;
        public ImageView signalImage;
        public TextView nameText;
        public TextView pingText;

        public ServerViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            flagImage = itemView.findViewById(R.id.adapter_server_list_flag_image);
            statusImage = itemView.findViewById(R.id.adapter_server_list_status_image);
            signalImage = itemView.findViewById(R.id.adapter_server_list_signal_image);
            nameText = itemView.findViewById(R.id.adapter_server_list_name_text_view);
            pingText = itemView.findViewById(R.id.adapter_server_list_ping_text_view);
        }
    }
}
