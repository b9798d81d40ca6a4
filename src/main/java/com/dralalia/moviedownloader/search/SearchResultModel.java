package com.dralalia.moviedownloader.search;

/**
 * Element type of Helper.searchResultModelsList.
 */
public class SearchResultModel {
}
