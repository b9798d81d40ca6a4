package com.dralalia.moviedownloader;

import com.dralalia.moviedownloader.jpa.TorrentCategory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a torrent site's search URL. The type is the position in the screen's type list:
 * 0 all, 1 video, 2 audio, 3 eBook, 4 software.
 */
public class BuildUrl {
    private static final String[] LINKS_1377X = {"https://www.1377x.to", "https://www.1377x.st", "https://www.1377x.is"};
    private static final String[] CATEGORIES_1377X = {"", "Movies", "Music", "Other", "Apps"};
    private static final String[] LINKS_PIRATE_BAY = {"https://thepiratebay.org", "https://thepiratebay10.org", "https://tpb.party"};
    private static final int[] CATEGORIES_PIRATE_BAY = {TorrentCategory.All, TorrentCategory.AllVideo,
            TorrentCategory.AllAudio, TorrentCategory.Ebooks, TorrentCategory.AllApplication};
    private static final String[] CATEGORIES_PIRATEIRO = {"", "video", "audio", "ebook", "software"};

    /**
     * 1377x: typed 0 is the plain search page, typed 1 the category search for the type.
     */
    public static String buildUrl(int link, int typed, String keyword, int type) throws UnsupportedEncodingException {
        String base = LINKS_1377X[link];
        keyword = URLEncoder.encode(keyword, "utf-8");
        if (typed == 0) {
            return base + "/search/" + keyword + "/1/";
        }
        return base + "/category-search/" + keyword + "/" + CATEGORIES_1377X[type] + "/1/";
    }

    /**
     * Pirate Bay: the search page, first page, default order, in the type's category.
     */
    public static String buildUrl1(int link, String keyword, int type) throws UnsupportedEncodingException {
        return LINKS_PIRATE_BAY[link] + "/search/" + URLEncoder.encode(keyword, "utf-8") + "/0/99/" + CATEGORIES_PIRATE_BAY[type];
    }

    /**
     * pirateiro: the search page for the keyword, narrowed to the type's category unless it is all.
     */
    public static String buildUrl2(String keyword, int type) throws UnsupportedEncodingException {
        String url = "https://pirateiro.com/torrents/?search=" + URLEncoder.encode(keyword, "utf-8");
        return type == 0 ? url : url + "&category=" + CATEGORIES_PIRATEIRO[type];
    }
}
