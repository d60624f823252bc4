/*
 * Collects the third step of a user's registration: horoscope choices, date and time fields, and a
 * chain of caste-dependent spinners. It then posts all of them to the server. Picking a caste
 * fires up to five Volley GET requests, whose JSON arrays fill the city, family, god, kelai and
 * women-god lists. Each later row appears only after a real entry (index above zero) is picked in
 * the row before it. The user id and gender come from the "myappdata" preferences at start, and
 * gender decides whether the women-god row is shown. On the signup button, CheckEditTextFunction
 * copies every widget value into fields and sets CheckEditText, and UploadFunction runs only when
 * that flag is true and moves to the dashboard on success.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.google.android.material.snackbar.Snackbar;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field values are filled in CheckEditTextFunction and read in UploadFunction, so the two must run
 * in that order. The five ArrayLists are shared between the caste listener, which resets them, and
 * the fetch callbacks, which append to them.
 */
public class RegisterThird extends AppCompatActivity {

    Button BTsignup;
    Spinner SPsevai,SPlagnam,SPpadham,SPrahu,SPnatchtram,SPmahadasa,SPrasi,SPcastname,SPcityname,SPfamilyname,SPgodname,SPwomengodname,SPkelainame;
    EditText ETmonth,ETday,ETyear;
    TextView TVtime;
    /**
     * Each list backs one cascading spinner, and index 0 always holds a placeholder ("Nill" at
     * start, "no" after a caste pick), so position 0 means nothing has been chosen.
     */
    ArrayList<String> CitynameArray,FamilynameArray,GodnameArray,WomengodnameArray,KelainameArray;
    /**
     * Snapshot of the form taken by CheckEditTextFunction. Kelai1 to Kelai4 hold the caste, city,
     * family and kelai spinner texts, and Kelai5 is always "No".
     */
    String Sevai,Lagnam,Padham,Rahu,Natchtram,Mahadasa,Rasi,Month,Year,Day,Time,God,Womengod,Kelai1,Kelai2,Kelai3,Kelai4,Kelai5,Userid,Gender;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    LinearLayout LLcity,LLfamily,LLgod,LLwgod,LLkelai;
    ProgressDialog progressDialog1,progressDialog2,progressDialog3,progressDialog4,progressDialog5,progressDialog6;
    /**
     * Set by CheckEditTextFunction and read straight after it by the signup click; its value is
     * stale until that method runs.
     */
    boolean CheckEditText;
    /**
     * Created on first use by whichever fetch method runs first and then shared by all four;
     * stopped in onDestroy.
     */
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(RegisterThird.this);
        setContentView(R.layout.activity_register_third);

        getSupportActionBar().hide();

        // Values saved earlier under "myappdata" are read here; when no id was saved, the default
        // "no" is kept and later sent as userid.
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        Userid = AppData.getString("id", "no");

        // Only the exact lowercase value "female" shows the women-god row later; the default "no"
        // and any other value hide it.
        Gender = AppData.getString("gender", "no");
        Log.e("Gender",Gender);

        // Kept for the success path in UploadFunction, which writes the "regthree" flag through
        // it.
        AppDataEditor = AppData.edit();

