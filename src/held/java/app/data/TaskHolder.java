/*
 * Multi-purpose holder whose target and extra mean different things to each method. provide and
 * get combine two injected instances, while zzb forwards to one of two calls chosen by mode. The
 * constructors fix mode to 2, 5 or 6 and fill target and extra. provide and get ignore mode and
 * cast target and extra to their own expected types.
 */
package app.data;

import android.content.ComponentName;
import android.content.Context;

import com.google.android.gms.internal.ads.zzbij;
import com.google.android.gms.internal.ads.zzcez;
import com.google.android.gms.internal.ads.zzdsl;
import com.google.android.gms.internal.ads.zzdtr;
import com.google.android.gms.internal.ads.zzfvy;

import app.assetpacks.AssetPackHandle;
import app.assetpacks.ContextModule;
import app.checks.Checks;
import app.client.ClientConnection;
import app.client.ClientListener;
import app.di.Dependency;
import app.di.InstanceFactory;
import app.playcore.ComponentUtils;
import app.playcore.LazyInstance;
import app.state.StateHolder;
import app.wiring.ContextBinding;

public class TaskHolder implements SqlProgram, zzfvy, LazyInstance, InstanceFactory, Presenter {
    // Selects which of the shared behaviours this instance performs
    public int mode;
    public Object target;
    public Object extra;

    public TaskHolder(Context context, ClientListener listener, StateHolder viewModel) {
        this.mode = 2;
        this.target = context;
        // The ClientConnection is built with this holder as its first argument and kept in extra.
        this.extra = new ClientConnection(this, listener);
    }

    /**
     * Here extra holds the feature object and target the URL string, the reverse of the parameter
     * order; zzb relies on this layout.
     */
    public TaskHolder(zzdtr feature, String nativeAdUrl) {
        this.mode = 6;
        this.extra = feature;
        this.target = nativeAdUrl;
    }

    public TaskHolder(String str, zzbij zzbijVar) {
        this.mode = 5;
        this.target = str;
        this.extra = zzbijVar;
    }

    @Override
    public final Object provide() {
        // target must be a LazyInstance yielding an AssetPackHandle, and extra a LazyInstance that
        // is also a ContextModule, or the casts throw ClassCastException.
        Object obj = ((LazyInstance) this.target).provide();
        Context context = ((ContextModule) (LazyInstance) this.extra).getContext();
        AssetPackHandle extractor = (AssetPackHandle) obj;

        // Both asset pack service components of the app's own package are passed to
        // ComponentUtils.update before the handle is checked and returned.
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.AssetPackExtractionService");
        ComponentUtils.update(context.getPackageManager(), componentName);
        ComponentName componentName2 = new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.ExtractionForegroundService");
        ComponentUtils.update(context.getPackageManager(), componentName2);
        Checks.check(extractor);
        return extractor;
    }

    @Override
    public final Object get() {
        // target must be an InstanceFactory yielding a Context, and extra one yielding a
        // Dependency; each call builds a new ContextBinding.
        Object obj = ((InstanceFactory) this.target).get();
        Dependency dependency = (Dependency) ((InstanceFactory) this.extra).get();
        return new ContextBinding((Context) obj, dependency);
    }

    /**
     * Failures reported through zza are ignored.
     */
    @Override
    public final void zza(Throwable v) {}

    @Override // com.google.android.gms.internal.ads.zzfvy
    public final void zzb(Object obj) {
        switch (this.mode) {
            // Mode 5 expects obj to be a zzcez and passes it the stored string and zzbij. Every
            // other mode, 6 included, expects a zzdsl as obj and a zzdtr in extra.
            case 5:
                ((zzcez) obj).zzad((String) this.target, (com.google.android.gms.internal.ads.zzbij) this.extra);
                return;
            default:
                ((zzdsl) obj).zzf();
                ((zzdtr) this.extra).i.zzk((String) this.target);
                return;
        }
    }
}
