package app.data;

import android.database.Cursor;
import android.util.Log;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.banner.BannerActivity;

import dialog.ErrorProDialog;
import app.navigation.listeners.Constants;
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
        // Modes 8 and 9 drop the error silently; 5 and the default log it at debug level.
        switch (this.mode) {
            case 5:
                Throwable th = (Throwable) obj;
                int i = BannerActivity.DEFAULT_FLAG;
                Log.d("BannerActivity", th.toString());
                return;
            case 7:
                // In mode 7 the argument must be a retrofit Response; only its success flag is
                // logged.
                Log.d("DashboardPresenterImpl", new StringBuilder("sendConnectionError: ").append(((Response) obj).isSuccessful()).toString());
                return;
            case 8:
                Throwable th3 = (Throwable) obj;
                String str = App.TAG;
                return;
            case 9:
                Throwable th4 = (Throwable) obj;
                return;
            default:
                Throwable th5 = (Throwable) obj;
                int i2 = Constants.DEFAULT_FLAG;
                Log.d("d0", th5.toString());
                return;
        }
    }

    public final Object apply(Object obj) {
        // Every mode joins the first-column blobs of all rows, in row order, into one array.
        switch (this.mode) {
            default:
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                int i = 0;
                // The first pass totals the lengths so the result is allocated once: rows of 3 and
                // 5 bytes give 8 bytes, the second copied at offset 3. No rows give an empty
                // array; a NULL blob fails on its length.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    arrayList.add(blob);
                    i += blob.length;
                }
                byte[] bArr = new byte[i];
                int i2 = 0;
                for (int i3 = 0; i3 < arrayList.size(); i3++) {
                    byte[] bArr2 = (byte[]) arrayList.get(i3);
                    System.arraycopy(bArr2, 0, bArr, i2, bArr2.length);
                    i2 += bArr2.length;
                }
                return bArr;
        }
    }
}
