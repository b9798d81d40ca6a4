/*
 * Keeps one static, application-wide list of search result models.
 */
package com.dralalia.moviedownloader.search;

import java.util.ArrayList;

public class Helper {
  public static ArrayList<SearchResultModel> searchResultModelsList;
}
