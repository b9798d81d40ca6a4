/*
 * Shows search results for the title passed in the "name" extra while a background search runs.
 * The thread sends the title to Jpa.Search with spaces replaced by '+', and a progress dialog
 * covers the screen until results or an error arrive. setUpAdapter and noData post to the UI
 * thread, so they can be called from any thread.
 */
package com.dralalia.moviedownloader.search;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralalia.moviedownloader.R;
import com.dralalia.moviedownloader.jpa.Jpa;
import com.dralalia.moviedownloader.jpa.Query;
import com.dralalia.moviedownloader.jpa.Torrent;

import java.io.IOException;
import java.util.ArrayList;

public class SearchResultActivity extends AppCompatActivity {
  RecyclerView rcResult;
  public static SearchResultActivity resultActivity;
  TextView tvNoData;
  ResultAdapter adapter;
  ArrayList<Torrent> torrents;
  private String title;
  private ProgressDialog dialog;
  /**
   * 0 until the first setUpAdapter call builds the adapter, then 1.
   */
  private int count = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_result);
    tvNoData = findViewById(R.id.tvNoData);
    // The static reference is set before the search thread starts.
    resultActivity = this;
    bindView();
    dialog = new ProgressDialog(this);
    dialog.setTitle("Wait");
    dialog.setMessage("Please Wait While Fetching Data");
    dialog.show();
    title = getIntent().getStringExtra("name");
    new Thread(new Runnable() {
      @Override
      public void run() {
        torrents = new ArrayList<>();
        try {
          // For example, "the matrix" becomes "the+matrix". On an IOException the dialog is
          // closed, a timeout toast is shown and the screen finishes.
          Jpa.Search(new Query(title.replace(" ", "+")));
        } catch (IOException e) {
          SearchResultActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              dialog.dismiss();
              Toast.makeText(SearchResultActivity.this, "Connection Time out try again", Toast.LENGTH_LONG).show();
              finish();
            }
          });
          Log.e("Error", "" + e);
          e.printStackTrace();
        }
      }
    }).start();
  }

  private void bindView() {
    rcResult = findViewById(R.id.rcResult);
  }

  /**
   * The first call dismisses the dialog and attaches a new ResultAdapter with a vertical layout.
   * Each later call reports one insertion at the index equal to the list's current size.
   */
  public void setUpAdapter() {

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (count == 0) {
          dialog.dismiss();
          adapter = new ResultAdapter(SearchResultActivity.this);
          LinearLayoutManager layoutManager = new LinearLayoutManager(SearchResultActivity.this, LinearLayoutManager.VERTICAL, false);
          rcResult.setLayoutManager(layoutManager);
          rcResult.setAdapter(adapter);
          count = 1;
        } else {
          adapter.notifyItemInserted(ResultAdapter.modelArrayList.size());
        }
      }
    });

  }

  /**
   * Closes the progress dialog and shows the no-results text in place of the list.
   */
  public void noData() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dialog.dismiss();
        tvNoData.setVisibility(View.VISIBLE);
      }
    });
  }
}
