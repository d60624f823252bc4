package com.vallelor.vallambermat.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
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
        AndroidNetworking.upload(Urls.Likes)
                .addMultipartParameter("userid", userId)
                .addMultipartParameter("profileid", profileId)
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new Answer(context));
    }

    public static void shortlist(String userId, String profileId, Context context) {
        AndroidNetworking.upload(Urls.ShortlistProfile)
                .addMultipartParameter("userid", userId)
                .addMultipartParameter("profileid", profileId)
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new Answer(context));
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
                        AndroidNetworking.upload(Urls.MsgSent)
                                .addMultipartParameter("userid", userId)
                                .addMultipartParameter("profileid", profileId)
                                .addMultipartParameter("message", ETmessage.getText().toString())
                                .setTag("MYSQL_UPLOAD")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new Answer(context));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void delete(String shortlistId, Context context) {
        AndroidNetworking.upload(Urls.ShortlistDelete)
                .addMultipartParameter("s_id", shortlistId)
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new Answer(context));
    }

    /** Marks the account as a success ("1") or active again ("0"). */
    public static void success(String userId, String flag, Context context) {
        AndroidNetworking.upload(Urls.Success_rate)
                .addMultipartParameter("userid", userId)
                .addMultipartParameter("success", flag)
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new Answer(context));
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
