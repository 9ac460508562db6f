// Stand-in for Firebase Crashlytics' component registrar: gives FirebaseApp the FirebaseCrashlytics component (crashlytics.core.CrashlyticsProvider).
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;

import java.util.Collections;
import java.util.List;

import crashlytics.core.CrashlyticsProvider;

public final class CrashlyticsRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        // Registers one component needing only FirebaseApp; the real registrar also requires
        // FirebaseInstallations and adds a version component.
        return Collections.singletonList(Component.builder(CrashlyticsProvider.class)
                .add(Dependency.required(FirebaseApp.class))
                .factory(container -> new CrashlyticsProvider(
                        new CrashlyticsCore(new DataCollectionArbiter(container.get(FirebaseApp.class)))))
                .build());
    }
}
