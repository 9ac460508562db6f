package app.data;

import android.content.ComponentName;
import android.content.Context;
import android.util.Base64OutputStream;

import com.google.android.gms.internal.ads.zzbij;
import com.google.android.gms.internal.ads.zzbzr;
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
import app.mvp.MvpView;
import app.mvp.Presenter;
import app.playcore.ComponentUtils;
import app.playcore.LazyInstance;
import app.rx.DisposableGroup;
import app.sqlite.SqlBinder;
import app.sqlite.SqlProgram;
import app.state.StateHolder;
import app.wiring.ContextBinding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TaskHolder implements SqlProgram, zzfvy, LazyInstance, InstanceFactory, Presenter {
    // Selects which of the shared behaviours this instance performs
    public int obfuscatedDepth;
    public Object target;
    public Object extra;

    @Override
    public final void bindTo(SqlBinder binder) {
        Object[] values = (Object[]) this.extra;
        if (values == null) {
            return;
        }
        int count = values.length;
        for (int i = 0; i < count; i++) {
            Object value = values[i];
            int position = i + 1;
            if (value == null) {
                binder.bindNull(position);
            } else if (value instanceof byte[]) {
                binder.bindBlob(position, (byte[]) value);
            } else if (value instanceof Float) {
                // Float is widened to double, and Boolean below is stored as 1 or 0, because the
                // binder only takes long, double, string and blob.
                binder.bindDouble(position, ((Float) value).floatValue());
            } else if (value instanceof Double) {
                binder.bindDouble(position, ((Double) value).doubleValue());
            } else if (value instanceof Long) {
                binder.bindLong(position, ((Long) value).longValue());
            } else if (value instanceof Integer) {
                binder.bindLong(position, ((Integer) value).intValue());
            } else if (value instanceof Short) {
                binder.bindLong(position, ((Short) value).shortValue());
            } else if (value instanceof Byte) {
                binder.bindLong(position, ((Byte) value).byteValue());
            } else if (value instanceof String) {
                binder.bindString(position, (String) value);
            } else if (value instanceof Boolean) {
                binder.bindLong(position, ((Boolean) value).booleanValue() ? 1L : 0L);
            } else {
                // Any other value type fails the whole bind, and positions before it are already
                // bound.
                throw new IllegalArgumentException("Cannot bind " + value + " at index " + position + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }

    public TaskHolder(Context context, ClientListener listener, StateHolder viewModel) {
        // Role 2 keeps the context in target and a ClientConnection, created with this holder and
        // the listener, in extra.
        this.obfuscatedDepth = 2;
        this.target = context;
        this.extra = new ClientConnection(this, listener);
    }

    public TaskHolder(String initialValue) {
        // A single string means target holds the SQL text returned by getSql(), with no arguments
        // to bind.
        this(initialValue, null, 1);
    }

    public TaskHolder(Object obj, Object obj2, int i) {
        this.target = obj;
        this.extra = obj2;
        this.obfuscatedDepth = i;
    }

    public TaskHolder(zzdtr feature, String nativeAdUrl) {
        this.obfuscatedDepth = 6;
        this.extra = feature;
        this.target = nativeAdUrl;
    }

    @Override
    public void clearView() {
        this.target = null;
    }

    /**
     * Every value except 9 gets a 4096-byte starting buffer in target and a Base64 encoder writing
     * into it in extra. toString() reads them back only when the value is 4.
     */
    public TaskHolder(int i) {
        this.obfuscatedDepth = i;
        if (i != 9) {
            this.target = new ByteArrayOutputStream(4096);
            this.extra = new Base64OutputStream((ByteArrayOutputStream) this.target, 10);
            return;
        }
    }

    public TaskHolder(String str, zzbij zzbijVar) {
        this.obfuscatedDepth = 5;
        this.target = str;
        this.extra = zzbijVar;
    }

    @Override
    public void attach(MvpView view) {
        this.target = view;
        this.extra = new DisposableGroup(0);
    }

    @Override
    public final void detach() {
        this.target = null;
        DisposableGroup disposables = (DisposableGroup) this.extra;
        // Before attach() the group can be null, and a group already disposed is left alone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public final void setView(MvpView view) {
        this.target = view;
    }

    @Override
    public final String getSql() {
        return (String) this.target;
    }

    public final boolean hasListener() {
        // The view is null before attach() and after detach() or clearView(), so callers check
        // this before casting target to a view.
        return ((MvpView) this.target) != null;
    }

    @Override
    public final Object provide() {
        // The extractor is obtained before the two asset pack services of this package go through
        // ComponentUtils.update, and it is checked only after both are done.
        Object obj = ((LazyInstance) this.target).provide();
        Context context = ((ContextModule) (LazyInstance) this.extra).getContext();
        AssetPackHandle extractor = (AssetPackHandle) obj;

        ComponentName componentName = new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.AssetPackExtractionService");
        ComponentUtils.update(context.getPackageManager(), componentName);
        ComponentName componentName2 = new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.ExtractionForegroundService");
        ComponentUtils.update(context.getPackageManager(), componentName2);
        Checks.check(extractor);
        return extractor;
    }

    @Override
    public final Object get() {
        // Target must yield a Context and extra a Dependency, or the casts here fail.
        Object obj = ((InstanceFactory) this.target).get();
        Dependency dependency = (Dependency) ((InstanceFactory) this.extra).get();
        return new ContextBinding((Context) obj, dependency);
    }

    @Override
    public final void zza(Throwable v) {}

    @Override // com.google.android.gms.internal.ads.zzfvy
    public final void zzb(Object obj) {
        // Role 5 passes the stored string and extra on. Every other role expects extra from the
        // constructor that takes the native ad URL.
        switch (this.obfuscatedDepth) {
            case 5:
                ((zzcez) obj).zzad((String) this.target, (com.google.android.gms.internal.ads.zzbij) this.extra);
                return;
            default:
                ((zzdsl) obj).zzf();
                ((zzdtr) this.extra).i.zzk((String) this.target);
                return;
        }
    }

    @Override
    public final String toString() {
        // Only role 4 holds the encoder. Other roles use the default Object text.
        if (this.obfuscatedDepth != 4) {
            return super.toString();
        }
        // The encoder is closed first so its last pending bytes reach the buffer before the buffer
        // is read.
        try {
            ((Base64OutputStream) this.extra).close();
        } catch (IOException e) {
            zzbzr.zzh("HashManager: Unable to convert to Base64.", e);
        }
        try {
            ((ByteArrayOutputStream) this.target).close();
            return ((ByteArrayOutputStream) this.target).toString();
        } catch (IOException e) {
            zzbzr.zzh("HashManager: Unable to convert to Base64.", e);
            // An empty string is returned when the buffer cannot be read.
            return "";
        } finally {
            // Both fields are cleared whatever happens, so the encoded text can be read only once.
            this.target = null;
            this.extra = null;
        }
    }
}
