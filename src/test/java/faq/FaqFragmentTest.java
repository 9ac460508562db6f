/*
 * Opens the FAQ screen from the drawer, waits for its list to fill from the local API server's FAQ
 * data, and checks the question texts and that a tap on a question reveals its answer.
 */
package faq;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vpn.israel.AppHost;
import vpn.israel.R;

/** The FAQ screen from the drawer, with the API stand-in's questions. */
@RunWith(RobolectricTestRunner.class)
public class FaqFragmentTest {

    @Test
    public void drawerFaqShowsTheQuestionsAndATapShowsItsAnswer() throws Exception {
        NavigationActivity activity = AppHost.start();
        activity.findViewById(R.id.activity_navigation_faq_item).performClick();
        FaqFragment faq = null;
        // Polls in real time, up to 50 rounds of 100 ms (5 s in all), settling the looper and
        // looking the fragment up again until it exists and its list has children.
        for (int i = 0; i < 50 && (faq == null || faq.listView.getChildCount() == 0); i++) {
            Thread.sleep(100);
            AppHost.settle();
            faq = (FaqFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        List<String> texts = new ArrayList<>();
        AppHost.collectTexts(faq.listView, texts);
        assertEquals(Arrays.asList("How do I connect?", "Why do some servers need PRO?", "How do I keep an app out of the VPN?"), texts);

        faq.listView.getChildAt(0).performClick();
        texts.clear();
        AppHost.collectTexts(faq.listView, texts);
        // After the tap the answer sits right after its question, so it is the second collected
        // text.
        assertEquals("Pick a server on the connection screen and press the connect button.", texts.get(1));
    }
}
