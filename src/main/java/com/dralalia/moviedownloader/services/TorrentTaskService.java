/*
 * Each start command does one of three things: it shuts the service down, flips the paused flag,
 * or appends the "result" link. After that it reposts the same foreground notification, rebuilt
 * from the list size and the flag. The list and the flag live only in this instance, and
 * START_NOT_STICKY means the system does not restart the service with them after it is killed.
 */
package com.dralalia.moviedownloader.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dralalia.moviedownloader.receivers.NotificationReceiver;

import java.util.ArrayList;

/**
 * Keeps the torrent tasks, each a magnet link, running or paused together, in the foreground with
 * one notification whose actions reach NotificationReceiver.
 */
public class TorrentTaskService extends Service {
    private static final String CHANNEL_ID = "torrent_tasks";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Links are kept in the order they arrive and are never removed here; duplicates stay.
     */
    private final ArrayList<String> tasks = new ArrayList<>();
    private boolean paused;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // Shutdown is checked first, so it wins even when the intent also carries a result extra.
        if (NotificationReceiver.NOTIFY_ACTION_SHUTDOWN_APP.equals(action)) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (NotificationReceiver.NOTIFY_ACTION_PAUSE_RESUME.equals(action)) {
            paused = !paused;
        } else if (intent != null && intent.getStringExtra("result") != null) {
            tasks.add(intent.getStringExtra("result"));
        }
        // Reusing NOTIFICATION_ID replaces the notification already shown instead of adding a
        // second one.
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // This runs on every rebuild; creating a channel that already exists keeps it, and
            // Android then only updates its name and description.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Torrent tasks", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(tasks.size() + " torrent tasks")
                .setContentText(paused ? "Paused" : "Running")
                .setOngoing(true)
                .addAction(action(NotificationReceiver.NOTIFY_ACTION_ADD_TORRENT, "Add torrent", 1))
                .addAction(action(NotificationReceiver.NOTIFY_ACTION_PAUSE_RESUME, paused ? "Resume" : "Pause", 2))
                .addAction(action(NotificationReceiver.NOTIFY_ACTION_SHUTDOWN_APP, "Shutdown", 3))
                .build();
    }

    private Notification.Action action(String action, String title, int requestCode) {
        // Android 12 and later require a PendingIntent to state whether it is mutable;
        // FLAG_IMMUTABLE makes the receiver get the action exactly as it is set here.
        PendingIntent intent = PendingIntent.getBroadcast(this, requestCode,
                new Intent(this, NotificationReceiver.class).setAction(action), PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action.Builder(null, title, intent).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started; binding returns null, so binding to it gives no
        // interface.
        return null;
    }
}
