package com.vallelor.vallambermat.Adapter;

/**
 * One profile in the list of users who liked this user.
 */
public class LikeListAdapter extends ProfileRow {
}
