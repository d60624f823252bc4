package com.vallelor.vallambermat.Adapter;

/**
 * One profile in the user's cart of chosen profiles.
 */
public class CartListAdapter extends ProfileRow {
}
