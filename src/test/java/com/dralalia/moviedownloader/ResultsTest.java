/*
 * Runs SearchResultActivity against the catalog that the WebStandIn rule serves. It checks the
 * listed rows, the covers, picking a row, and both failure paths. The screen fetches off the main
 * thread and posts results back, so every check goes through waitFor. The test reads
 * ResultAdapter.modelArrayList directly as class-level state, so the torrents it sees belong to
 * the latest search.
 */
package com.dralalia.moviedownloader;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralalia.moviedownloader.jpa.Torrent;
import com.dralalia.moviedownloader.search.ResultAdapter;
import com.dralalia.moviedownloader.search.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    @Rule
    public final WebStandIn web = new WebStandIn();

    /**
     * Polls up to 200 times, 50 ms apart, so it gives up after about 10 s and then fails the
     * assert. Idling the main looper on each round lets posted results reach the views.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static SearchResultActivity search(String name) {
        // visible() attaches the window so the RecyclerView lays out child rows that can be read;
        // the keyword goes in as extra "name", the same way MainActivity sends it.
        return Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("name", name)).setup().visible().get();
    }

    @Test
    public void listsMatchingRowsWithCoversForVideos() throws Exception {
        SearchResultActivity activity = search("big");
        RecyclerView rows = activity.findViewById(R.id.rcResult);
        // The wait needs both six items and laid-out children, because the adapter can be set
        // before any row view exists.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6 && rows.getChildCount() > 0);
        // The server lists matches in catalog order, so row 0 is the first catalog line whose name
        // contains "big".
        assertEquals("Big Fish 2003 1080p BluRay", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("2.1 GiB", ((TextView) rows.getChildAt(0).findViewById(R.id.tvSize)).getText().toString());
        assertEquals("340", ((TextView) rows.getChildAt(0).findViewById(R.id.tvSeeds)).getText().toString());
        assertEquals("25", ((TextView) rows.getChildAt(0).findViewById(R.id.tvLeeches)).getText().toString());

        List<Torrent> torrents = ResultAdapter.modelArrayList;
        // Covers are filled in after the rows appear, so this needs its own wait. The served title
        // page's og:image is the covers path followed by the id and .jpg.
        waitFor(() -> torrents.get(0).CoverImage != null && torrents.get(3).CoverImage != null);
        assertEquals("tt0319061", torrents.get(0).ImdbID);
        assertEquals("http://www.imdb.com/covers/tt0319061.jpg", torrents.get(0).CoverImage);
        assertEquals("tt0038355", torrents.get(3).ImdbID);
        assertEquals("Audio", torrents.get(2).CategoryParent);
        // The audio row is expected to end with no IMDb id, since the test looks for covers only
        // on video rows.
        assertNull(torrents.get(2).ImdbID);
    }

    @Test
    public void pickedRowIsCopiedAndAddedAsTask() throws Exception {
        SearchResultActivity activity = search("big fish");
        RecyclerView rows = activity.findViewById(R.id.rcResult);
        // Searching "big fish" is expected to leave exactly one row.
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // peek leaves the intent in the queue, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // This is built the same way as the served download link. The hash is the SHA-1 hex of the
        // name, and dn is the name URL-encoded (spaces become +). The page writes &amp;, which
        // HTML parsing turns back into &.
        String magnet = "magnet:?xt=urn:btih:" + WebStandIn.sha1("Big Fish 2003 1080p BluRay") + "&dn=Big+Fish+2003+1080p+BluRay";
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(magnet, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(magnet, main.getStringExtra("result"));
        // Feeding the same intent to MainActivity checks the whole path: the "result" extra is
        // added as a task at once.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(magnet, shadowOf(mainActivity).getNextStartedService().getStringExtra("result"));

        // A page without a download link only closes the dialog.
        ResultAdapter.modelArrayList.get(0).Magnet = "torrent/1/Big_Fish_2003_1080p_BluRay";
        // The server answers a torrent path with only the heading and any IMDb link, with no
        // download div, so nothing is copied or started.
        rows.getChildAt(0).performClick();
        // The click opens a dialog, and waiting for it to hide means the page fetch has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noMatchShowsNoDataAndFailedFetchClosesScreen() throws Exception {
        SearchResultActivity empty = search("no such film");
        // When no name contains every word, the server returns only the header row, and the screen
        // is expected to show tvNoData.
        waitFor(() -> empty.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        // The proxy properties still point at the closed port, so the next fetch fails.
        web.stop();
        SearchResultActivity failed = search("big");
        // The screen is expected to show a toast and finish on that failure.
        waitFor(failed::isFinishing);
        assertEquals("Connection Time out try again", ShadowToast.getTextOfLatestToast());
    }
}
