/*
 * Starts the app through AppHost, waits for the connection screen's flag image and lays the window
 * out at 480 by 800 pixels. It then prints the visible texts and saves the drawn window as a PNG
 * under target. The native graphics mode lets the bitmap hold real rendering.
 */
package vpn.israel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see the README), not a test: starts the app as Android would, prints the
 * texts of its first screen and writes a screenshot of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        NavigationActivity activity = AppHost.start();
        AppHost.awaitImage(activity.findViewById(R.id.fragment_dashboard_flag_image));
        View decor = activity.getWindow().getDecorView();
        // Exact measure specs and an explicit layout give the decor view the bitmap's size, so
        // draw() fills all of it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        AppHost.collectTexts(decor, texts);
        System.out.println("Screen texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        // Creates target first so the stream can open the file; PNG is lossless, so the quality
        // value 100 has no effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
