/*
 * Shows the signed-in member's own profile. onCreate reads the stored id from the "myappdata"
 * preferences, builds two endpoint URLs from it, binds every view and starts two Volley GET
 * requests whose JSON array replies fill the screen. MenList must run before HoroView because it
 * creates the request queue that HoroView reuses. The profile reply also stores the success flag
 * and points through val, and the close button later reads that flag. Each section edit button
 * copies the text currently shown into Intent extras for an editor screen and then finishes this
 * one, while the photo and add-point buttons open their screens on top of it.
 */
package com.vallelor.vallambermat.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

/**
 * Keeps every view as a field so the button listeners and the two response callbacks, which run
 * later on the main thread, can read and write them.
 */
public class MyProfile extends AppCompatActivity {

    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    /**
     * webpasss and WebHoro are the profile and horoscope endpoints with Userid appended; onCreate
     * fills them before either request is sent.
     */
    String webpasss="", WebHoro="", Userid="";

    ImageButton back,IBpersonal,IBeducation,IBcontact,IBsocial,IBfamily,IBhoroscope,IBkattam;

    /**
     * Image1 to Image4, Success and Points are assigned through val once a profile row parses, and
     * Call is set from the phone key. Success stays null until then, and BTclose relies on that to
     * do nothing.
     */
    String Image1,Image2,Image3,Image4,Success,Points,Call,ProfileID;
    ProgressDialog progressDialog;

