package ads;

import com.google.android.gms.ads.nativead.NativeAd;

import app.serverlist.ServerListAdapter;

/**
 * Puts a loaded native ad into the ad row of the flat server list.
 */
public final class NativeAdBinder implements NativeAd.OnNativeAdLoadedListener {
    public final ServerListAdapter.ServerAdViewHolder holder;

    public NativeAdBinder(ServerListAdapter.ServerAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        holder.adView.setNativeAd(nativeAd);
    }
}
