/*
 * Shows a partial view of another member's profile, chosen by the "pid" extra, and gates the full
 * profile behind a points check. onCreate reads the signed-in user id from shared preferences and
 * sends one request that fills Remaining and Available. It then calls MenList, which loads the
 * profile: some fields are filled from the JSON and the rest are set to "Locked". The two requests
 * run on separate queues and finish in any order, so the Open and Yes handlers use whatever
 * Remaining and Available hold when tapped. Open either goes straight to ProvileView or shows the
 * buy panel, and Yes spends a point through UploadFunction before opening ProvileView.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
import com.vallelor.vallambermat.Utils.btnClick;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileBaseView extends AppCompatActivity {

    TextView TVprecentplace,TVposition,TVfamilyname,TVheight,TVweight,TVname,TVuserid,TVincome,TVsister,
            TVfathername,TVmrgstatus,TVfield,TVmarriedbrother,TVmothername,TVkelai3,TVkelai4,TVkelai5,TVfamilytype,TVkelai2,TVkelai1,TVoccupation,
            TVfatheralive,TVworking,TVmarriedsister,TVmotheralive,TVqualification,TVgod,TVdiet,TVage,TVfamilystatus,TVbrothers
            ,TVmotheroccu,TVnativeplace,TVphysical,TVdob,TVphone,TVwhatsappnumber,TVcity,TVaddress,TVprofileid,TVbatch
            ,TVwomengod,TVfatheroccu,TVmothertongue,TVsmoke,TVdrink;

    LinearLayout LLbuy,LLerror;

    CoordinatorLayout LLmain;

    /**
     * Every field here starts null and is filled only by the two network responses or the intent,
     * so click handlers that read them before the responses arrive see null.
     */
    String ProfileID,webpasss,WebHoro,UserId,ProUserid,Timage,Tname,Image1,Image2,Image3,Image4,Remaining,Profile_Remaining,Available,Call;
    private RequestQueue requestQueue,requestQueue_men;
    private JsonArrayRequest request_men;
    ProgressDialog progressDialog;
    ImageView IVimage1;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    String Webaddress;
    ImageButton back;
    Button BTcall,BTopen,BTmessage,BTshortlist,BTyes,BTno;
    /**
     * Read once when the activity is built; MenList subtracts the birth year from this year to get
     * the age.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    /**
     * Holds Remaining minus one, computed in the Yes handler before the points check.
     */
    int profile_count =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_profile_base_view);
        getSupportActionBar().hide();

        // Falls back to the literal "no" when no id is stored, and that value is then used
        // unchanged in the request URL and the upload parameters.
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        UserId = AppData.getString("id","no");

        Bundle bundle = getIntent().getExtras();
        // Assumes the launching intent always carries extras with a "pid" string.
        ProfileID = bundle.getString("pid");

        // The profile and horoscope URLs are built by appending the raw profile id to fixed
        // endpoint prefixes.
        webpasss = Urls.View_profile + ProfileID;
        WebHoro =  Urls.View_horo + ProfileID;

        Webaddress = Urls.conform_profile+"?id="+UserId+"&pid="+ProfileID;

        // The first object of the returned array is expected to carry "point" and "available" as
        // strings, which later drive the Yes and Open handlers.
        JsonArrayRequest request = new JsonArrayRequest(Webaddress, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    // An empty array makes getJSONObject(0) throw a JSONException, which is caught
                    // here, so Remaining and Available stay null.
                    JSONObject json = response.getJSONObject(0);
                    Remaining = json.getString("point");
                    Available = json.getString("available");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, which also leaves Remaining and Available null, so Open then
            // does nothing.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Kept in a field so onDestroy can stop it together with the profile queue.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

        LLmain = findViewById(R.id.LLmain) ;
        LLerror = findViewById(R.id.LLerror);

        TVprecentplace = findViewById(R.id.TVprecentplace);
        TVfamilyname = findViewById(R.id.TVfamilyname);
        TVposition = findViewById(R.id.TVposition);
        TVheight  = findViewById(R.id.TVheight);
        TVweight  = findViewById(R.id.TVweight);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        IVimage1 = findViewById(R.id.IVimage1);

        TVname = findViewById(R.id.TVname);
        TVbatch = findViewById(R.id.TVbatch);
        TVuserid = findViewById(R.id.TVuserid);
        TVincome = findViewById(R.id.TVincome);
        TVsister = findViewById(R.id.TVsister);
        TVfatheroccu = findViewById(R.id.TVfatheroccu);
        TVwomengod = findViewById(R.id.TVwomengod);
        TVfathername = findViewById(R.id.TVfathername);
        TVmrgstatus = findViewById(R.id.TVmrgstatus);
        TVfield = findViewById(R.id.TVfield);
        TVmarriedbrother = findViewById(R.id.TVmarriedbrother);
        TVmothername = findViewById(R.id.TVmothername);
        TVkelai3 = findViewById(R.id.TVkelai3);
        TVkelai4 = findViewById(R.id.TVkelai4);
        TVkelai5 = findViewById(R.id.TVkelai5);
        TVfamilytype = findViewById(R.id.TVfamilytype);
        TVkelai2 = findViewById(R.id.TVkelai2);
        TVkelai1 = findViewById(R.id.TVkelai1);
        TVoccupation = findViewById(R.id.TVoccupation);
        TVfatheralive = findViewById(R.id.TVfatheralive);
        TVworking = findViewById(R.id.TVworking);
        TVmarriedsister = findViewById(R.id.TVmarriedsister);
        TVmotheralive = findViewById(R.id.TVmotheralive);
        TVqualification = findViewById(R.id.TVqualification);
        TVgod = findViewById(R.id.TVgod);
        TVdiet = findViewById(R.id.TVdiet);
        TVage = findViewById(R.id.TVage);
        TVfamilystatus = findViewById(R.id.TVfamilystatus);
        TVbrothers  = findViewById(R.id.TVbrothers);
        TVmotheroccu  = findViewById(R.id.TVmotheroccu );
        TVnativeplace = findViewById(R.id.TVnativeplace);
        TVphysical = findViewById(R.id.TVphysical);
        TVdob = findViewById(R.id.TVdob);
        TVphone = findViewById(R.id.TVphonenumber);
        TVwhatsappnumber = findViewById(R.id.TVwhatsappnumber);
        TVcity = findViewById(R.id.TVcity);
        TVaddress = findViewById(R.id.TVaddress);
        TVprofileid = findViewById(R.id.TVprofid);
        TVmothertongue = findViewById(R.id.TVmothertongue);
        TVsmoke = findViewById(R.id.TVsmoke);
        TVdrink = findViewById(R.id.TVdrink);

        // Set from the intent's id rather than the response, so the label shows even if the
        // profile request fails.
        TVprofileid.setText("ID : VM0"+ProfileID);

        BTcall = findViewById(R.id.BTcall);
        BTopen = findViewById(R.id.BTopen);
        BTmessage = findViewById(R.id.BTsms);
        BTshortlist = findViewById(R.id.BTshortlist);
        BTyes = findViewById(R.id.BTyes);
        BTno = findViewById(R.id.BTno);
        LLbuy = findViewById(R.id.LLbuy);
        // Stays hidden until Open is tapped while Available is "0".
        LLbuy.setVisibility(View.GONE);

        // Called only after every view is bound, because its response callback writes straight
        // into these views.
        MenList(webpasss);

        BTcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call is filled by the MenList response; before that, string concatenation shows
                // " null".
                Toast.makeText(ProfileBaseView.this," "+Call,Toast.LENGTH_SHORT).show();
            }
        });

        IVimage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image names and the profile's user id come from val, so they are null if the
                // profile has not loaded.
                Intent i = new Intent(ProfileBaseView.this,ImageFullView.class);
                i.putExtra("id",ProUserid);
                i.putExtra("image",Image1);
                i.putExtra("image2",Image2);
                i.putExtra("image3",Image3);
                i.putExtra("image4",Image4);
                startActivity(i);
            }
        });

        BTmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the signed-in id together with the viewed profile's user id, name and
                // main image, all captured by val.
                btnClick.message(UserId,ProUserid,ProfileBaseView.this,Tname,Timage);
            }
        });

        BTshortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick.shortlist(UserId,ProUserid,ProfileBaseView.this);
            }
        });

        BTopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constant goes first, so a null Available is safe here. "0" swaps the Open
                // button for the buy panel. Any other non-null value, such as "1", opens
                // ProvileView with the same pid and closes this screen. Null, meaning the confirm
                // request has not returned or has failed, does nothing.
                if ("0".equals(Available)){
                    LLbuy.setVisibility(View.VISIBLE);
                    BTopen.setVisibility(View.GONE);
                }else if (Available != null) {
                    Intent i = new Intent(ProfileBaseView.this,ProvileView.class);
                    i.putExtra("pid",ProfileID);
                    startActivity(i);
                    finish();
                }

            }
        });

        BTno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the Open branch, hiding the panel and restoring the Open button.
                LLbuy.setVisibility(View.GONE);
                BTopen.setVisibility(View.VISIBLE);
            }
        });

        BTyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: Remaining "3" gives val 3 and profile_count 2, so "2" is sent to
                // UploadFunction. Remaining "0" gives val 0, so the user is sent to PackList
                // instead and the decremented -1 is never sent.
                int val = Integer.parseInt(Remaining);
                profile_count = val - 1;
                Profile_Remaining =String.valueOf(profile_count);

                if(val>0){
                    UploadFunction(Profile_Remaining);
                }else{
                    Intent i = new Intent(ProfileBaseView.this,PackList.class);
                    startActivity(i);
                    finish();
                    Toast.makeText(ProfileBaseView.this,getResources().getString(R.string.you_dont_have_points_to_view_profile),Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void MenList(String webpass) {
        // Not cancelable by back or an outside tap; both the success and the error callbacks
        // dismiss it.
        progressDialog = ProgressDialog.show(ProfileBaseView.this,"Loading","Please Wait",false,false);
        request_men = new JsonArrayRequest(webpass, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                // Each object writes into the same views, so if the array holds several objects
                // the last one wins.
                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject json = response.getJSONObject(i);

                        // Fields shown as "Locked" are filled with a literal placeholder rather
                        // than a JSON value; only the fields read with getString reveal data here.
                        TVprecentplace.setText("Locked");
                        TVposition.setText(json.getString("position"));
                        TVname.setText(json.getString("name"));
                        // Prefixes the id from the response with a fixed string, the same one used
                        // for TVprofileid.
                        TVuserid.setText("VM0"+json.getString("id"));
                        TVincome.setText(json.getString("income"));
                        TVsister.setText("Locked");
                        TVfatheroccu.setText("Locked");
                        TVwomengod.setText("Locked");
                        TVfathername.setText("Locked");
                        TVmrgstatus.setText(json.getString("marriage_status"));
                        TVfield.setText(json.getString("field"));
                        TVmarriedbrother.setText("Locked");
                        TVmothername.setText("Locked");
                        TVfamilyname.setText("Locked");
                        TVkelai3.setText("Locked");
                        TVkelai4.setText("Locked");
                        TVkelai5.setText("Locked");
                        TVfamilytype.setText("Locked");
                        TVkelai2.setText("Locked");
                        TVkelai1.setText("Locked");
                        TVoccupation.setText(json.getString("occupation"));
                        TVfatheralive.setText("Locked");
                        TVworking.setText(json.getString("working_place"));
                        TVmarriedsister.setText("Locked");
                        TVmotheralive.setText("Locked");
                        TVqualification.setText(json.getString("qualification"));
                        TVgod.setText("Locked");
                        TVdiet.setText(json.getString("diet"));
                        TVheight.setText(json.getString("height"));
                        TVweight.setText(json.getString("weight"));
                        TVfamilystatus.setText("Locked");
                        TVbrothers.setText("Locked");
                        TVmotheroccu.setText("Locked");
                        TVnativeplace.setText("Locked");
                        TVphysical.setText(json.getString("physical"));
                        TVdob.setText(json.getString("dob"));
                        TVphone.setText("Locked");
                        TVwhatsappnumber.setText("Locked");
                        TVcity.setText("Locked");
                        TVaddress.setText("Locked");
                        TVmothertongue.setText(json.getString("mothertongue"));
                        TVsmoke.setText(json.getString("smoke"));
                        TVdrink.setText(json.getString("drink"));
                        // Stored but never shown on screen; only the Call button's toast reads it.
                        Call = json.getString("phone");
                        // Age from the birth year in the last four characters of dob; left blank when dob does not end in a year
                        String dob = json.getString("dob");
                        if (dob.matches(".*\\d{4}")) {
                            String dobYear = dob.substring(dob.length() - 4);
                            int birth = Integer.parseInt(dobYear);
                            // Counts calendar years only, ignoring month and day, so the age can
                            // be one year high before the birthday in the current year.
                            int age = year - birth;
                            TVage.setText(age+" Years");
                        }


                        // Example: "5" shows the batch label, while "0" or a negative value hides
                        // it.
                        int BatchVal = Integer.parseInt(json.getString("point"));
                        if(BatchVal > 0){
                            TVbatch.setVisibility(View.VISIBLE);
                        }else {
                            TVbatch.setVisibility(View.GONE);
                        }

                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.centerCrop();
                        // The same drawable serves as the loading placeholder and the failure
                        // image.
                        requestOptions.placeholder(R.drawable.logoban);
                        requestOptions.error(R.drawable.logoban);
                        Glide.with(ProfileBaseView.this).load(Urls.profile_image+json.getString("image")).apply(requestOptions).into(IVimage1);
                        // Stores the image names, the profile's user id and the name for the
                        // image, message and shortlist handlers; the first image is passed twice,
                        // once as image1 and once as the message thumbnail.
                        val(json.getString("image"),json.getString("image2"),json.getString("image3"),json.getString("image4"), json.getString("id"),json.getString("name"),json.getString("image"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Swaps the main layout for the error layout, so a failed load leaves no partial
                // profile on screen.
                LLerror.setVisibility(View.VISIBLE);
                LLmain.setVisibility(View.GONE);
                progressDialog.dismiss();
            }
        });

        requestQueue_men = Volley.newRequestQueue(ProfileBaseView.this);
        requestQueue_men.add(request_men);

    }

    /**
     * Copies the response values into the fields that the click handlers read after MenList's
     * callback runs.
     */
    public void val(String image1, String image2,String image3,String image4,String userId,String name,String image){
        Image1 = image1;
        Image2 = image2;
        Image3 = image3;
        Image4 = image4;
        ProUserid = userId;
        Tname = name;
        Timage = image;
    }

    /**
     * Sends the already decremented count as "operation", along with both ids and a fixed function
     * name, as a multipart upload. Whether "message" equals "Success" (case ignored) or not,
     * ProvileView is opened and this screen closes; the two cases differ only in their toast. A
     * response without "message" throws inside the try, so the user stays here and sees the
     * exception text.
     */
    public void UploadFunction(String remaining) {
        AndroidNetworking.upload(Urls.ReduceProfileCount)
                .addMultipartParameter("operation",remaining)
                .addMultipartParameter("userid",UserId)
                .addMultipartParameter("profileid",ProfileID)
                .addMultipartParameter("function","reduceprofile")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response != null) {

                            try {

                                if (response.get("message").toString().equalsIgnoreCase("Success")) {

                                    Toast.makeText(ProfileBaseView.this, "Profile Added to your Account. ", Toast.LENGTH_LONG).show();

                                    Intent i = new Intent(ProfileBaseView.this,ProvileView.class);
                                    i.putExtra("pid",ProfileID);
                                    startActivity(i);
                                    finish();

                                } else {
                                    Toast.makeText(ProfileBaseView.this, "Already Exists", Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(ProfileBaseView.this,ProvileView.class);
                                    i.putExtra("pid",ProfileID);
                                    startActivity(i);
                                    finish();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ProfileBaseView.this, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                        else Toast.makeText(ProfileBaseView.this, "NULL RESPONSE. May be Network Error ", Toast.LENGTH_LONG).show();
                    }

                    // On a network failure the screen stays open with the buy panel still visible,
                    // so Yes can be tapped again.
                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                        String ERROR = String.valueOf(error.getMessage());
                        Toast.makeText(ProfileBaseView.this, "UNSUCCESSFUL :  ERROR IS : \n" + ERROR, Toast.LENGTH_LONG).show();
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Closes the screen the same way as the toolbar back button.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Both queues are non-null here because onCreate creates the first one and then calls
        // MenList, which creates the second.
        requestQueue.stop();
        requestQueue_men.stop();
        super.onDestroy();
    }
}
