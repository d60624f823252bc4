package com.vallelor.vallambermat.Adapter;

/**
 * One profile in the search results.
 */
public class SearchListAdapter extends ProfileRow {
}
