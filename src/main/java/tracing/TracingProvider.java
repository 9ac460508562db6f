/*
 * Delegates to the wrapped component's f, recording the call as an Android trace section named
 * after the component.
 */
package tracing;

import a7.c_2;
import a7.d_2;
import a7.f;

import android.os.Trace;

public final class TracingProvider implements f {
    public final String sectionName;
    public final c_2 component;

    public TracingProvider(String sectionName, c_2 component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    @Override
    public final Object a(d_2 container) {
        String sectionName = this.sectionName;
        c_2 component = this.component;
        try {
            Trace.beginSection(sectionName);
            return component.f.a(container);
        } finally {
            Trace.endSection();
        }
    }
}
