/*
 * Writes straight into the given Torrent's public fields while it runs, in two steps. ImdbID is
 * set before the second request is made, so another reader can see an id while CoverImage is still
 * null. Both requests give up after 10000 ms.
 */
package com.dralalia.moviedownloader.jpa;

import android.util.Log;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Finds a torrent's IMDb id on its page, then the cover image on the IMDb title page. A failure
 * leaves ImdbID and CoverImage as they were.
 */
public class ImageSearch implements Runnable {
    private static final Pattern IMDB_TITLE = Pattern.compile("imdb\\.com/title/(tt\\d+)");
    private final Torrent torrent;

    public ImageSearch(Torrent torrent) {
        this.torrent = torrent;
    }

    @Override
    public void run() {
        try {
            // torrent.Link is joined to the base address with a slash, so it must be a path
            // relative to the site.
            Document page = Jsoup.connect(Constants.Url + "/" + torrent.Link).userAgent(Constants.UserAgent).timeout(10000).get();
            for (Element link : page.select("a[href]")) {
                Matcher matcher = IMDB_TITLE.matcher(link.attr("href"));
                // The first href that contains a title id wins; for example, an href ending in
                // title/tt0319061/ gives tt0319061.
                if (matcher.find()) {
                    torrent.ImdbID = matcher.group(1);
                    break;
                }
            }
            // An ImdbID that was already set is not cleared when the page has no IMDb link, and
            // that old id is used for the cover lookup.
            if (torrent.ImdbID == null) {
                return;
            }
            Document title = Jsoup.connect("http://www.imdb.com/title/" + torrent.ImdbID + "/").userAgent(Constants.UserAgent).timeout(10000).get();
            Element image = title.selectFirst("meta[property=og:image]");
            if (image != null) {
                torrent.CoverImage = image.attr("content");
            }
        } catch (IOException e) {
            // An HTTP error status from either page also lands here, because Jsoup reports it as
            // an IOException subclass.
            Log.e("ImageSearch", "" + e);
        }
    }
}
