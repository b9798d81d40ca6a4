/*
 * Clicks MainActivity's three buttons in Robolectric and checks the intent each one records. An
 * empty keyword shows the error and starts nothing. A keyword opens SearchResultActivity with it
 * as "name". The sites button opens the search package's MainActivity. A magnet link starts
 * TorrentTaskService with it as "result".
 */
package com.dralalia.moviedownloader;

import android.content.Intent;
import android.widget.EditText;

import com.dralalia.moviedownloader.search.SearchResultActivity;
import com.dralalia.moviedownloader.services.TorrentTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void searchesOpensSitesAndAddsMagnet() {
        // setupActivity takes the screen through create and resume, so the click listeners are set
        // before any performClick.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please Enter Keyword", ((EditText) activity.findViewById(R.id.etKeyword)).getError());
        // getNextStartedActivity removes what it returns, so each later check sees only the intent
        // from the click just before it.
        assertNull(shadow.getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.etKeyword)).setText("big fish");
        activity.findViewById(R.id.btnSearch).performClick();
        // Robolectric records the intent without running SearchResultActivity, so this test needs
        // no network.
        Intent results = shadow.getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("big fish", results.getStringExtra("name"));

        activity.findViewById(R.id.btnSites).performClick();
        assertEquals(com.dralalia.moviedownloader.search.MainActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.etMagnet)).setText("magnet:?xt=urn:btih:abc");
        activity.findViewById(R.id.btnAdd).performClick();
        // The service is only recorded, not run, so this checks just the target class and the
        // "result" extra it carries.
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TorrentTaskService.class.getName(), task.getComponent().getClassName());
        assertEquals("magnet:?xt=urn:btih:abc", task.getStringExtra("result"));
    }
}
