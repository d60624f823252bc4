/*
 * Shows one member's full profile and horoscope chart, both fetched as JSON, and offers call,
 * message, shortlist and full-image actions for that member. onCreate reads the viewer's id from
 * shared preferences and the profile id from the launching intent, and builds both request URLs by
 * appending that id. It binds every view, then calls MenList before HoroView, because MenList
 * creates the Volley queue that HoroView adds its request to. MenList's response fills the profile
 * views and, through val, the fields that the button and image handlers read later. Until that
 * response arrives, those fields are null. onDestroy stops the shared queue.
 */
package com.vallelor.vallambermat.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import androidx.core.app.ActivityCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.vallelor.vallambermat.Utils.btnClick;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvileView extends AppCompatActivity {
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    /**
     * Image names from the profile response, stored by val and passed to ImageFullView when the
     * photo is tapped.
     */
    String Image1, Image2, Image3, Image4;
    TextView TVprecentplace, TVposition, TVheight, TVweight, TVlagnam;
    TextView TVname, TVfamilyname, TVuserid, TVtob, TVincome, TVrasi, TVrahudosam, TVsister;
    TextView TVdob, TVphone, TVwhatsappnumber, TVcity, TVaddress, TVprofileid, TVbatch;
    TextView TVfatheroccu, TVwomengod, TVfathername, TVstar, TVmrgstatus, TVfield, TVmarriedbrother;
    TextView TVmothername, TVkelai3, TVkelai4, TVkelai5, TVfamilytype, TVkelai2, TVkelai1;
    TextView TVmahadasa, TVoccupation, TVfatheralive, TVworking, TVmarriedsister, TVsevvaidosam;
    TextView TVmotheralive, TVqualification, TVgod, TVdiet, TVage, TVmothertongue, TVsmoke, TVdrink;
    TextView TVfamilystatus, TVbrothers, TVmotheroccu, TVnativeplace, TVphysical, TVpadham;
    ImageView IVimage1;
    ImageButton back;
    Button BTcall, BTmessage, BTshortlist;
    /**
     * UserId is the viewer's id from preferences, and btnClick receives it. Userid is the viewed
     * profile's id taken from the response. The two names differ only by letter case.
     */
    String UserId,Userid;
    String ProfileID;
    String webpasss;
    String WebHoro;
    /**
     * Phone number from the profile response, used by the call button; null until MenList's
     * response has been parsed.
     */
    String Call;
    /**
     * Name and main image name of the viewed profile, set in val and handed to btnClick.message.
     */
    String Tname,Timage;
    LinearLayout LLerror;
    CoordinatorLayout LLmain;
    Calendar calendar=Calendar.getInstance();
    /**
     * Read once when the activity instance is created; MenList subtracts the birth year from it to
     * get the age.
     */
    int year=calendar.get(Calendar.YEAR);
    /**
     * Created in MenList and reused by HoroView and onDestroy, so MenList must run first.
     */
    private RequestQueue requestQueue_men;
    /**
     * Shared by both requests. Overwriting it in HoroView does not drop MenList's request, because
     * the queue already holds that request.
     */
    private JsonArrayRequest request_men;
    /**
     * Horoscope chart cells, filled by HoroView from keys t1 to t12 and t1a to t12a.
     */
    TextView TV1,TV2,TV3,TV4,TV5,TV6,TV7,TV8,TV9,TV10,TV11,TV12;
    TextView TV1a,TV2a,TV3a,TV4a,TV5a,TV6a,TV7a,TV8a,TV9a,TV10a,TV11a,TV12a;
    /**
     * Shown by MenList and dismissed by either of its listeners.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*  Change Language */
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_provile_view);
        getSupportActionBar().hide();

        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        // Falls back to "no" when no id is stored, and that value is forwarded unchanged to
        // btnClick.
        UserId = AppData.getString("id", "no");

        // The launching intent must carry extras with "pid". Otherwise getExtras() returns null
        // and this line throws.
        ProfileID = getIntent().getExtras().getString("pid");

        // Both URLs are plain concatenations, with the profile id appended as is.
        webpasss = Urls.View_profile + ProfileID;
        WebHoro = Urls.View_horo + ProfileID;

        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                finish();
            }
        });

        LLmain = findViewById(R.id.LLmain);
        LLerror = findViewById(R.id.LLerror);

        TVprecentplace = findViewById(R.id.TVprecentplace);
        TVposition = findViewById(R.id.TVposition);
        TVheight = findViewById(R.id.TVheight);
        TVweight = findViewById(R.id.TVweight);
        TVlagnam = findViewById(R.id.TVlagnam);

        back = findViewById(R.id.back);
        IVimage1 = findViewById(R.id.IVimage1);
        TVname = findViewById(R.id.TVname);
        TVbatch = findViewById(R.id.TVbatch);
        TVfamilyname = findViewById(R.id.TVfamilyname);
        TVuserid = findViewById(R.id.TVuserid);
        TVtob = findViewById(R.id.TVtob);
        TVincome = findViewById(R.id.TVincome);
        TVrasi = findViewById(R.id.TVrasi);
        TVrahudosam = findViewById(R.id.TVrahudosam);
        TVsister = findViewById(R.id.TVsister);
        TVfatheroccu = findViewById(R.id.TVfatheroccu);
        TVwomengod = findViewById(R.id.TVwomengod);
        TVfathername = findViewById(R.id.TVfathername);
        TVstar = findViewById(R.id.TVstar);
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
        TVmahadasa = findViewById(R.id.TVmahadasa);
        TVoccupation = findViewById(R.id.TVoccupation);
        TVfatheralive = findViewById(R.id.TVfatheralive);
        TVworking = findViewById(R.id.TVworking);
        TVmarriedsister = findViewById(R.id.TVmarriedsister);
        TVsevvaidosam = findViewById(R.id.TVsevvaidosam);
        TVmotheralive = findViewById(R.id.TVmotheralive);
        TVqualification = findViewById(R.id.TVqualification);
        TVgod = findViewById(R.id.TVgod);
        TVdiet = findViewById(R.id.TVdiet);
        TVage = findViewById(R.id.TVage);
        TVfamilystatus = findViewById(R.id.TVfamilystatus);
        TVbrothers = findViewById(R.id.TVbrothers);
        TVmotheroccu = findViewById(R.id.TVmotheroccu);
        TVnativeplace = findViewById(R.id.TVnativeplace);
        TVphysical = findViewById(R.id.TVphysical);
        TVpadham = findViewById(R.id.TVpadham);
        TVdob = findViewById(R.id.TVdob);
        TVphone = findViewById(R.id.TVphonenumber);
        TVwhatsappnumber=findViewById(R.id.TVwhatsappnumber);
        TVcity = findViewById(R.id.TVcity);
        TVaddress = findViewById(R.id.TVaddress);
        TVprofileid = findViewById(R.id.TVprofid);
        TVmothertongue=findViewById(R.id.TVmothertongue);
        TVsmoke=findViewById(R.id.TVsmoke);
        TVdrink=findViewById(R.id.TVdrink);
        // Uses the same "VM0" prefix that MenList later puts in front of the id in TVuserid.
        TVprofileid.setText("ID : VM0"+ProfileID);

        TV1=findViewById(R.id.TV1);
        TV2=findViewById(R.id.TV2);
        TV3=findViewById(R.id.TV3);
        TV4=findViewById(R.id.TV4);
        TV5=findViewById(R.id.TV5);
        TV6=findViewById(R.id.TV6);
        TV7=findViewById(R.id.TV7);
        TV8=findViewById(R.id.TV8);
        TV9=findViewById(R.id.TV9);
        TV10=findViewById(R.id.TV10);
        TV11=findViewById(R.id.TV11);
        TV12=findViewById(R.id.TV12);

        TV1a=findViewById(R.id.TV1a);
        TV2a=findViewById(R.id.TV2a);
        TV3a=findViewById(R.id.TV3a);
        TV4a=findViewById(R.id.TV4a);
        TV5a=findViewById(R.id.TV5a);
        TV6a=findViewById(R.id.TV6a);
        TV7a=findViewById(R.id.TV7a);
        TV8a=findViewById(R.id.TV8a);
        TV9a=findViewById(R.id.TV9a);
        TV10a=findViewById(R.id.TV10a);
        TV11a=findViewById(R.id.TV11a);
        TV12a=findViewById(R.id.TV12a);

        BTcall = findViewById(R.id.BTcall);
        BTmessage = findViewById(R.id.BTsms);
        BTshortlist = findViewById(R.id.BTshortlist);

        // MenList must come first: it creates requestQueue_men, which HoroView uses without
        // creating its own.
        MenList(webpasss);
        HoroView(WebHoro);

        BTcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call is filled only by MenList's response, so a tap before the response arrives
                // shows and dials the text "null".
                Toast.makeText(ProvileView.this," "+Call,Toast.LENGTH_LONG).show();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + Call));
                // Without the CALL_PHONE permission, the handler just returns after the toast. No
                // permission is requested here.
                if (ActivityCompat.checkSelfPermission(ProvileView.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(callIntent);
            }
        });


        BTmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the viewer's id, the viewed profile id, and the name and main image
                // stored by val.
                btnClick.message(UserId,ProfileID,ProvileView.this,Tname,Timage);
            }
        });

        BTshortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick.shortlist(UserId, ProfileID, ProvileView.this);
            }
        });

    // The receiving activity reads the profile id under "id" and the four image names under
    // "image" and "image2" to "image4".
    IVimage1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(ProvileView.this,ImageFullView.class);
            intent.putExtra("id",Userid);
            intent.putExtra("image",Image1);
            intent.putExtra("image2",Image2);
            intent.putExtra("image3",Image3);
            intent.putExtra("image4",Image4);
            startActivity(intent);

        }
    });

}


    /**
     * Fetches the profile JSON array, fills every profile view from it, and records the phone, id,
     * name and images for later clicks. If the request fails, it swaps the content for the error
     * layout.
     */
    private void MenList(String MemberList) {

        // The dialog is created non-cancelable, so it stays until one of the two listeners
        // dismisses it.
        progressDialog = ProgressDialog.show(this,"Loading","Please Wait",false,false);
        request_men = new JsonArrayRequest(MemberList, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {
                progressDialog.dismiss();
                // Each element writes to the same views, so with several elements the last one's
                // values remain.
                for (int i = 0; i < array.length(); i++) {
                    // The try covers each element separately. A missing key throws at its
                    // getString, leaving earlier setText calls applied and skipping the rest,
                    // including Call, the age and val.
                    try {
                        JSONObject object = array.getJSONObject(i);

                        TVprecentplace.setText(object.getString("present_place"));
                        TVposition.setText(object.getString("position"));
                        TVlagnam.setText(object.getString("lagnam"));
                        TVname.setText(object.getString("name"));
                        TVuserid.setText("VM0" + object.getString("id"));
                        TVtob.setText(object.getString("timeofbirth"));
                        TVincome.setText(object.getString("income"));
                        TVrasi.setText(object.getString("raasi"));
                        TVrahudosam.setText(object.getString("rahu"));
                        TVsister.setText(object.getString("sisters"));
                        TVfatheroccu.setText(object.getString("father_occu"));
                        TVfamilyname.setText(object.getString("familyname"));
                        TVwomengod.setText(object.getString("women_god"));
                        TVfathername.setText(object.getString("father_name"));
                        TVstar.setText(object.getString("star"));
                        TVmrgstatus.setText(object.getString("marriage_status"));
                        TVfield.setText(object.getString("field"));
                        TVmarriedbrother.setText(object.getString("brothers_married"));
                        TVmothername.setText(object.getString("mother_name"));
                        TVkelai3.setText(object.getString("branch3"));
                        TVkelai4.setText(object.getString("branch4"));
                        TVkelai5.setText(object.getString("branch5"));
                        TVfamilytype.setText(object.getString("family_type"));
                        TVkelai2.setText(object.getString("branch2"));
                        TVkelai1.setText(object.getString("branch1"));
                        TVmahadasa.setText(object.getString("maha_dasa"));
                        TVoccupation.setText(object.getString("occupation"));
                        TVfatheralive.setText(object.getString("father_alive"));
                        TVworking.setText(object.getString("working_place"));
                        TVmarriedsister.setText(object.getString("sisters_married"));
                        TVsevvaidosam.setText(object.getString("sevvai"));
                        TVmotheralive.setText(object.getString("mother_alive"));
                        TVqualification.setText(object.getString("qualification"));
                        TVgod.setText(object.getString("god"));
                        TVdiet.setText(object.getString("diet"));
                        TVheight.setText(object.getString("height"));
                        TVweight.setText(object.getString("weight"));
                        TVfamilystatus.setText(object.getString("family_status"));
                        TVbrothers.setText(object.getString("brothers"));
                        TVmotheroccu.setText(object.getString("mother_occu"));
                        // The "city" key fills both the native place and the city views.
                        TVnativeplace.setText(object.getString("city"));
                        TVphysical.setText(object.getString("physical"));
                        TVpadham.setText(object.getString("padham"));
                        TVdob.setText(object.getString("dob"));
                        TVphone.setText(object.getString("phone"));
                        TVwhatsappnumber.setText(object.getString("whatsappphone"));
                        TVcity.setText(object.getString("city"));
                        TVaddress.setText(object.getString("address"));
                        TVmothertongue.setText(object.getString("mothertongue"));
                        TVsmoke.setText(object.getString("smoke"));
                        TVdrink.setText(object.getString("drink"));

                        Call = object.getString("phone");

                        // Age from the last four characters (the year) of the birth date; left blank when the date does not end in a year
                        String dob = object.getString("dob");
                        // matches() tests the whole string, so this holds only when the date ends
                        // in four digits. Otherwise TVage keeps its layout text.
                        if (dob.matches(".*\\d{4}")) {
                            int birth = Integer.parseInt(dob.substring(dob.length() - 4));
                            // Only years are compared, ignoring month and day: a birth year ten
                            // below year shows "10 Years" even before the birthday.
                            int age = year-birth;


                            TVage.setText(age+" "+"Years");
                        }

                        // A positive "point" shows the badge view; zero or a negative value hides
                        // it.
                        if (Integer.parseInt(object.getString("point")) > 0) {
                            TVbatch.setVisibility(View.VISIBLE);
                        } else {
                            TVbatch.setVisibility(View.GONE);
                        }



                        // The logo is shown while the image loads and also when loading fails.
                        RequestOptions myOptions = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.logoban)
                                .error(R.drawable.logoban);

                        Glide.with(ProvileView.this)
                                .load(Urls.profile_image + object.getString("image"))
                                .apply(myOptions)
                                .into(IVimage1);

                        // The parameter names of val are offset from these keys. "image2",
                        // "image3" and "image4" land in Image2, Image3 and Image4, and the final
                        // "image" argument lands in Timage.
                        val(object.getString("image"),
                                object.getString("image2"),
                                object.getString("image3"),
                                object.getString("image4"),
                                object.getString("id"),
                                object.getString("name"),
                                object.getString("image"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On failure the main layout is hidden and the error layout shown, and the dialog
                // is dismissed so the screen is usable.
                LLerror.setVisibility(View.VISIBLE);
                LLmain.setVisibility(View.GONE);
                progressDialog.dismiss();
            }
        });
        // A new queue is built on every call and kept in the field that HoroView and onDestroy
        // rely on.
        requestQueue_men = Volley.newRequestQueue(this);
        requestQueue_men.add(request_men);
    }
    /**
     * Fetches the horoscope JSON array and copies its 24 chart strings into the chart cells. It
     * reuses the queue MenList created and runs no progress dialog.
     */
    private void HoroView(String horoview){
        request_men = new JsonArrayRequest(horoview, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // Despite its name, this holds a single JSON object from the response.
                        JSONObject array = response.getJSONObject(i);



                        TV1.setText(array.getString("t1"));
                        TV2.setText(array.getString("t2"));
                        TV3.setText(array.getString("t3"));
                        TV4.setText(array.getString("t4"));
                        TV5.setText(array.getString("t5"));
                        TV6.setText(array.getString("t6"));
                        TV7.setText(array.getString("t7"));
                        TV8.setText(array.getString("t8"));
                        TV9.setText(array.getString("t9"));
                        TV10.setText(array.getString("t10"));
                        TV11.setText(array.getString("t11"));
                        TV12.setText(array.getString("t12"));

                        TV1a.setText(array.getString("t1a"));
                        TV2a.setText(array.getString("t2a"));
                        TV3a.setText(array.getString("t3a"));
                        TV4a.setText(array.getString("t4a"));
                        TV5a.setText(array.getString("t5a"));
                        TV6a.setText(array.getString("t6a"));
                        TV7a.setText(array.getString("t7a"));
                        TV8a.setText(array.getString("t8a"));
                        TV9a.setText(array.getString("t9a"));
                        TV10a.setText(array.getString("t10a"));
                        TV11a.setText(array.getString("t11a"));
                        TV12a.setText(array.getString("t12a"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so a failed chart request leaves the cells with their layout
            // text and shows no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue_men.add(request_men);
    }

    /**
     * Stores the values that the click handlers need after MenList's response. Parameter image
     * goes to Image1, image1 to Image2, image2 to Image3 and image3 to Image4, while image4
     * becomes Timage.
     */
    public void val(String image, String image1, String image2, String image3, String id, String name,String image4){

        Image1 = image;
        Image2 = image1;
        Image3 = image2;
        Image4 = image3;
        Userid = id;
        Tname = name;
        Timage = image4;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in MenList. onCreate always calls MenList, so the field is set
        // by the time the activity is destroyed.
        requestQueue_men.stop();
        super.onDestroy();
    }

}
