package com.vallelor.vallambermat.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

/**
 * The actions on a member that cards and profile screens share: like, shortlist, message, remove from the
 * shortlist and mark one's own account. Each posts to its endpoint and shows the answer's message.
 */
public class btnClick {

    public static void likes(String userId, String profileId, Context context) {
        post(Urls.Likes, new Answer(context), "userid", userId, "profileid", profileId);
    }

    public static void shortlist(String userId, String profileId, Context context) {
        post(Urls.ShortlistProfile, new Answer(context), "userid", userId, "profileid", profileId);
    }

    /** Asks for the text of a message to the member, then sends it. */
    public static void message(final String userId, final String profileId, final Context context, String name, String image) {
        final EditText ETmessage = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("Message to " + name)
                .setView(ETmessage)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(Urls.MsgSent, new Answer(context), "userid", userId, "profileid", profileId,
                                "message", ETmessage.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** On "Success" the open shortlist screen loads its rows again, as when it opens. */
    public static void delete(String shortlistId, final Context context) {
        post(Urls.ShortlistDelete, new Answer(context) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                if (response.optString("message").equals("Success")) {
                    ((Activity) context).recreate();
                }
            }
        }, "s_id", shortlistId);
    }

    /** Marks the account as a success ("1") or active again ("0"). */
    public static void success(String userId, String flag, Context context) {
        post(Urls.Success_rate, new Answer(context), "userid", userId, "success", flag);
    }

    /** Posts the fields (name, value, name, value, ...) and shows the answer. */
    private static void post(String url, Answer answer, String... fields) {
        ANRequest.MultiPartBuilder request = AndroidNetworking.upload(url);
        for (int i = 0; i < fields.length; i += 2) {
            request.addMultipartParameter(fields[i], fields[i + 1]);
        }
        request.setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(answer);
    }

    /** Shows the answer's message, or the error. */
    private static class Answer implements JSONObjectRequestListener {
        private final Context context;

        Answer(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(JSONObject response) {
            Toast.makeText(context, response.optString("message"), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(ANError anError) {
            Toast.makeText(context, "UNSUCCESSFUL :  ERROR IS : \n" + anError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
