/*
 * Holds the torrent site base address and the browser user agent that ImageSearch's requests send.
 */
package com.dralalia.moviedownloader.jpa;

public class Constants {
    public static final String Url = "http://thepiratebay.org";
    public static final String UserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
}
