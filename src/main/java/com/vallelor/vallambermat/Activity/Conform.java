/*
 * Lets the user confirm spending one point to unlock another member's profile. onCreate reads the
 * user id from shared preferences and the profile name, image and id from the intent extras. It
 * then starts a Volley request that fills Remaining and Available from the first element of the
 * returned JSON array. The open button either reveals the yes/no buy panel or goes straight to
 * ProfileBaseView, depending on Available. The yes button calls UploadFunction to spend a point,
 * or sends the user to Buy when the balance is not positive. Both handlers read fields that only
 * the fetch fills, so their behaviour depends on that response having arrived.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conform extends AppCompatActivity {

    ImageView IVimage, IVback;
    TextView TVname;
    Button BTopen, BTyes, BTno;
    LinearLayout LLbuy;
    /**
     * Webaddress is built once in onCreate from the stored user id and the profile id passed in
     * the intent.
     */
    String Webaddress, UserId, Name, ProfileID;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;

    private RequestQueue requestQueue;
    private JsonArrayRequest request;
    /**
     * Point balance as text from the server, parsed to an int only when yes is tapped.
     */
    String Remaining;
    String Image;
    /**
     * profile_count and Profile_Remaining hold the balance after one point is spent; the text form
     * is what gets uploaded.
     */
    int profile_count = 0;
    String Profile_Remaining;
    ProgressDialog progressDialog;

    /**
     * Server flag read by the open button: "0" shows the buy panel, any other non-null value opens
     * the profile directly.
     */
    String Available;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_conform);
        getSupportActionBar().hide();

        IVback = findViewById(R.id.back);
        IVback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        // When no id has been stored, the default "no" is used as the user id in both the query
        // and the upload.
        UserId = AppData.getString("id", "no");


        IVimage = findViewById(R.id.IVimage);

        TVname = findViewById(R.id.TVname);

        BTno = findViewById(R.id.BTno);
        LLbuy = findViewById(R.id.LLbuy);

        BTopen = findViewById(R.id.BTopen);
        BTyes = findViewById(R.id.BTyes);


        Name = getIntent().getExtras().getString("name");
        Image = getIntent().getExtras().getString("image");
        ProfileID = getIntent().getExtras().getString("id");
        // For user U and profile P this yields conform_profile followed by ?id=U&pid=P.
        Webaddress = Urls.conform_profile+"?id=" + UserId+"&pid="+ProfileID;

        // Fetches the user's remaining points and whether this profile is already unlocked
        request = new JsonArrayRequest(Webaddress, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                JSONObject jsonObject = null;

                try {
                    // Only the first array element is read. A missing element or key throws
                    // JSONException, which is caught here, so the fields keep their earlier values
                    // (null on first load).
                    jsonObject = response.getJSONObject(0);
                    Remaining = jsonObject.getString("point");
                    Available = jsonObject.getString("available");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // The queue is created per activity and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

        BTno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



       BTyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int remainingPoints = Integer.parseInt(Remaining);

                // Example: Remaining "3" gives profile_count 2, sent as "2". Remaining "0" gives
                // -1, but the else branch then goes to Buy, so that value is never uploaded.
                profile_count = remainingPoints - 1;

                Profile_Remaining = String.valueOf(profile_count);

                if (remainingPoints>0) {


                    UploadFunction(Profile_Remaining);

                } else {
                    // finish() follows startActivity so that back from Buy does not return to this
                    // confirmation screen.
                    startActivity(new Intent(Conform.this, Buy.class));
                    finish();
                    Toast.makeText(Conform.this,getResources().getString(R.string.you_dont_have_points_to_view_profile),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        TVname.setText(""+Name);

        // The logo drawable serves both while loading and when the image URL fails.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);

        Glide.with(this)
                .load(Urls.profile_image + Image)
                .apply(requestOptions)
                .into(IVimage);


        BTopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Putting the constant first lets a null Available fall through without an
                // exception. Until the fetch succeeds, neither branch runs and the tap does
                // nothing.
                if ("0".equals(Available)) {
                    LLbuy.setVisibility(View.VISIBLE);
                    BTopen.setVisibility(View.GONE);
                } else if (Available != null) {
                    Intent intent = new Intent(Conform.this, ProfileBaseView.class);
                    intent.putExtra("pid",ProfileID);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    finish();
                }
            }
        });





    }

    /**
     * Posts the new balance as "operation", together with the user id, profile id and a fixed
     * function name. The dialog is created non-cancelable, so it blocks the screen until
     * onResponse or onError dismisses it. Any response that carries a "message" leads to
     * ProvileView: "Success" shows the added toast, and any other text shows "Already Exists".
     */
    public void UploadFunction(final String remaining) {
        progressDialog = ProgressDialog.show(Conform.this, "Data Uploading", "Please Wait", false, false);
        AndroidNetworking.upload(Urls.ReduceProfileCount)
                .addMultipartParameter("operation", remaining)
                .addMultipartParameter("userid", UserId)
                .addMultipartParameter("profileid", ProfileID)
                .addMultipartParameter("function", "reduceprofile")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissing before inspecting the response means every branch, including
                        // the exception and null cases below, leaves the screen usable.
                        progressDialog.dismiss();
                        if (response != null) {
                            try {
                                String message = response.get("message").toString();
                                if (message.equalsIgnoreCase("Success")){
                                    Toast.makeText(Conform.this, "Profile Added to your Account. ", Toast.LENGTH_LONG).show();


                                    Intent intent = new Intent(Conform.this, ProvileView.class);
                                    intent.putExtra("pid",ProfileID);
                                    startActivity(intent);
                                    finish();
                                }
                                else{

                                    Toast.makeText(Conform.this, "Already Exists", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(Conform.this, ProvileView.class);
                                    intent.putExtra("pid",ProfileID);
                                    startActivity(intent);

                                    finish();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(Conform.this, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Conform.this, "NULL RESPONSE. May be Network Error ", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        // String.valueOf keeps the toast text non-null even when the error carries
                        // no message.
                        String errmsg = String.valueOf(anError.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(Conform.this, "UNSUCCESSFUL :  ERROR IS : \n" + errmsg, Toast.LENGTH_LONG).show();

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts the dispatcher threads created in onCreate, so queued requests
        // are no longer processed for this destroyed activity.
        requestQueue.stop();
        super.onDestroy();
    }
}
