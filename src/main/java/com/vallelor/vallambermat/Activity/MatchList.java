/*
 * Gives PagedList the match-list layout, a URL for this user, a MatchListRecyclerview adapter and
 * a mapper from each JSON object to a MatchListAdapter row.
 */
package com.vallelor.vallambermat.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.vallambermat.Adapter.MatchListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.MatchListRecyclerview;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members of the other gender and my own caste (matchlist.php), page by page.
 */
public class MatchList extends PagedList<MatchListAdapter> {

    @Override
    int layout() {
        return R.layout.activity_match_list;
    }

    @Override
    String url() {
        // The id is wrapped in single quotes, and PagedList appends the page number, for example
        // "...?userid='42'&page=1".
        return Urls.Matchlist+"?userid='"+Userid+"'"+"&page=";
    }

    @Override
    RecyclerView.Adapter adapter(List<MatchListAdapter> rows) {
        return new MatchListRecyclerview(rows, this);
    }

    @Override
    MatchListAdapter row(JSONObject json) throws JSONException {
        // getString throws JSONException on any missing key, and PagedList then skips only that
        // row.
        MatchListAdapter androidVersion = new MatchListAdapter();
        androidVersion.setId(json.getString("id"));
        androidVersion.setName(json.getString("name"));
        androidVersion.setDob(json.getString("dob"));
        androidVersion.setImage(json.getString("image"));
        androidVersion.setQualify(json.getString("qualification"));
        androidVersion.setOccupation(json.getString("occupation"));
        androidVersion.setPoint(json.getString("point"));
        return androidVersion;
    }
}
