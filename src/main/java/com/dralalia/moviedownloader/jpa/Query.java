package com.dralalia.moviedownloader.jpa;

/**
 * A search of the torrent site for one term, first page, default order, all categories.
 */
public class Query {
    private final String term;

    public Query(String term) {
        this.term = term;
    }

    public String TranslateToUrl() {
        return Constants.Url + "/search/" + term + "/0/99/" + TorrentCategory.All;
    }
}
