package com.vallelor.vallambermat.Adapter;

/**
 * One profile in a profile list.
 */
public class ProfileListAdapter extends ProfileRow {
}
