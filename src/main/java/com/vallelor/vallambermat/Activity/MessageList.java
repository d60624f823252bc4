/*
 * Gives PagedList the message-list layout, a URL for this user, a MessageRecyclerview adapter and
 * a mapper from each JSON object to a MessageAdapter row.
 */
package com.vallelor.vallambermat.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.vallambermat.Adapter.MessageAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.MessageRecyclerview;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messages I sent and received (messagelist.php), page by page; a row opens its thread.
 */
public class MessageList extends PagedList<MessageAdapter> {

    @Override
    int layout() {
        return R.layout.activity_message_list;
    }

    @Override
    String url() {
        // The id is wrapped in single quotes, and PagedList appends the page number after "page=",
        // for example "...&page=2".
        return Urls.MessageList+"?userid='"+Userid+"'"+"&page=";
    }

    @Override
    RecyclerView.Adapter adapter(List<MessageAdapter> rows) {
        return new MessageRecyclerview(rows, this);
    }

    @Override
    MessageAdapter row(JSONObject json) throws JSONException {
        // All eleven keys must be present; if one is missing, only this row is dropped and the
        // rest of the page still loads.
        MessageAdapter androidVersion = new MessageAdapter();
        androidVersion.setM_id(json.getString("m_id"));
        androidVersion.setUser_id(json.getString("user_id"));
        androidVersion.setProfile_id(json.getString("profile_id"));
        androidVersion.setMessage(json.getString("message"));
        androidVersion.setSend_date(json.getString("send_date"));
        androidVersion.setName(json.getString("name"));
        androidVersion.setGender(json.getString("gender"));
        androidVersion.setCity(json.getString("city"));
        androidVersion.setImage(json.getString("image"));
        androidVersion.setTname(json.getString("tname"));
        androidVersion.setTimage(json.getString("timage"));
        return androidVersion;
    }
}
