/*
 * Scrapes one page of torrent search results for a Query and turns each non-header table row into
 * a Torrent. Each parsed row is added to the static ResultAdapter.modelArrayList, and the search
 * screen is refreshed after every add, or told there is no data when no row parsed. Each Video
 * torrent then gets an ImageSearch task on a thread pool. The call blocks until the pool finishes.
 */
package com.dralalia.moviedownloader.jpa;

import android.util.Log;

import com.dralalia.moviedownloader.search.ResultAdapter;
import com.dralalia.moviedownloader.search.SearchResultActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Jpa {

    public static ArrayList<Torrent> Search(Query query) throws IOException {

        // The shared list is replaced by a new empty one.
        ResultAdapter.modelArrayList = new ArrayList<>();

        Log.e("Url",""+query.TranslateToUrl());
        // Blocking fetch with a 10000 ms timeout; a network or HTTP failure surfaces as the
        // declared IOException after the shared list was already reset.
        Document doc = Jsoup.connect(query.TranslateToUrl()).userAgent(Constants.UserAgent).timeout(10000).get();

        Elements rows = doc.getElementsByTag("tr");
        int count = 0;
            for (Element row : rows )
            {
                if (row.hasClass("header"))
                {
                    continue;
                }
                else
                {
                    Torrent currentTorrent = new Torrent();
                    // Cells are read by position: the first cell's anchors give parent and sub
                    // category, and the second cell's first and second anchors give link and
                    // magnet; a row with fewer cells or anchors throws out of Search.
                    Elements Categorys = row.children().select("td").first().children().select("a");


                    currentTorrent.CategoryParent = Categorys.get(0).text();
                    currentTorrent.Category = Categorys.get(1).text();

                    Element ItemTitleElement = row.children().select("td").get(1);

                    Element TitleNlinks = ItemTitleElement.children().select("a").first();

                    currentTorrent.Name = TitleNlinks.text();
                    currentTorrent.Link = TitleNlinks.attr("href");
                    currentTorrent.Magnet =  ItemTitleElement.children().select("a").get(1).attr("href");


                    count++;

                    Elements icons = ItemTitleElement.children().select("img");

                    for (Element icon : icons)
                    {
                        String iconTag = icon.attr("alt");
                        if(iconTag.equals("VIP"))
                        {
                            currentTorrent.VIP= true;
                        }
                        if(iconTag.equals("Trusted"))
                        {
                            currentTorrent.Trusted= true;
                        }
                    }

                    // Each comma-separated part loses a fixed-length label through substring (9, 6
                    // and 9 characters); fewer than three parts, or a part shorter than its cut,
                    // throws.
                    String[] splits = ItemTitleElement.select("font").first().text().split(",");
                    //Date uploaded
                    currentTorrent.Uploaded= splits[0].substring(9);
                    //Size
                    currentTorrent.Size= splits[1].substring(6);
                    //Uploader
                    currentTorrent.Uled= splits[2].substring(9);



                    currentTorrent.Seeds=Integer.parseInt(row.children().select("td").get(2).text());
                    // Unlike Seeds above, a bad leecher cell is ignored and Leechers keeps its
                    // default 0.
                    try
                    {
                        currentTorrent.Leechers = Integer.parseInt(row.children().select("td").get(3).text());
                    }
                    catch(Exception e)
                    {}
                    ResultAdapter.modelArrayList.add(currentTorrent);
                    SearchResultActivity.resultActivity.setUpAdapter();


                }
            }
        if(count==0)
        {
            SearchResultActivity.resultActivity.noData();
        }


        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);


            // Only rows whose parent category text is exactly "Video" get an ImageSearch task.
            for (Torrent currentTorrent : ResultAdapter.modelArrayList) {

                if(currentTorrent.CategoryParent.equals("Video"))
                {
                    executor.execute(new ImageSearch(currentTorrent));
                }
            }

        // This will make the executor accept no new threads
        // and finish all existing threads in the queue
        executor.shutdown();
        // Wait until all threads are finish
        try {
            // Waits with effectively no time limit; if interrupted, the trace is printed and the
            // list is returned while tasks may still run.
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Returns the shared static list itself, the same object the adapter reads.
        return  ResultAdapter.modelArrayList;
    }
}
