package com.vallelor.vallambermat.Adapter;

/**
 * One profile in the user's match list.
 */
public class MatchListAdapter extends ProfileRow {
}
