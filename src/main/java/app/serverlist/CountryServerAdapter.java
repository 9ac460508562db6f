/*
 * Turns a flat server list into country rows for a RecyclerView and binds them. updateList groups
 * servers by their countryOf key into fresh Country objects, sorts them, expands the country
 * holding the selected server and may insert a nameless Country as a native-ad slot. filter
 * searches allServers and feeds the matches back through updateList without saving them. A country
 * with several servers binds as a header whose servers are inflated inline into its container when
 * expanded, and a country with one server binds as that server's own row. Taps go through
 * CountryExpandListener, which flips expansion and rebinds, or through the server click listeners,
 * which hand the Server to listener.
 */
package app.serverlist;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Country;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import screen.ScreenUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import signal.SignalIndicator;

import sorting.Comparators;

import app.data.ServerListCallback;
import app.dashboard.FlagImageCallback;

import vpn.israel.R;

public final class CountryServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order, ad slot included; adapter positions index straight into it, and
     * CountryExpandListener reads it by the position it captured at bind time.
     */
    public final ArrayList<Country> countries;
    /**
     * Scratch map from countryOf key to its group, cleared and refilled by each updateList call;
     * bound rows read countries, not this map.
     */
    public final HashMap<String, Country> countriesByName;
    /**
     * Base list that filter searches; only updateList with isSave true replaces it, so filtering
     * never shrinks it.
     */
    public final ArrayList<Server> allServers;
    public final CountryServerSelectionListener listener;
    public final boolean showPing;
    public final boolean showAds;
    /**
     * IP of the server passed at construction, fixed for the adapter's life; when it is null no
     * row is ever highlighted or marked.
     */
    public final String selectedIp;
    public final boolean highlightSelected;

    /**
     * Receives the tapped server; for grouped countries this can be a renamed copy made by
     * normalizeName rather than an object that was passed to updateList.
     */
    public interface CountryServerSelectionListener {
        void onServerSelected(Server server);
    }

    public CountryServerAdapter(CountryServerSelectionListener listener, boolean showPing, Server selectedServer, boolean highlightSelected, boolean showAds) {
        countries = new ArrayList<>();
        countriesByName = new HashMap<>();
        allServers = new ArrayList<>();

        this.listener = listener;
        this.showPing = showPing;
        this.showAds = showAds;
        this.highlightSelected = highlightSelected;
        selectedIp = selectedServer != null ? selectedServer.getIp() : null;
    }

    // 3: native ad placeholder, 1: country with several servers, 2: country with a single server
    @Override
    public final int getItemViewType(int position) {
        // Real rows never yield 3, since countryOf returns an empty string rather than null; only
        // the placeholder built in updateList has a null name.
        return countries.get(position).getName() == null ? 3 : countries.get(position).getServers().size() > 1 ? 1 : 2;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 or 2 gets the ad layout, matching the fallback in getItemViewType.
        switch (viewType) {
            case 1:
                return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_server_list_country_item, parent, false));
            case 2:
                return new SingleServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_server_list_country_single_item, parent, false));
            default:
                return new CountryAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_native_ads_small, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled across positions, so each branch below has to reset whatever an
        // earlier country left on the views.
        Country country = countries.get(position);

        if (holder.getItemViewType() == 1) {
            CountryViewHolder viewHolder = (CountryViewHolder) holder;

            ImageView imageView = viewHolder.flagImage;

            String url = country.getFlagUrl();
            Picasso.get().load(url).into(imageView, new FlagImageCallback());

            viewHolder.nameText.setText(country.getName());

            TextView counter = viewHolder.counter;
            // Concatenation makes a String; passing the int straight to setText would be taken as
            // a string resource id.
            counter.setText("" + country.getServers().size());

            // The listener keeps this bind-time position; every change in this adapter ends in
            // notifyDataSetChanged, which rebinds the rows and so refreshes it.
            viewHolder.view.setOnClickListener(new CountryExpandListener(this, position));

            if (App.highlightSelection || this.highlightSelected) {
                // The header is first marked by whether its first server is the selected one; both
                // branches below then act on the background again.
                if (selectedIp != null) {
                    boolean equals = country.getServers().get(0).getIp().equals(selectedIp);
                    setRowBackground(viewHolder.view, equals);
                }
            }

            ImageView indicator = viewHolder.indicator;
            indicator.setImageResource(country.isExpanded() ? R.drawable.ic_arrow_top : R.drawable.ic_arrow_bottom);

            if (country.isExpanded()) {
                LinearLayout serverContainer = viewHolder.serverContainer;

                List<Server> servers = country.getServers();

                LayoutInflater layoutInflater = LayoutInflater.from(serverContainer.getContext());

                // Clears rows from an earlier bind of this recycled holder; without it each rebind
                // would append another copy of the server list.
                serverContainer.removeAllViews();

                for (Server server : servers) {
                    // Inflated with no parent, so layout attributes on the row's root are not
                    // applied; addView below attaches it with the container's default parameters.
                    View view = layoutInflater.inflate(R.layout.adapter_server_list_country_server_item, null, false);
                    // Type 1 makes ServerRowClickListener cast its adapter to
                    // CountryServerAdapter.
                    view.setOnClickListener(new ServerRowClickListener(this, server, 1));
                    ImageView imageViewView = view.findViewById(R.id.adapter_server_list_signal_image);
                    SignalIndicator.show(imageViewView, server.getSignal(), ScreenUtils.isTablet(serverContainer.getContext()));
                    TextView textView = view.findViewById(R.id.adapter_server_list_name_text_view);
                    textView.setText(server.getName());

                    // The ping is truncated, not rounded: 48.9 shows as "48ms".
                    String text = String.valueOf(((int) server.getPing()));
                    TextView pingText = view.findViewById(R.id.adapter_server_list_ping_text_view);
                    setPingText(pingText, text, showPing);

                    setStatusImage(view.findViewById(R.id.adapter_server_list_status_image), server.getStatus(), ScreenUtils.isTablet(serverContainer.getContext()));
                    if (App.highlightSelection || this.highlightSelected) {
                        if (selectedIp != null) {
                            // In these inline rows the view with the flag id carries the selection
                            // dot: the active dot for the selected IP, the plain one for the rest.
                            ImageView pointer = view.findViewById(R.id.adapter_server_list_flag_image);
                            boolean active = server.getIp().equals(selectedIp);
                            pointer.setImageResource(active ? R.drawable.ic_point_active : R.drawable.ic_point);
                        }
                    }

                    serverContainer.addView(view);
                }

                // An expanded header always takes the inactive background, undoing the
                // first-server check above; the selected server shows through its dot instead.
                setRowBackground(viewHolder.view, false);
            } else {
                // A collapsed header keeps no inline rows, even if this recycled holder was
                // expanded for another country before.
                viewHolder.serverContainer.removeAllViews();

                // Works on a copy so removing non-matching servers leaves the country's own list
                // intact; the header is marked when any of its servers has the selected IP, for
                // example the third of three.
                ArrayList<Server> servers = new ArrayList<>(country.getServers());
                if (App.highlightSelection || this.highlightSelected) {
                    if (selectedIp != null) {
                        Iterator<Server> iterator = servers.iterator();
                        while (iterator.hasNext()) {
                            boolean equals = iterator.next().getIp().equals(selectedIp);
                            if (!equals) {
                                iterator.remove();
                            }
                        }
                        setRowBackground(viewHolder.view, !servers.isEmpty());
                    }
                }
            }
        } else if (holder.getItemViewType() == 2) {
            SingleServerViewHolder viewHolder = (SingleServerViewHolder) holder;

            // Type 2 means the country has exactly one server, so index 0 is it.
            Server server = country.getServers().get(0);
            viewHolder.nameText.setText(server.getName());

            String text = String.valueOf(((int) server.getPing()));
            TextView pingText = viewHolder.pingText;
            setPingText(pingText, text, showPing);

            Context context = viewHolder.view.getContext();

            ImageView signalImage = viewHolder.signalImage;
            SignalIndicator.show(signalImage, server.getSignal(), ScreenUtils.isTablet(context));

            setStatusImage(viewHolder.statusImage, server.getStatus(), ScreenUtils.isTablet(context));

            ImageView imageView = viewHolder.flagImage;
            String url = server.getFlagUrl();
            Picasso.get().load(url).into(imageView, new FlagImageCallback());

            // A single-server row selects through ServerItemClickListener, which passes this same
            // Server to listener.
            viewHolder.view.setOnClickListener(new ServerItemClickListener(this, server));

            if (App.highlightSelection || this.highlightSelected) {
                if (selectedIp != null) {
                    boolean equals = server.getIp().equals(selectedIp);
                    setRowBackground(viewHolder.view, equals);
                }
            }

            viewHolder.statusImage.setVisibility(View.VISIBLE);
        } else {
            CountryAdViewHolder viewHolder = (CountryAdViewHolder) holder;
            // Every bind of the ad row starts a new ad request, so each notifyDataSetChanged while
            // an ad row is bound loads again; the unit id comes from a string resource.
            new AdLoader.Builder(viewHolder.itemView.getContext(), viewHolder.itemView.getContext().getString(R.string.native_unit_id2))
                    .forNativeAd(new ServerListCallback(viewHolder, 7)).build().loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public final int getItemCount() {
        return countries.size();
    }

    /**
     * Matching is a case-insensitive substring test on the server name or its country field, so
     * "par" keeps "France, Paris". Empty text rebuilds from all servers and collapses every row,
     * and a non-empty search expands every row; in both cases setAllExpanded runs after updateList
     * and overrides the expansion it gave the selected country.
     */
    public final void filter(String text) {
        ArrayList<Server> filteredServers = new ArrayList<>();

        if (text.isEmpty()) {
            updateList(allServers, false);
            setAllExpanded(false);
        } else {
            text = text.toLowerCase();

            for (Server item : allServers) {
                if (item.getName().toLowerCase().contains(text) ||
                        (item.getCountry() != null && item.getCountry().toLowerCase().contains(text))) {
                    filteredServers.add(item);
                }
            }

            updateList(filteredServers, false);
            setAllExpanded(true);
        }
    }

    /**
     * Rebuilds the country rows as new Country objects, so expansion set on earlier rows is not
     * carried over. When isSave is set, servers also becomes the base for filter(). The groups hold
     * renamed copies, so the given Server objects keep their names.
     */
    public final void updateList(List<Server> servers, Boolean isSave) {
        // isSave is a Boolean unboxed here, so passing null throws NullPointerException.
        if (isSave) {
            allServers.clear();
            allServers.addAll(servers);
        }

        // Grouping walks a snapshot of the input list.
        ArrayList<Server> serversCopy = new ArrayList<>(servers);

        countriesByName.clear();

        // Group servers by country; names of grouped servers lose their country prefix.
        for (Server s : serversCopy) {
            // Servers with equal countryOf keys share one group; every server whose key is the
            // empty string falls into the same group.
            Country countryObject = countriesByName.get(countryOf(s));

            if (countryObject != null) {
                // Later members are stored as renamed copies, while the group's first server was
                // stored exactly as given.
                countryObject.getServers().add(normalizeName(s));
                // When another server joins, the first is swapped for its renamed copy if its name
                // still holds a comma. A lone "France, Paris" keeps its full name, but once
                // "France, Lyon" joins, the rows show "Paris" and "Lyon".
                if (countryObject.getServers().get(0).getName().contains(",")) {
                    Server server = countryObject.getServers().get(0);
                    server = normalizeName(server);

                    countryObject.getServers().remove(0);
                    countryObject.getServers().add(0, server);
                }

                // The Country was changed in place and is already mapped, so either call leaves
                // the same entry; Map.replace is only available from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    countriesByName.replace(countryOf(s), countryObject);
                else
                    countriesByName.put(countryOf(s), countryObject);

                continue;
            }

            // A new group takes the flag URL of its first server, and its name is the countryOf
            // key.
            countryObject = new Country(s.getFlagUrl(), countryOf(s), new ArrayList<>());
            countryObject.getServers().add(s);

            countriesByName.put(countryOf(s), countryObject);
        }

        countries.clear();

        // HashMap iteration order is arbitrary, which is why the list is sorted next.
        for (String key : countriesByName.keySet())
            countries.add(countriesByName.get(key));

        Collections.sort(countries, Comparators.COUNTRIES);

        // Expands each country that holds the selected IP; a null selectedIp matches nothing
        // because equals(null) is false. The rows are new objects, so this is the only expansion
        // they start with.
        if (App.highlightSelection || this.highlightSelected) {
            Iterator<Country> it = countries.iterator();
            while (it.hasNext()) {
                Country country = it.next();
                for (Server s : country.getServers()) {
                    boolean equals = s.getIp().equals(selectedIp);
                    if (equals)
                        country.setExpanded(true);
                }
            }
        }

        // Native ad placeholder after the tenth country, or first when there are fewer.
        if (!showAds && !App.isTelevision()) {
            // With exactly 10 countries the slot lands last, at index 10; with 9 it goes to index
            // 0, ahead of every country.
            countries.add((countries.size() >= 10) ? 10 : 0, new Country(null, null, null));
        }

        notifyDataSetChanged();
    }

    /**
     * Returns a copy with the country part stripped from the name. "France, Paris" with no country
     * becomes "Paris", and so does "France,Paris" with country "France". A name without a comma
     * throws inside the try, and the name stays unchanged.
     */
    public final Server normalizeName(Server server) {
        // The JSON round trip yields a separate Server, so setName below never alters the caller's
        // object.
        server = new Gson().fromJson(new Gson().toJson(server), Server.class);
        if (server.getCountry() == null || !server.getName().contains(server.getCountry())) {
            try {
                // Keeps only the second comma-separated piece: "A, B, C" becomes "B".
                String name = server.getName().split(",")[1].trim();
                server.setName(name);
            } catch (Exception e) {
            }

        } else {
            String name = server.getName();
            // Removes every "Country," occurrence; a name that holds the country without that
            // comma, such as "France Paris", is only trimmed.
            if (server.getCountry() != null)
                name = name.replace(server.getCountry() + ",", "");

            server.setName(name.trim());
        }

        return server;
    }

    /**
     * The country field wins. Otherwise the key is the text before the first comma, so "Germany,
     * Berlin" gives "Germany", and a name with no comma is used whole. A null name throws inside
     * the try and leaves the empty string.
     */
    public final String countryOf(Server server) {
        String country = "";
        if (server.getCountry() == null) {
            try {
                country = server.getName().split(",")[0].trim();
            } catch (Exception e) {
            }

        } else
            country = server.getCountry();

        return country;
    }

    /**
     * Applies to every row, ad slot included, then rebinds them all; a null argument throws on
     * unboxing.
     */
    public final void setAllExpanded(Boolean expanded) {
        for (Country country : countries)
            country.setExpanded(expanded);

        notifyDataSetChanged();
    }

    public final void setRowBackground(View view, boolean active) {
        int id;
        // Only the inactive look differs by device: a drawable on television, a plain color
        // elsewhere.
        if (App.isTelevision()) {
            id = active ? R.color.colorServerBackground : R.drawable.bkg_server_item_tv_country;
        } else {
            id = active ? R.color.colorServerBackground : R.color.colorDefaultBackground;
        }

        view.setBackgroundResource(id);
    }

    /**
     * The text is set whether or not the view is shown.
     */
    public final void setPingText(TextView pingText, String text, boolean visible) {
        pingText.setVisibility(visible ? View.VISIBLE : View.GONE);
        pingText.setText(text + "ms");
    }

    public final void setStatusImage(ImageView imageView, Status status, boolean isTablet) {
        int id;

        // Any status other than FREE or PRO shows the free icon; a null status throws
        // NullPointerException at the switch.
        switch (status) {
            case FREE:
                id = isTablet ? R.drawable.ic_free_sw600 : R.drawable.ic_free;
                break;

            case PRO:
                id = isTablet ? R.drawable.ic_pro_small_green_sw600 : R.drawable.ic_pro_small_green;
                break;

            default:
                id = isTablet ? R.drawable.ic_free_sw600 : R.drawable.ic_free;
                break;
        }

        imageView.setImageResource(id);
    }

    /**
     * view is the clickable part of the row that takes the selection background; serverContainer
     * receives the inline server rows built in onBindViewHolder.
     */
    public final class CountryViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public ImageView flagImage;
        public TextView nameText;
        public TextView counter;
        public LinearLayout serverContainer;
        public ImageView indicator;

        public CountryViewHolder(View itemView) {
            super(itemView);

            view = itemView.findViewById(R.id.view);
            flagImage = itemView.findViewById(R.id.flag);
            nameText = itemView.findViewById(R.id.name);
            counter = itemView.findViewById(R.id.counter);
            serverContainer = itemView.findViewById(R.id.serverContainer);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }

    public final class SingleServerViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public ImageView flagImage;
        public ImageView statusImage;
        public ImageView signalImage;
        public TextView nameText;
        public TextView pingText;

        public SingleServerViewHolder(View itemView) {
            super(itemView);

            view = itemView.findViewById(R.id.view);
            flagImage = itemView.findViewById(R.id.flag);
            statusImage = itemView.findViewById(R.id.adapter_server_list_status_image);
            signalImage = itemView.findViewById(R.id.adapter_server_list_signal_image);
            nameText = itemView.findViewById(R.id.name);
            pingText = itemView.findViewById(R.id.adapter_server_list_ping_text_view);
        }
    }

    public final class CountryAdViewHolder extends RecyclerView.ViewHolder {

        public NativeAdView adView;

        public CountryAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.nativeAd);
        }
    }
}
