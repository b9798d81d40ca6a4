/*
 * Mutable record of one search-result row, filled field by field by Jpa.Search; Leechers stays 0
 * when its cell fails to parse.
 */
package com.dralalia.moviedownloader.jpa;

public class Torrent {
    public String CategoryParent;
    public String Category;
    public String Name;
    public String Link;
    public String Magnet;
    public boolean VIP;
    public boolean Trusted;
    public String Size;
    public String Uploaded;
    public String Uled;
    public int Seeds;
    public int Leechers;
    public String ImdbID;
    public String CoverImage;
}
