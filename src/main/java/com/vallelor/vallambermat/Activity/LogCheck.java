/*
 * Checks the phone number and password saved in shared preferences against the server when the
 * screen opens, then routes the user. onCreate reads both values, starts the request through
 * jsonrequest and shows a modal progress dialog that the response or error callback dismisses.
 * When the reply holds a row, its profile fields are copied into the same preferences and
 * Dashboard opens. An empty reply or any network error sends the user to RegisterPrimary instead.
 * Each of these paths finishes this screen, so back does not return to it.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogCheck extends AppCompatActivity {

    private RequestQueue requestQueue;
    private JsonArrayRequest request;

    /**
     * Filled from the server row; Two, Three and Four are saved under the keys regtwo, regthree
     * and reghoroscope.
     */
    String Name,ImageUrl,Gender,Userid,PhoneNumber,Point,Mail;
    String Activatecheck,Password,Mypassword,Two,Three,Four;

    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_log_check);
        getSupportActionBar().hide();
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        // Both fall back to "0" when nothing was saved, and that value is still sent to the
        // server.
        PhoneNumber = AppData.getString("phone", "0");
        Mypassword = AppData.getString("password", "0");

        // The request is queued before the dialog exists; Volley posts its callbacks to the main
        // thread, so they run only after onCreate returns and progressDialog has been set.
        jsonrequest();
        // The last argument makes the dialog impossible for the user to cancel, so only a callback
        // closes it.
        progressDialog = ProgressDialog.show(LogCheck.this,"Chech User Data","Please Wait",false,false);

    }

    void jsonrequest() {
        // Both values are percent-encoded with Uri.encode and wrapped in single quotes in the
        // query string; a phone of "+91 98" is sent as "%2B91%2098".
        request = new JsonArrayRequest(Urls.LogCheck+"?phone='" + Uri.encode(PhoneNumber) + "'&password='" + Uri.encode(Mypassword) + "'",

                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // The server answers no row when the phone and password don't match a member.
                        if (response.length() == 0) {
                            progressDialog.dismiss();
                            Toast.makeText(LogCheck.this, "Password Does not Match", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(LogCheck.this, RegisterPrimary.class));
                            finish();
                        }
                        // An empty reply skips this loop entirely; every row present is handled
                        // the same way.
                        for (int i = 0; i < response.length(); i++) {

                            JSONObject  jsonObject = null;
                            try {
                                // Dismissing a dialog that is no longer showing does nothing, so
                                // calling this once per row is harmless.
                                progressDialog.dismiss();
                                // getString throws JSONException for any missing key, which jumps
                                // to the catch before anything is saved; the dialog is already
                                // gone and the screen stays open.
                                jsonObject = response.getJSONObject(i);

                                Name =  jsonObject.getString("name");
                                ImageUrl =  jsonObject.getString("image");
                                Activatecheck =  jsonObject.getString("active");
                                Gender =  jsonObject.getString("gender");
                                Userid =  jsonObject.getString("id");
                                Password =  Mypassword; // the server checks it and does not send it
                                Two =  jsonObject.getString("two");
                                Three =  jsonObject.getString("three");
                                Four =  jsonObject.getString("four");
                                Point =  jsonObject.getString("point");
                                Mail =  jsonObject.getString("mail");


                                 if (Mypassword.equals(Password)) {

                                    AppDataEditor.putString("name", Name);
                                    AppDataEditor.putString("image", ImageUrl);
                                    AppDataEditor.putString("gender", Gender);
                                    AppDataEditor.putString("password", Password);
                                    AppDataEditor.putString("id", Userid);
                                    AppDataEditor.putString("mail", Mail);
                                    AppDataEditor.putString("phone", PhoneNumber);
                                    AppDataEditor.putString("regtwo", Two);
                                    AppDataEditor.putString("regthree", Three);
                                    AppDataEditor.putString("reghoroscope", Four);
                                    AppDataEditor.putString("point", Point);
                                    AppDataEditor.putString("Active", Activatecheck);
                                    // commit writes all these keys in one synchronous step before
                                    // Dashboard is started.
                                    AppDataEditor.commit();
                                    Intent it = new Intent(LogCheck.this, Dashboard.class);
                                    startActivity(it);
                                    finish();}

                                else
                                {
                                    Toast.makeText(LogCheck.this, "Password Does not Match", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                 }

                        }

                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, including a timeout or lost connection, leads to
                        // registration rather than a retry.
                        progressDialog.dismiss();
                        Intent it = new Intent(LogCheck.this, RegisterPrimary.class);
                        startActivity(it);
                        finish();
                    }
                });

        // A new request queue is created on each call to jsonrequest.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

}
