/*
 * Compares BuildUrl's three builders with fixed expected addresses. The cases cover URL encoding
 * (a space becomes +, & becomes %26), the plain and category forms of buildUrl, and buildUrl2 with
 * and without a category.
 */
package com.dralalia.moviedownloader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BuildUrlTest {
    @Test
    public void buildsEachSitesSearchUrl() throws Exception {
        assertEquals("https://www.1377x.to/search/big+fish%26co/1/", BuildUrl.buildUrl(0, 0, "big fish&co", 0));
        assertEquals("https://www.1377x.is/category-search/big+fish/Apps/1/", BuildUrl.buildUrl(2, 1, "big fish", 4));
        // Type 3 is eBook, so the last path segment must be TorrentCategory.Ebooks, which is
        // expected here as 601.
        assertEquals("https://thepiratebay10.org/search/big+fish/0/99/601", BuildUrl.buildUrl1(1, "big fish", 3));
        assertEquals("https://pirateiro.com/torrents/?search=big+fish", BuildUrl.buildUrl2("big fish", 0));
        assertEquals("https://pirateiro.com/torrents/?search=big+fish&category=video", BuildUrl.buildUrl2("big fish", 1));
    }
}
