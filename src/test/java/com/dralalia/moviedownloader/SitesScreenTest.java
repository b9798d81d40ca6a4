/*
 * Tests the sites screen, the search package's MainActivity. It checks the layout after start,
 * keyword suggestions from the suggest path of the local server, the empty-keyword error, and the
 * number of network threads it adds. It also checks that a search opens a view intent with the
 * address for the chosen site and type.
 */
package com.dralalia.moviedownloader;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.dralalia.moviedownloader.search.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SitesScreenTest {
    @Rule
    public final WebStandIn web = new WebStandIn();

    /**
     * Counts live threads whose class is simply named NetworkDispatcher. The count taken before
     * the screen starts lets the later check see how many threads the screen added.
     */
    private static long networkThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getClass().getSimpleName().equals("NetworkDispatcher")).count();
    }

    @Test
    public void suggestsAndOpensTheChosenSite() throws Exception {
        long threads = networkThreads();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling runs work posted during start, so visibility is read after it has settled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutract).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0).getVisibility());

        AutoCompleteTextView keyword = activity.findViewById(R.id.etSearch);
        keyword.setText("Big");
        // Suggestions arrive asynchronously, so this polls up to 100 times, 50 ms apart, idling
        // the main looper until an adapter is set.
        for (int i = 0; i < 100 && keyword.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Four catalog names are expected to start with "big", ignoring case; the server keeps
        // catalog order, so item 1 is the second such name.
        assertEquals(4, keyword.getAdapter().getCount());
        assertEquals("Big Buck Bunny 2008 720p", keyword.getAdapter().getItem(1));

        keyword.setText("");
        activity.findViewById(R.id.button).performClick();
        assertEquals("Please Enter Keyword", keyword.getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Both fetches went through the screen's one queue and its four network threads.
        assertEquals(threads + 4, networkThreads());

        keyword.setText("big fish");
        ((Spinner) activity.findViewById(R.id.torrent_site)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.torrent_type_sp)).setSelection(1);
        // Site position 4 and type 1 (video) are expected to give the second torrent site address
        // with category 200, as the assert below shows.
        activity.findViewById(R.id.button).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // The search leaves the app: the result is a view intent whose data is the built address,
        // for a browser to open.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://thepiratebay10.org/search/big+fish/0/99/200", view.getDataString());
    }
}
