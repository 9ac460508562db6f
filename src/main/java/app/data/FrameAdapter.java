/*
 * Gives RxJava pipelines a Consumer that logs or drops its argument, plus an apply step that turns
 * a Cursor into bytes. Instances are the shared mode constants, and apply takes the same path
 * whichever constant is used.
 */
package app.data;

import android.database.Cursor;
import android.util.Log;


import dialog.ErrorProDialog;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * One class serves several roles; accept depends on mode.
 */
public final class FrameAdapter implements Consumer, ErrorProDialog.ContactSupportListener {
    public static final FrameAdapter MODE_0 = new FrameAdapter(0);
    public static final FrameAdapter MODE_1 = new FrameAdapter(1);
    public static final FrameAdapter MODE_2 = new FrameAdapter(2);
    public static final FrameAdapter MODE_3 = new FrameAdapter(3);
    public static final FrameAdapter MODE_4 = new FrameAdapter(4);
    public static final FrameAdapter MODE_5 = new FrameAdapter(5);
    public static final FrameAdapter MODE_6 = new FrameAdapter(6);
    public static final FrameAdapter MODE_7 = new FrameAdapter(7);
    public static final FrameAdapter MODE_8 = new FrameAdapter(8);
    public static final FrameAdapter MODE_9 = new FrameAdapter(9);
    public static final FrameAdapter MODE_10 = new FrameAdapter(10);
    public final int mode;

    public FrameAdapter(int i) {
        this.mode = i;
    }

    @Override
    public final void accept(Object obj) {
        // Mode 5 logs under BannerActivity and mode 7 logs whether a retrofit Response succeeded.
        // Modes 8 and 9 only cast to Throwable, and other modes log under the d0 tag. An argument
        // of the wrong type throws ClassCastException.
        switch (this.mode) {
            case 5:
                Throwable th = (Throwable) obj;
                Log.d("BannerActivity", th.toString());
                return;
            case 7:
                // Only isSuccessful is logged, not the status code or body, so a failed response
                // appears as false.
                Log.d("DashboardPresenterImpl", new StringBuilder("sendConnectionError: ").append(((Response) obj).isSuccessful()).toString());
                return;
            case 8:
                Throwable th3 = (Throwable) obj;
                return;
            case 9:
                Throwable th4 = (Throwable) obj;
                return;
            default:
                Throwable th5 = (Throwable) obj;
                Log.d("d0", th5.toString());
                return;
        }
    }

    public final Object apply(Object obj) {
        // Every mode joins the first-column blobs of all rows, in row order, into one array.
        switch (this.mode) {
            default:
                Cursor cursor = (Cursor) obj;
                ArrayList blobs = new ArrayList();
                int total = 0;
                // The first pass collects the blobs and sums their lengths so the result is
                // allocated once at the exact size. For example, blobs of 3 and 5 bytes give a
                // total of 8. A NULL column makes getBlob return null, and blob.length then
                // throws.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    blobs.add(blob);
                    total += blob.length;
                }
                byte[] joined = new byte[total];
                int offset = 0;
                // The second pass copies each part at the running offset. With parts of 3 and 5
                // bytes, the second starts at offset 3 and fills indices 3 to 7.
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] part = (byte[]) blobs.get(index);
                    System.arraycopy(part, 0, joined, offset, part.length);
                    offset += part.length;
                }
                // An empty cursor yields a zero-length array, not null.
                return joined;
        }
    }
}
