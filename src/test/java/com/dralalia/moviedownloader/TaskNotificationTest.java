/*
 * Tests TorrentTaskService's notification in Robolectric. Robolectric records started activities
 * and services without running them, so each intent that an action leads to is fed back by hand.
 * Two result starts give a notification for two running tasks. Add focuses the magnet field, pause
 * switches the label to resume, and shutdown finishes ExplorerActivity and stops the service. A
 * receiver intent with no action starts nothing.
 */
package com.dralalia.moviedownloader;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.dralalia.moviedownloader.custom.ExplorerActivity;
import com.dralalia.moviedownloader.receivers.NotificationReceiver;
import com.dralalia.moviedownloader.services.TorrentTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Sending the broadcast PendingIntent queues a broadcast; idling the main looper delivers it
     * to NotificationReceiver before the next check.
     */
    private static void tap(Notification notification, int action) throws Exception {
        notification.actions[action].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationActionsAddToggleAndShutDown() throws Exception {
        NotificationReceiver.count = 1;
        ServiceController<TorrentTaskService> service = Robolectric.buildService(TorrentTaskService.class).create();
        // Each startCommand runs onStartCommand with the given intent and start id, so the two
        // links make the list size 2.
        service.withIntent(new Intent().putExtra("result", "magnet:?xt=urn:btih:1")).startCommand(0, 1);
        service.withIntent(new Intent().putExtra("result", "magnet:?xt=urn:btih:2")).startCommand(0, 2);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("2 torrent tasks", shadowOf(notification).getContentTitle().toString());
        assertEquals("Running", shadowOf(notification).getContentText().toString());
        // actions follow the order in buildNotification: 0 is add, 1 is pause or resume, and 2 is
        // shutdown.
        assertEquals("Pause", notification.actions[1].title.toString());

        tap(notification, 0);
        // The add action is expected to open an activity carrying that action, which MainActivity
        // uses to focus etMagnet.
        Intent add = shadowApp.getNextStartedActivity();
        assertEquals(NotificationReceiver.NOTIFY_ACTION_ADD_TORRENT, add.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, add).setup().get();
        assertTrue(main.findViewById(R.id.etMagnet).hasFocus());

        tap(notification, 1);
        // The pause tap is expected to start the service with the pause/resume action; passing
        // that intent to startCommand sets paused to true.
        service.withIntent(shadowApp.getNextStartedService()).startCommand(0, 3);
        notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Paused", shadowOf(notification).getContentText().toString());
        assertEquals("Resume", notification.actions[1].title.toString());

        tap(notification, 2);
        Intent explorer = shadowApp.getNextStartedActivity();
        assertEquals(ExplorerActivity.class.getName(), explorer.getComponent().getClassName());
        // Built with the shutdown action, ExplorerActivity calls finishAffinity in onCreate, so it
        // is finishing right after setup.
        assertTrue(Robolectric.buildActivity(ExplorerActivity.class, explorer).setup().get().isFinishing());
        // The recorded service start is the shutdown intent, which makes the service leave the
        // foreground and stop itself.
        service.withIntent(shadowApp.getNextStartedService()).startCommand(0, 4);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());

        // The old notification is tapped again after shutdown, and this time the test expects no
        // activity and no service to start.
        tap(notification, 2);
        assertNull(shadowApp.getNextStartedActivity());
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void broadcastWithoutActionIsIgnored() {
        // onReceive is called directly, so no looper idle is needed before the checks.
        new NotificationReceiver().onReceive(app, new Intent());
        assertNull(shadowApp.getNextStartedActivity());
        assertNull(shadowApp.getNextStartedService());
    }
}
