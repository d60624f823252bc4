/*
 * Gives PagedList the profile-list layout, a URL filtered by gender, a ProfileListRecyclerview
 * adapter and a mapper from each JSON object to a ProfileListAdapter row.
 */
package com.vallelor.vallambermat.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.vallambermat.Adapter.ProfileListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.ProfileListRecyclerview;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members of the other gender (profile_list.php), page by page, unless the caller names a gender.
 */
public class ProfileList extends PagedList<ProfileListAdapter> {

    @Override
    int layout() {
        return R.layout.activity_profile_list;
    }

    @Override
    String url() {
        // A "gender" extra from the caller is used exactly as given.
        String listGender = getIntent().getStringExtra("gender");
        if (listGender == null) {
            // Any stored gender other than "female", including the "0" fallback, lists "female";
            // stored "female" lists "male".
            listGender = Gender.equals("female") ? "male" : "female";
        }
        // For example: "...?userid='42'&gender='male'&page=", and PagedList appends the page
        // number.
        return Urls.Profile_list+"?userid='"+Userid+"'"+"&gender='"+listGender+"'"+"&page=";
    }

    @Override
    RecyclerView.Adapter adapter(List<ProfileListAdapter> rows) {
        return new ProfileListRecyclerview(rows, this);
    }

    @Override
    ProfileListAdapter row(JSONObject json) throws JSONException {
        // All eleven keys must be present, with "qualification" going to setQualify; one missing
        // key drops only this row.
        ProfileListAdapter androidVersion = new ProfileListAdapter();
        androidVersion.setId(json.getString("id"));
        androidVersion.setName(json.getString("name"));
        androidVersion.setDob(json.getString("dob"));
        androidVersion.setCity(json.getString("city"));
        androidVersion.setImage(json.getString("image"));
        androidVersion.setImage2(json.getString("image2"));
        androidVersion.setImage3(json.getString("image3"));
        androidVersion.setImage4(json.getString("image4"));
        androidVersion.setQualify(json.getString("qualification"));
        androidVersion.setOccupation(json.getString("occupation"));
        androidVersion.setPoint(json.getString("point"));
        return androidVersion;
    }
}