    /**
     * Both are computed when the activity object is constructed, so year is the calendar year at
     * that moment; MenList subtracts the birth year from it to get the age.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);


    ImageView IVimage1;
    TextView TVprecentplace,TVposition,TVheight,TVweight,TVlagnam,TVname,TVuserid,TVtob,TVrahudosam,TVmahadasa,TVpoint,
            TVsevvaidosam,TVincome,TVfamilyname,TVrasi,TVstar,TVpadham,TVgod,
            TVwomengod,TVmothertongue,TVfamilystatus,TVfamilytype,TVworking,TVsister,TVmarriedsister,TVmarriedbrother,
            TVbrothers,TVfatheralive,TVfathername,TVfatheroccu,TVmothername,TVmotheralive,TVmotheroccu;

    TextView TVkelai1,TVkelai2,TVkelai3,TVkelai4,TVkelai5,TVoccupation,TVqualification,
            TVfield,TVdiet,TVdob,TVphone,TVaddress,TVnativeplace,TVsmoke,TVdrink,TVprofileid,
            TVmrgstatus,TVphysical,TVage,TVday,TVmonth,TVyear,TVcity,TVwhatsappnumber;

    TextView TV1,TV2,TV3,TV4,TV5,TV6,TV7,TV8,TV9,TV10,TV11,TV12,TV1a,TV2a,TV3a,TV4a,
            TV5a,TV6a,TV7a,TV8a,TV9a,TV10a,TV11a,TV12a,TVbatch;

    /**
     * One queue is created in MenList and shared with HoroView. request_men is reassigned by each
     * method, which does not affect a request already added to the queue.
     */
    private RequestQueue requestQueue_men;
    private JsonArrayRequest request_men;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_my_profile);
        getSupportActionBar().hide();

        // Userid falls back to "0" when no id has been stored, and that string is then appended to
        // both endpoint URLs and shown in the profile id label.
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        Userid = AppData.getString("id","0");

        webpasss=Urls.View_profile+Userid;
        WebHoro=Urls.View_horo+Userid;

        TVprecentplace=findViewById(R.id.TVprecentplace);
        TVposition=findViewById(R.id.TVposition);
        TVheight=findViewById(R.id.TVheight);
        TVweight=findViewById(R.id.TVweight);
        TVlagnam=findViewById(R.id.TVlagnam);
        TVpoint=findViewById(R.id.TVpoints);
        back=findViewById(R.id.back);

        IVimage1=findViewById(R.id.IVimage1);
        TVname=findViewById(R.id.TVname);
        TVbatch=findViewById(R.id.TVbatch);

        // Both buttons are looked up here before their listeners are attached. The add-point
        // button opens PackList on top of this screen without finishing it.
        BTaddpoint = findViewById(R.id.BTaddpoint);
        BTclose = findViewById(R.id.BTclose);


        BTaddpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfile.this,PackList.class);
                startActivity(intent);
            }
        });


        TVuserid=findViewById(R.id.TVuserid);
        TVtob=findViewById(R.id.TVtob);
        TVincome=findViewById(R.id.TVincome);
        TVfamilyname=findViewById(R.id.TVfamilyname);
        TVrasi=findViewById(R.id.TVrasi);
        TVrahudosam=findViewById(R.id.TVrahudosam);
        TVsister=findViewById(R.id.TVsister);
        TVfatheroccu=findViewById(R.id.TVfatheroccu);
        TVwomengod=findViewById(R.id.TVwomengod);
        TVfathername=findViewById(R.id.TVfathername);

        TVstar=findViewById(R.id.TVstar);
        TVmrgstatus=findViewById(R.id.TVmrgstatus);
        TVfield=findViewById(R.id.TVfield);
        TVmarriedbrother=findViewById(R.id.TVmarriedbrother);
        TVmothername=findViewById(R.id.TVmothername);

        TVkelai3=findViewById(R.id.TVkelai3);
        TVkelai4=findViewById(R.id.TVkelai4);
        TVkelai5=findViewById(R.id.TVkelai5);
        TVfamilytype=findViewById(R.id.TVfamilytype);
        TVkelai2=findViewById(R.id.TVkelai2);
        TVkelai1=findViewById(R.id.TVkelai1);
        TVmahadasa=findViewById(R.id.TVmahadasa);
        TVoccupation=findViewById(R.id.TVoccupation);
        TVfatheralive=findViewById(R.id.TVfatheralive);
        TVworking=findViewById(R.id.TVworking);
        TVmarriedsister=findViewById(R.id.TVmarriedsister);
        TVsevvaidosam=findViewById(R.id.TVsevvaidosam);
        TVmotheralive=findViewById(R.id.TVmotheralive);
        TVqualification=findViewById(R.id.TVqualification);
        TVgod=findViewById(R.id.TVgod);
        TVdiet=findViewById(R.id.TVdiet);
        TVage=findViewById(R.id.TVage);
        TVfamilystatus=findViewById(R.id.TVfamilystatus);
        TVbrothers=findViewById(R.id.TVbrothers);
        TVmotheroccu=findViewById(R.id.TVmotheroccu);
        TVnativeplace=findViewById(R.id.TVnativeplace);
        TVphysical=findViewById(R.id.TVphysical);
        TVpadham=findViewById(R.id.TVpadham);
        TVdob=findViewById(R.id.TVdob);
        TVphone=findViewById(R.id.TVphonenumber);
        TVwhatsappnumber=findViewById(R.id.TVwhatsappnumber);
        TVcity=findViewById(R.id.TVcity);
        TVaddress=findViewById(R.id.TVaddress);
        TVprofileid=findViewById(R.id.TVprofid);
        TVmothertongue=findViewById(R.id.TVmothertongue);
        TVsmoke=findViewById(R.id.TVsmoke);
        TVdrink=findViewById(R.id.TVdrink);
        TVday=findViewById(R.id.TVday);
        TVmonth=findViewById(R.id.TVmonth);
        TVyear=findViewById(R.id.TVyear);

        // Filled straight from the stored id before any network reply arrives. The server's id
        // later goes into TVuserid with a "VM0" prefix instead.
        TVprofileid.setText("ID : VM"+Userid);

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

        back=findViewById(R.id.back);
        // Back just closes this screen; nothing is saved or sent.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        IBpersonal=findViewById(R.id.IBpersonal);
        // Each edit button passes the current text of its section's views as extras keyed by name.
        // If the profile request has not finished or has failed, the extras carry whatever text
        // the layout started with.
        IBpersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyProfile.this,EditPersonal.class);
                intent.putExtra("Name",TVname.getText().toString());
                intent.putExtra("Dob",TVdob.getText().toString());
                intent.putExtra("PresentPlace",TVprecentplace.getText().toString());
                intent.putExtra("Marrage",TVmrgstatus.getText().toString());
                intent.putExtra("Nativeplace",TVnativeplace.getText().toString());
                intent.putExtra("Physical",TVphysical.getText().toString());
                intent.putExtra("Diet",TVdiet.getText().toString());
                intent.putExtra("Height",TVheight.getText().toString());
                intent.putExtra("Weight",TVweight.getText().toString());
                intent.putExtra("Mothertongue",TVmothertongue.getText().toString());
                intent.putExtra("Smoke",TVsmoke.getText().toString());
                intent.putExtra("Drink",TVdrink.getText().toString());

                startActivity(intent);
                // finish drops this instance, so coming back from the editor never returns to this
                // copy with its now outdated values.
                finish();
            }
        });

        IBeducation=findViewById(R.id.IBeducation);
        // Sends the education and work fields the same way as the personal section, then finishes.
        IBeducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyProfile.this,EditEducation.class);
                intent.putExtra("Qualification",TVqualification.getText().toString());
                intent.putExtra("Field",TVfield.getText().toString());
                intent.putExtra("Occupation",TVoccupation.getText().toString());
                intent.putExtra("Position",TVposition.getText().toString());
                intent.putExtra("Income",TVincome.getText().toString());
                intent.putExtra("Working",TVworking.getText().toString());
                startActivity(intent);
                finish();

            }
        });

        IBcontact=findViewById(R.id.IBcontact);
        // Sends the phone, WhatsApp number, city and address, then finishes.
        IBcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyProfile.this,EditContact.class);
                intent.putExtra("Phone",TVphone.getText().toString());
                intent.putExtra("Whatsapp",TVwhatsappnumber.getText().toString());
                intent.putExtra("City",TVcity.getText().toString());
                intent.putExtra("Address",TVaddress.getText().toString());
                startActivity(intent);
                finish();
            }
        });

        IBsocial=findViewById(R.id.IBsocial);
        // EditCast receives no extras.
        IBsocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyProfile.this,EditCast.class);
                startActivity(intent);
                finish();
            }
        });

        IBfamily=findViewById(R.id.IBfamily);
        // Sends the thirteen family fields shown on screen, then finishes.
        IBfamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyProfile.this,EditFamily.class);
                intent.putExtra("FatherName",TVfathername.getText().toString());
                intent.putExtra("MotherName",TVmothername.getText().toString());
                intent.putExtra("Fatheralive",TVfatheralive.getText().toString());
                intent.putExtra("Motheralive",TVmotheralive.getText().toString());
                intent.putExtra("Brothers",TVbrothers.getText().toString());
                intent.putExtra("Sisters",TVsister.getText().toString());
                intent.putExtra("MarriedSisters",TVmarriedsister.getText().toString());
                intent.putExtra("MarriedBrothers",TVmarriedbrother.getText().toString());
                intent.putExtra("FatherOccu",TVfatheroccu.getText().toString());
                intent.putExtra("MotherOccu",TVmotheroccu.getText().toString());
                intent.putExtra("FamilyStatus",TVfamilystatus.getText().toString());
                intent.putExtra("FamilyType",TVfamilytype.getText().toString());
                intent.putExtra("FamilyName",TVfamilyname.getText().toString());
                startActivity(intent);
                finish();
            }
        });

        IBhoroscope=findViewById(R.id.IBhoroscope);
        // Carries the birth time, rasi, star, maha dasa, padham, lagnam and both dosam fields,
        // plus the values from the m_day, m_month and m_year keys.
        IBhoroscope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyProfile.this,EditHoro.class);
                intent.putExtra("Tob",TVtob.getText().toString());
                intent.putExtra("Rasi",TVrasi.getText().toString());
                intent.putExtra("Star",TVstar.getText().toString());
                intent.putExtra("Maha",TVmahadasa.getText().toString());
                intent.putExtra("Year",TVyear.getText().toString());
                intent.putExtra("Month",TVmonth.getText().toString());
                intent.putExtra("Day",TVday.getText().toString());
                intent.putExtra("Padham",TVpadham.getText().toString());
                intent.putExtra("Lagnam",TVlagnam.getText().toString());
                intent.putExtra("Sevvai",TVsevvaidosam.getText().toString());
                intent.putExtra("Rahu",TVrahudosam.getText().toString());



                startActivity(intent);
                finish();
            }
        });

        IBkattam=findViewById(R.id.IBkattam);
        IBkattam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirmation stands in front of the Horoscope screen. Only Continue navigates
                // and finishes; Exit has a null listener, so it just dismisses the dialog.
                new AlertDialog.Builder(MyProfile.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Warning !")
                        .setMessage("Your should re-enter your horoscope when you enter this panal")
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent=new Intent(MyProfile.this,Horoscope.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("Exit",null)
                        .show();
            }
        });

        // The order matters: MenList creates requestQueue_men and HoroView only adds to it. Once
        // queued, both requests run independently and may answer in either order, since they write
        // to separate views.
        MenList(webpasss);
        HoroView(WebHoro);

        // ChangePic opens on top without finishing. Data is fetched only in onCreate, so returning
        // here does not reload the picture.
        IVimage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfile.this,ChangePic.class);
                startActivity(intent);

            }
        });

        BTclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success holds the raw "success" value of the last parsed profile row. "0" passes
                // "1" to btnClick.success, any other loaded value passes "0", and null means no
                // row was parsed, so nothing happens. The button label set in MenList follows the
                // same split.
                if("0".equals(Success)){
                    btnClick.success(Userid,"1",MyProfile.this);
                }else if(Success != null){
                    btnClick.success(Userid,"0",MyProfile.this);
                }
            }
        });

    }

    /**
     * Declared after onCreate but assigned there before any listener can run.
     */
    Button BTaddpoint,BTclose;


    /**
     * Shows a progress dialog that cannot be cancelled, sends a GET for the profile and copies
     * each returned row into the views.
     */
    private void MenList(String url)
    {
        progressDialog = ProgressDialog.show(MyProfile.this, "Loading",
                "Please Wait", false, false);

        request_men = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {
                // Dismissed before parsing, so a bad row cannot leave the dialog on screen.
                progressDialog.dismiss();

                // Every row writes into the same views, so with several rows the last one parsed
                // wins. An empty array leaves the layout text in place and Success null.
                for (int i = 0;i < array.length(); i++)
                {
                    // getString throws JSONException when a key is missing, which abandons the
                    // rest of that row. Views set earlier keep their new text, while the later
                    // views, the picture and val are skipped.
                    try
                    {
                        JSONObject eachRow=array.getJSONObject(i);

                        TVprecentplace.setText(eachRow.getString("present_place"));
                        TVposition.setText(eachRow.getString("position"));
                        TVlagnam.setText(eachRow.getString("lagnam"));
                        TVname.setText(eachRow.getString("name"));
                        // The server id gets a "VM0" prefix; for example, id "25" shows as
                        // "VM025".
                        TVuserid.setText("VM0"+eachRow.getString("id"));
                        TVtob.setText(eachRow.getString("timeofbirth"));
                        TVincome.setText(eachRow.getString("income"));
                        TVrasi.setText(eachRow.getString("raasi"));
                        TVrahudosam.setText(eachRow.getString("rahu"));
                        TVsister.setText(eachRow.getString("sisters"));
                        TVpoint.setText(eachRow.getString("point"));

                        TVfatheroccu.setText(eachRow.getString("father_occu"));
                        TVwomengod.setText(eachRow.getString("women_god"));
                        TVfathername.setText(eachRow.getString("father_name"));
                        TVstar.setText(eachRow.getString("star"));

                        TVmrgstatus.setText(eachRow.getString("marriage_status"));
                        TVfield.setText(eachRow.getString("field"));
                        TVmarriedbrother.setText(eachRow.getString("brothers_married"));
                        TVmothername.setText(eachRow.getString("mother_name"));

                        TVkelai3.setText(eachRow.getString("branch3"));
                        TVkelai4.setText(eachRow.getString("branch4"));
                        TVkelai5.setText(eachRow.getString("branch5"));
                        TVfamilytype.setText(eachRow.getString("family_type"));
                        TVkelai2.setText(eachRow.getString("branch2"));
                        TVkelai1.setText(eachRow.getString("branch1"));
                        TVfamilyname.setText(eachRow.getString("familyname"));
                        TVmahadasa.setText(eachRow.getString("maha_dasa"));

                        TVoccupation.setText(eachRow.getString("occupation"));
                        TVfatheralive.setText(eachRow.getString("father_alive"));
                        TVworking.setText(eachRow.getString("working_place"));

                        TVmarriedsister.setText(eachRow.getString("sisters_married"));
                        TVsevvaidosam.setText(eachRow.getString("sevvai"));

                        TVmotheralive.setText(eachRow.getString("mother_alive"));
                        TVqualification.setText(eachRow.getString("qualification"));
                        TVgod.setText(eachRow.getString("god"));
                        TVdiet.setText(eachRow.getString("diet"));
                        TVheight.setText(eachRow.getString("height"));
                        TVweight.setText(eachRow.getString("weight"));
                        TVfamilystatus.setText(eachRow.getString("family_status"));
                        TVbrothers.setText(eachRow.getString("brothers"));
                        TVmotheroccu.setText(eachRow.getString("mother_occu"));
                        // The native place and the city label are both fed from the same "city"
                        // key.
                        TVnativeplace.setText(eachRow.getString("city"));
                        TVphysical.setText(eachRow.getString("physical"));
                        TVpadham.setText(eachRow.getString("padham"));
                        TVdob.setText(eachRow.getString("dob"));
                        TVphone.setText(eachRow.getString("phone"));
                        TVwhatsappnumber.setText(eachRow.getString("whatsappphone"));
                        TVcity.setText(eachRow.getString("city"));
                        TVaddress.setText(eachRow.getString("address"));
                        TVmothertongue.setText(eachRow.getString("mothertongue"));
                        TVsmoke.setText(eachRow.getString("smoke"));
                        TVdrink.setText(eachRow.getString("drink"));
                        TVday.setText(eachRow.getString("m_day"));
                        TVmonth.setText(eachRow.getString("m_month"));
                        TVyear.setText(eachRow.getString("m_year"));
                        Call = eachRow.getString("phone");
                        // Only an exact "0" gives the Deactivate label. Any other value, including
                        // an empty string, gives Activate.
                        if(eachRow.getString("success").equals("0")){
                            BTclose.setText("Deactivate My Account");
                        }else{
                            BTclose.setText("Activate My Account");
                        }
                        // The TVbatch badge shows only when point parses to a number above zero:
                        // "5" shows it and "0" hides it.
                        if(Integer.parseInt(eachRow.getString("point"))>0){
                            TVbatch.setVisibility(View.VISIBLE);
                        }else{
                            TVbatch.setVisibility(View.GONE);
                        }

                        // age is taken from the last four characters (birth year) of the dob string; left blank when it does not end in a year
                        String dob = eachRow.getString("dob");
                        // String.matches must match the whole string, so this holds only when the
                        // last four characters are digits, which also keeps substring from going
                        // below index zero. For example, if year is 30 above those digits, the
                        // label reads "30 Years". Otherwise TVage keeps its previous text.
                        if(dob.matches(".*\\d{4}")){
                            int leng = dob.length();
                            int birth = Integer.parseInt(dob.substring(leng-4));
                            int age = year - birth;

                            TVage.setText(age+" Years");
                        }

                        // The logoban drawable shows while the picture loads and stays if the load
                        // fails. The URL is Urls.profile_image followed by the row's image value.
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop().placeholder(R.drawable.logoban).error(R.drawable.logoban);
                        Glide.with(MyProfile.this).load(Urls.profile_image+eachRow.getString("image")).apply(requestOptions).into(IVimage1);
                        // Reached only when every key read above was present, so Success and the
                        // image names are stored only from fully parsed rows.
                        val(eachRow.getString("image"),
                                eachRow.getString("image2"),
                                eachRow.getString("image3"),
                                eachRow.getString("image4"),
                                eachRow.getString("id"),
                                eachRow.getString("success"),
                                eachRow.getString("point"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the views keep the layout text and Success stays null, so the close
                // button does nothing.
                progressDialog.dismiss();
            }
        });
        // This is the only place the queue is created; HoroView and onDestroy both use it.
        requestQueue_men = Volley.newRequestQueue(MyProfile.this);
        requestQueue_men.add(request_men);

    }

    /**
     * Fetches the chart without a progress dialog. Keys t1 to t12 go into TV1 to TV12, and t1a to
     * t12a into TV1a to TV12a.
     */
    private void HoroView(String url)
    {
        request_men = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {

                // As in MenList, the last row wins, and a missing key stops the rest of that row's
                // cells from being filled.
                for (int i = 0;i < array.length(); i++)
                {
                    try
                    {
                        JSONObject eachRow=array.getJSONObject(i);

                        TV1.setText(eachRow.getString("t1"));
                        TV2.setText(eachRow.getString("t2"));
                        TV3.setText(eachRow.getString("t3"));
                        TV4.setText(eachRow.getString("t4"));
                        TV5.setText(eachRow.getString("t5"));
                        TV6.setText(eachRow.getString("t6"));
                        TV7.setText(eachRow.getString("t7"));
                        TV8.setText(eachRow.getString("t8"));
                        TV9.setText(eachRow.getString("t9"));
                        TV10.setText(eachRow.getString("t10"));
                        TV11.setText(eachRow.getString("t11"));
                        TV12.setText(eachRow.getString("t12"));
                        TV1a.setText(eachRow.getString("t1a"));
                        TV2a.setText(eachRow.getString("t2a"));
                        TV3a.setText(eachRow.getString("t3a"));
                        TV4a.setText(eachRow.getString("t4a"));
                        TV5a.setText(eachRow.getString("t5a"));
                        TV6a.setText(eachRow.getString("t6a"));
                        TV7a.setText(eachRow.getString("t7a"));
                        TV8a.setText(eachRow.getString("t8a"));
                        TV9a.setText(eachRow.getString("t9a"));
                        TV10a.setText(eachRow.getString("t10a"));
                        TV11a.setText(eachRow.getString("t11a"));
                        TV12a.setText(eachRow.getString("t12a"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Errors are ignored, and the chart cells keep their layout text.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Relies on MenList having already created requestQueue_men.
        requestQueue_men.add(request_men);

    }

    /**
     * Keeps the row's image names, success flag and points in fields, so the close button can act
     * on the loaded state after the callback returns.
     */
    public void val(String img1,String img2,String img3,String img4,String profileId,String success,String poi){
        Image1 = img1;
        Image2 = img2;
        Image3 = img3;
        Image4 = img4;
        Success = success;
        Points = poi;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads. onCreate calls MenList, so the queue has been
        // created by the time the activity is destroyed.
        requestQueue_men.stop();
        super.onDestroy();
    }
}
