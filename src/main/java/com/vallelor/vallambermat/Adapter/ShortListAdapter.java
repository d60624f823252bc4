package com.vallelor.vallambermat.Adapter;

/**
 * One profile in the user's shortlist; sid is the shortlist entry id.
 */
public class ShortListAdapter extends ProfileRow {

    private String sid;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }
}
