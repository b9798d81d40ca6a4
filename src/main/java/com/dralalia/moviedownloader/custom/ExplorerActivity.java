/*
 * Has no layout of its own. When started with the shutdown action it ends this screen and every
 * screen below it in the task; any other start leaves an empty screen open.
 */
package com.dralalia.moviedownloader.custom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dralalia.moviedownloader.receivers.NotificationReceiver;

/**
 * Opened with NOTIFY_ACTION_SHUTDOWN_APP, it closes all of the app's screens.
 */
public class ExplorerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NotificationReceiver.NOTIFY_ACTION_SHUTDOWN_APP.equals(getIntent().getAction())) {
            finishAffinity();
        }
    }
}
