/*
 * Lists torrents from the static modelArrayList in a RecyclerView, one row showing name, size,
 * seeds and leechers. Tapping a row shows a blocking progress dialog and loads that torrent's page
 * on a background thread with Jsoup. The first download link found there is copied to the
 * clipboard and sent as the "result" extra to the app's main activity. The list is read by
 * position in both binding and counting, so it must be set before the adapter is attached.
 */
package com.dralalia.moviedownloader.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralalia.moviedownloader.R;
import com.dralalia.moviedownloader.jpa.Constants;
import com.dralalia.moviedownloader.jpa.Torrent;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
  /**
   * Shared static list read by position; it must not be null when the RecyclerView asks for the
   * item count.
   */
  public static ArrayList<Torrent> modelArrayList;
  LayoutInflater inflater;
  Activity context;
  /**
   * Holds only the most recently inflated row.
   */
  View itemView;

  public ResultAdapter(Activity activity) {
    this.context = activity;
    inflater = LayoutInflater.from(context);
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The parent is passed so the row gets its layout params, and false because RecyclerView
    // attaches the row itself.
    itemView = inflater.inflate(R.layout.result_item, parent, false);
    ViewHolder viewHolder = new ViewHolder(itemView);
    viewHolder.tvLeeches = itemView.findViewById(R.id.tvLeeches);
    viewHolder.tvName = itemView.findViewById(R.id.tvName);
    viewHolder.tvSeeds = itemView.findViewById(R.id.tvSeeds);
    viewHolder.tvSize = itemView.findViewById(R.id.tvSize);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    // Appending "" turns the number into text; passing an int to setText would be treated as a
    // string resource id.
    holder.tvLeeches.setText(modelArrayList.get(position).Leechers + "");
    holder.tvName.setText(modelArrayList.get(position).Name);
    holder.tvSeeds.setText(modelArrayList.get(position).Seeds + "");
    holder.tvSize.setText(modelArrayList.get(position).Size);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("Wait");
        dialog.setMessage("Please Wait");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The page is fetched off the main thread because Android rejects network calls on the UI
        // thread.
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              // Loads Constants.Url + "/" + the item's Magnet path and selects links inside
              // elements with class "download". Only the first match is used; with none, only the
              // dialog is closed.
              final Elements magnet = Jsoup.connect(Constants.Url + "/" + modelArrayList.get(position).Magnet).get().select(".download a");
              // Dialog, clipboard and navigation work is posted back to the UI thread.
              context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  dialog.dismiss();
                  if (magnet.isEmpty()) {
                    return;
                  }
                  ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                  ClipData clip = ClipData.newPlainText(null, magnet.get(0).attr("href"));
                  clipboard.setPrimaryClip(clip);
                  Intent intent = new Intent(context, com.dralalia.moviedownloader.MainActivity.class);
                  intent.putExtra("result", magnet.get(0).attr("href"));
                  // If the main activity is already in the back stack, the activities above it are
                  // closed and it receives the intent.
                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  context.startActivity(intent);
                }
              });
            } catch (IOException e) {
              // On a connection failure the dialog is still dismissed, so the screen does not stay
              // blocked.
              context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  dialog.dismiss();
                }
              });

              e.printStackTrace();
            }
          }
        }).start();
      }
    });
  }

  @Override
  public int getItemCount() {
    return modelArrayList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvName, tvSize, tvLeeches, tvSeeds;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
