/*
 * Toggles whether one country row of a CountryServerAdapter is expanded when tapped, then rebinds
 * every row so that country's inline server list appears or disappears.
 */
package app.serverlist;

import android.view.View;

public final class CountryExpandListener implements View.OnClickListener {
    public final CountryServerAdapter adapter;
    public final int position;

    public CountryExpandListener(CountryServerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.countries.get(position).setExpanded(!adapter.countries.get(position).isExpanded());
        adapter.notifyDataSetChanged();
    }
}
