/*
 * Forwards three notification broadcasts to an activity or to TorrentTaskService, passing the same
 * action string so the target can tell which one fired. Add-torrent opens MainActivity,
 * pause/resume goes to the service, and shutdown opens ExplorerActivity and then the service, at
 * most once per process.
 */
package com.dralalia.moviedownloader.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralalia.moviedownloader.MainActivity;
import com.dralalia.moviedownloader.custom.ExplorerActivity;
import com.dralalia.moviedownloader.services.TorrentTaskService;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String NOTIFY_ACTION_SHUTDOWN_APP  = "com.dralalia.moviedownloader.receivers.NotificationReceiver.NOTIFY_ACTION_SHUTDOWN_APP";
    public static final String NOTIFY_ACTION_PAUSE_RESUME = "com.dralalia.moviedownloader.receivers.NotificationReceiver.NOTIFY_ACTION_PAUSE_RESUME";
    public static final String NOTIFY_ACTION_ADD_TORRENT = "com.dralalia.moviedownloader.receivers.NotificationReceiver.NOTIFY_ACTION_ADD_TORRENT";
    /**
     * Static per-process latch: it starts at 1 and becomes 2 after the first shutdown, so later
     * shutdown broadcasts are ignored until the process restarts.
     */
    public static int count = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // A broadcast without an action is dropped here; a switch on a null string would throw.
        if (action == null) return;

        switch (action) {

            case NOTIFY_ACTION_ADD_TORRENT: {
                      // NEW_TASK is needed to start an activity from a receiver's context;
                      // CLEAR_TOP removes activities above an existing MainActivity.
                      context.startActivity(new Intent(context.getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).setAction(NOTIFY_ACTION_ADD_TORRENT));
                break;
            }

            case NOTIFY_ACTION_PAUSE_RESUME: {
                context.startService(new Intent(context.getApplicationContext(), TorrentTaskService.class).setAction(NOTIFY_ACTION_PAUSE_RESUME));


                break;
            }

            case NOTIFY_ACTION_SHUTDOWN_APP: {
                // Shutdown is handled only once per process
                if (count == 1) {
                    context.startActivity(new Intent(context.getApplicationContext(), ExplorerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  |Intent.FLAG_ACTIVITY_NEW_TASK).setAction(NOTIFY_ACTION_SHUTDOWN_APP));
                    context.startService(new Intent(context.getApplicationContext(), TorrentTaskService.class).setAction(NOTIFY_ACTION_SHUTDOWN_APP));
                    count++;
                }

                break;
            }

        }
    }
}