        TVtime = findViewById(R.id.TVtime);
        TVtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);


                // Opens a 12-hour picker seeded with the current clock, and the listener turns the
                // 0 to 23 hour it receives into 12-hour text. For example, 15:05 becomes "3 : 05
                // PM", 0:30 becomes "12 : 30 AM", and 12:00 stays "12 : 00 PM".
                TimePickerDialog timePickerDialog = new TimePickerDialog(RegisterThird.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int time_hour, int time_minute) {
                        String zone = "AM";

                        if (time_hour > 12) {
                            time_hour -= 12;
                            zone = "PM";
                        } else if (time_hour == 0) {
                            time_hour += 12;
                        } else if (time_hour == 12){
                            zone = "PM";
                        }else{
                            zone = "AM";
                        }
                        // Pads single-digit minutes, so 7 shows as "07"; the hour itself is never
                        // padded.
                        String formattedMinute = "";
                        if (time_minute < 10) {
                            formattedMinute = "0" + time_minute;
                        } else {
                            formattedMinute = String.valueOf(time_minute);
                        }
                        // This text is what CheckEditTextFunction later reads as Time and checks
                        // for emptiness.
                        TVtime.setText(time_hour + " : " + formattedMinute +" "+  zone);

                    }
                }, hour, minute, false);
                timePickerDialog.setTitle("Select Time");


                timePickerDialog.show();
            }
        });

        SPsevai = findViewById(R.id.SPsevai);
        SPlagnam = findViewById(R.id.SPlagnam);
        BTsignup = findViewById(R.id.BTsignup);
        TVtime = findViewById(R.id.TVtime);
        SPpadham = findViewById(R.id.SPpadham);
        SPrahu = findViewById(R.id.SPrahu);
        ETmonth = findViewById(R.id.ETmonth);
        SPnatchtram = findViewById(R.id.SPnatchtram);
        SPmahadasa= findViewById(R.id.SPmahadasa);
        ETday = findViewById(R.id.ETday);
        ETyear = findViewById(R.id.ETyear);
        SPrasi = findViewById(R.id.SPrasi);

        SPcastname = findViewById(R.id.SPcastname);
        SPcityname = findViewById(R.id.SPcityname);
        SPfamilyname = findViewById(R.id.SPfamilyname);
        SPgodname = findViewById(R.id.SPgodname);
        SPwomengodname = findViewById(R.id.SPwomengodname);
        SPkelainame = findViewById(R.id.SPkelainame);

        LLcity = findViewById(R.id.LLcity);
        LLfamily = findViewById(R.id.LLfamily);
        LLgod = findViewById(R.id.LLgod);
        LLkelai = findViewById(R.id.LLkelai);
        LLwgod = findViewById(R.id.LLwgod);


        // All five dependent rows start hidden, and the caste listener and the rows after it
        // reveal them one step at a time.
        LLcity.setVisibility(View.GONE);
        LLfamily.setVisibility(View.GONE);
        LLgod.setVisibility(View.GONE);
        LLkelai.setVisibility(View.GONE);
        LLwgod.setVisibility(View.GONE);


        // Each list starts with a "Nill" placeholder, which the caste listener replaces with "no"
        // before any server data is added.
        CitynameArray = new ArrayList<>();
        CitynameArray.add("Nill");

        FamilynameArray = new ArrayList<>();
        FamilynameArray.add("Nill");

        GodnameArray = new ArrayList<>();
        GodnameArray.add("Nill");

        WomengodnameArray = new ArrayList<>();
        WomengodnameArray.add("Nill");

        KelainameArray = new ArrayList<>();
        KelainameArray.add("Nill");

        // Index 0 counts as no choice and hides every dependent row. Any other index resets the
        // lists, shows only the city row and sends the fetch requests.
        SPcastname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0){
                    SPcastname.getItemAtPosition(SPcastname.getSelectedItemPosition()).toString();

                    try {
                        // Clearing before the requests go out drops entries left from an earlier
                        // caste. The responses then append after the new "no" placeholder, so
                        // server items start at index 1.
                        CitynameArray.clear();
                        FamilynameArray.clear();
                        GodnameArray.clear();
                        WomengodnameArray.clear();
                        KelainameArray.clear();

                        CitynameArray.add("no");
                        FamilynameArray.add("no");
                        GodnameArray.add("no");
                        WomengodnameArray.add("no");
                        KelainameArray.add("no");

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Only the city row is shown now, and each following row waits for a pick in
                    // the one before it.
                    LLcity.setVisibility(View.VISIBLE);
                    LLfamily.setVisibility(View.GONE);
                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);


                    // The spinner index, not the item text, is appended to each base URL, followed
                    // by a single quote; caste position 2 yields the base URL plus "2'". The
                    // requests run at once and may finish in any order, and each one writes only
                    // its own list and spinner.
                    getCity(Urls.CastCity+position+"'");
                    getFamily(Urls.CastFamily+position+"'");
                    getGodname(Urls.CastGod+position+"'");
                    // Kelai and women-god lists are fetched only for caste index 1; for any other
                    // caste they hold just the "no" placeholder.
                    if (position == 1){
                        getKelainame(Urls.CastKelai+position+"'");
                        getWomenGodName(Urls.CastWgod+position+"'");
                    }
                }else{
                    LLcity.setVisibility(View.GONE);
                    LLfamily.setVisibility(View.GONE);
                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // A real city pick reveals the family row and hides everything after it, so a later row
        // never stays visible once an earlier choice goes back to the placeholder.
        SPcityname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0){
                    LLfamily.setVisibility(View.VISIBLE);
                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);

                }else{
                    LLfamily.setVisibility(View.GONE);
                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Same pattern one level down: a real family choice shows the god row, and anything else
        // hides the god, kelai and women-god rows.
        SPfamilyname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0){
                    LLgod.setVisibility(View.VISIBLE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);

                }else{

                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // A real god choice shows the kelai row for every gender, and the women-god row only when
        // Gender is "female".
        SPgodname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                if (position > 0){

                    LLkelai.setVisibility(View.VISIBLE);
                    if(Gender.equals("female")){
                        LLwgod.setVisibility(View.VISIBLE);
                    }else{
                        LLwgod.setVisibility(View.GONE);
                    }
                }else{

                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });








        // Validation must come first, because it both fills the fields UploadFunction sends and
        // sets the flag checked here.
        BTsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckEditTextFunction();
                if (CheckEditText) {
                    UploadFunction();
                }
            }
        });
    }

    /**
     * Fetches a JSON array, appends each element's "wgod" value to WomengodnameArray, then binds a
     * fresh adapter to SPwomengodname. A non-cancelable "Please Wait" dialog stays up until either
     * the response or the error callback runs. On error the spinner is not rebound and the list
     * keeps only its placeholder.
     */
    private void getWomenGodName(String url) {

        final ProgressDialog progressKelai;
        progressKelai = ProgressDialog.show(RegisterThird.this, "", "Please Wait", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                progressKelai.dismiss();

                // An element lacking the key throws JSONException, which is caught per element, so
                // that element is skipped and the loop goes on with the rest.
                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        String wgod = jsonObject.getString("wgod");
                        WomengodnameArray.add(wgod);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                SPwomengodname.setVisibility(View.VISIBLE);
                // A new adapter over the list is set on every response, which is how the appended
                // items reach the spinner.
                SPwomengodname.setAdapter(new ArrayAdapter(RegisterThird.this, android.R.layout.simple_spinner_dropdown_item, WomengodnameArray));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Volley", error.toString());

                progressKelai.dismiss();

            }
        });

        // Created lazily here, since any of the fetch methods may be the first to run after a
        // caste pick.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(RegisterThird.this);
        requestQueue.add(jsonArrayRequest);


    }


    /**
     * Same flow as getWomenGodName, but it reads "kelai" from each element into KelainameArray and
     * binds SPkelainame.
     */
    private void getKelainame(String url) {

        final ProgressDialog progressKelai;
        progressKelai = ProgressDialog.show(RegisterThird.this, "", "Please Wait", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                progressKelai.dismiss();

                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        String kelai = jsonObject.getString("kelai");
                        KelainameArray.add(kelai);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                SPkelainame.setVisibility(View.VISIBLE);
                SPkelainame.setAdapter(new ArrayAdapter(RegisterThird.this, android.R.layout.simple_spinner_dropdown_item, KelainameArray));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Volley", error.toString());

                progressKelai.dismiss();

            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(RegisterThird.this);
        requestQueue.add(jsonArrayRequest);


    }
    /**
     * Reads the "god" key of each element into GodnameArray and binds SPgodname, whose listener
     * then gates the kelai and women-god rows.
     */
    private void getGodname(String url) {

        final ProgressDialog progressfamily;
        progressfamily = ProgressDialog.show(RegisterThird.this, "", "Please Wait", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                progressfamily.dismiss();

                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        String god = jsonObject.getString("god");
                        GodnameArray.add(god);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                SPgodname.setVisibility(View.VISIBLE);
                SPgodname.setAdapter(new ArrayAdapter(RegisterThird.this, android.R.layout.simple_spinner_dropdown_item, GodnameArray));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Volley", error.toString());

                progressfamily.dismiss();

            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(RegisterThird.this);
        requestQueue.add(jsonArrayRequest);


    }
    /**
     * Reads "familyname" from each element into FamilynameArray and binds SPfamilyname. The dialog
     * is dismissed before parsing starts, so the parse itself is not covered by it.
     */
    private void getFamily(String url) {

        final ProgressDialog progressfamily;
        progressfamily = ProgressDialog.show(RegisterThird.this, "", "Please Wait", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                progressfamily.dismiss();

                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        String familyname = jsonObject.getString("familyname");
                        FamilynameArray.add(familyname);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                SPfamilyname.setVisibility(View.VISIBLE);
                SPfamilyname.setAdapter(new ArrayAdapter(RegisterThird.this, android.R.layout.simple_spinner_dropdown_item, FamilynameArray));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Volley", error.toString());

                progressfamily.dismiss();

            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(RegisterThird.this);
        requestQueue.add(jsonArrayRequest);


    }

    /**
     * Reads "cityname" into CitynameArray and binds SPcityname. Because the fetches start
     * together, three progress dialogs (five for caste index 1) can be on screen at once, each
     * closed by its own callback.
     */
    private void getCity(String url) {

        final ProgressDialog progresscity;
        progresscity = ProgressDialog.show(RegisterThird.this, "", "Please Wait", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                progresscity.dismiss();

                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        String Cityname = jsonObject.getString("cityname");
                        CitynameArray.add(Cityname);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                SPcityname.setVisibility(View.VISIBLE);
                SPcityname.setAdapter(new ArrayAdapter(RegisterThird.this, android.R.layout.simple_spinner_dropdown_item, CitynameArray));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Volley", error.toString());

                progresscity.dismiss();

            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(RegisterThird.this);
        requestQueue.add(jsonArrayRequest);


    }


    /**
     * Copies every input into the String fields and sets CheckEditText. Only day, month, year and
     * the time text are checked for emptiness; spinner choices, including placeholder entries such
     * as "no", pass through unchecked.
     */
    public void CheckEditTextFunction(){
        Day = ETday.getText().toString();
        Month = ETmonth.getText().toString();
        Year = ETyear.getText().toString();
        // These six spinners are read without a guard, so each must already have a selected item
        // when the button is pressed.
        Sevai = SPsevai.getSelectedItem().toString();
        Lagnam = SPlagnam.getSelectedItem().toString();
        Padham = SPpadham.getSelectedItem().toString();
        Rahu = SPrahu.getSelectedItem().toString();
        Natchtram = SPnatchtram.getSelectedItem().toString();
        Mahadasa = SPmahadasa.getSelectedItem().toString();
        // A cascade spinner with no selected item returns null from getSelectedItem, so toString
        // throws; the catch stores "No" for that field instead.
        try {
            God = SPgodname.getSelectedItem().toString();
        }catch (Exception e){
            God = "No";
        }
        try {
            Womengod = SPwomengodname.getSelectedItem().toString();
        }catch (Exception e){
            Womengod = "No";
        }
        try {
            Kelai1 = SPcastname.getSelectedItem().toString();
        }catch (Exception e){
            Kelai1 = "No";
        }
        try {
            Kelai2 = SPcityname.getSelectedItem().toString();
        }catch (Exception e){
            Kelai2 = "No";
        }
        try {
            Kelai3 = SPfamilyname.getSelectedItem().toString();
        }catch (Exception e){
            Kelai3 = "No";
        }
        try {
            Kelai4 = SPkelainame.getSelectedItem().toString();
        }catch (Exception e){
            Kelai4 = "No";
        }
        // Kelai5 has no input on this screen and is always sent as "No".
        Kelai5 = "No";

        Rasi = SPrasi.getSelectedItem().toString();
        Time = TVtime.getText().toString();
        // An empty field sets the flag false and shows a toast, so the upload is skipped until the
        // button is pressed again.
        if (TextUtils.isEmpty(Day) || TextUtils.isEmpty(Month) || TextUtils.isEmpty(Year) || TextUtils.isEmpty(Time)) {
            CheckEditText = false;
            Toast.makeText(RegisterThird.this, "Please Fill all  details", Toast.LENGTH_LONG).show();
        } else {
            CheckEditText = true;
        }
    }

    /**
     * Sends the snapshot from CheckEditTextFunction as a multipart request, adding "Three" set to
     * "1" and "function" set to "registerthree" beside the form fields, and parses the reply as a
     * JSON object.
     */
    public void UploadFunction(){

        // Kept in a field so the asynchronous callbacks below can dismiss it.
        progressDialog6 = ProgressDialog.show(RegisterThird.this, "Data Uploading", "Please Wait", false, false);

        AndroidNetworking.upload(Urls.RegisterThree)
                .addMultipartParameter("userid", Userid)
                .addMultipartParameter("Sevai", Sevai)
                .addMultipartParameter("Lagnam", Lagnam)
                .addMultipartParameter("Padham", Padham)
                .addMultipartParameter("Rahu", Rahu)
                .addMultipartParameter("God", God)
                .addMultipartParameter("Womengod", Womengod)
                .addMultipartParameter("Natchtram", Natchtram)
                .addMultipartParameter("Kelai1", Kelai1)
                .addMultipartParameter("Kelai2", Kelai2)
                .addMultipartParameter("Mahadasa", Mahadasa)
                .addMultipartParameter("Kelai3", Kelai3)
                .addMultipartParameter("Kelai4", Kelai4)
                .addMultipartParameter("Kelai5", Kelai5)
                .addMultipartParameter("Rasi", Rasi)
                .addMultipartParameter("Month", Month)
                .addMultipartParameter("Year", Year)
                .addMultipartParameter("Day", Day)
                .addMultipartParameter("Time", Time)
                .addMultipartParameter("Three", "1")

                .addMultipartParameter("function", "registerthree")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject responseJsonObject) {
                        if (responseJsonObject != null) {
                            progressDialog6.dismiss();
                            try {
                                String Message = responseJsonObject.get("message").toString();

                                // Only a "message" equal to "Success", ignoring case, counts as
                                // success; any other message is shown after "Sorry : " in a
                                // snackbar, and the user stays on this screen.
                                if (Message.equalsIgnoreCase("Success")){

                                    Toast.makeText(RegisterThird.this, "Successfully Registered. ", Toast.LENGTH_LONG).show();

                                    // commit writes synchronously, so the "regthree" flag is
                                    // stored before the dashboard starts and this activity
                                    // finishes.
                                    AppDataEditor.putString("regthree","1");
                                    AppDataEditor.commit();

                                    startActivity(new Intent(RegisterThird.this, Dashboard.class));
                                    finish();

                                }
                                else{
                                    Snackbar.make(RegisterThird.this.getCurrentFocus(), "Sorry : "+Message, Snackbar.LENGTH_LONG)
                                            .show();
                                }

                            } catch (Exception e) {
                                // A reply without a "message" key makes get throw and lands here,
                                // and its exception text is shown in a toast.
                                e.printStackTrace();
                                Toast.makeText(RegisterThird.this, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(RegisterThird.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                        // String.valueOf turns a missing error message into the text "null", so
                        // building the toast text does not fail.
                        String tResponse = String.valueOf(error.getMessage());
                        progressDialog6.dismiss();
                        Toast.makeText(RegisterThird.this, "UNSUCCESSFUL :  ERROR IS : " + '\n' + tResponse, Toast.LENGTH_LONG).show();
                    }
                });



    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue before the activity goes away; the field is still null if no
        // caste was ever picked, hence the check.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
