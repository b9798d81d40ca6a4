/*
 * Collects a keyword and a magnet link from two fields and turns each button into one started
 * intent. The keyword goes to SearchResultActivity as extra "name", and the link goes to
 * TorrentTaskService as extra "result". If either field is empty it gets an error and nothing
 * starts. An incoming "result" extra is checked before the add-torrent action, so that action only
 * focuses the field when no link came with it.
 */
package com.dralalia.moviedownloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dralalia.moviedownloader.receivers.NotificationReceiver;
import com.dralalia.moviedownloader.search.SearchResultActivity;
import com.dralalia.moviedownloader.services.TorrentTaskService;

/**
 * Main screen: searches a keyword in the app, opens the sites screen and adds a magnet link as a
 * torrent task. Opened with the extra "result", it adds that link at once.
 */
public class MainActivity extends AppCompatActivity {
    private EditText etKeyword;
    private EditText etMagnet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        etKeyword = findViewById(R.id.etKeyword);
        etMagnet = findViewById(R.id.etMagnet);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.btnSites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full package name is needed because this class is also called MainActivity;
                // the target is the sites screen in the search package.
                startActivity(new Intent(MainActivity.this, com.dralalia.moviedownloader.search.MainActivity.class));
            }
        });
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTorrent();
            }
        });

        String result = getIntent().getStringExtra("result");
        // addTorrent reads etMagnet, so this check must come after the field lookups above; when a
        // link is present the add-torrent action is not looked at.
        if (result != null) {
            etMagnet.setText(result);
            addTorrent();
        } else if (NotificationReceiver.NOTIFY_ACTION_ADD_TORRENT.equals(getIntent().getAction())) {
            // This only moves focus to the magnet field; the user still has to enter the link and
            // tap add.
            etMagnet.requestFocus();
        }
    }

    private void search() {
        String name = etKeyword.getText().toString();
        // TextUtils.isEmpty catches null and "", but a keyword made only of spaces passes and is
        // sent as it is.
        if (TextUtils.isEmpty(name)) {
            etKeyword.setError("Please Enter Keyword");
            return;
        }
        startActivity(new Intent(this, SearchResultActivity.class).putExtra("name", name));
    }

    private void addTorrent() {
        String link = etMagnet.getText().toString();
        if (TextUtils.isEmpty(link)) {
            etMagnet.setError("Please Enter Magnet Link");
            return;
        }
        // Every tap starts the service again, and the service appends the link on every such
        // start, so tapping add twice queues the same link twice.
        startService(new Intent(this, TorrentTaskService.class).putExtra("result", link));
    }
}
