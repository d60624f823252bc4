/*
 * Lets a logged-in user re-pick a chain of caste-related values from spinners and post them as a
 * multipart form to the server. Picking a caste fires network requests that refill the city,
 * family and god lists, and also the kelai and women-god lists for the first caste entry. Each
 * later spinner's section is shown only after the one above it has a real choice. The five option
 * lists, the progress dialogs and one lazily built Volley queue are shared between the listeners
 * and the fetch methods. On submit, CheckEditTextFunction copies the current selections into
 * fields, and UploadFunction sends them.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCast extends AppCompatActivity {

    /**
     * Filled by CheckEditTextFunction from the spinners: Kelai1 is the caste selection, Kelai2 the
     * city, Kelai3 the family, Kelai4 the kelai spinner, and Kelai5 is fixed. Userid and Gender
     * are read from preferences in onCreate.
     */
    String Kelai1,Kelai2,Kelai3,Kelai4,Kelai5,Userid,Gender,Women,God ;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;

    Button BTsignup ;
    boolean CheckEditText = true;
    Spinner SPcastname,SPcityname,SPfamilyname,SPgodname,SPwomengodname,SPkelainame;
    LinearLayout LLcity,LLfamily,LLgod,LLkelai,LLwgod;

    /**
     * Backing lists for the dependent spinners. Index 0 always holds a placeholder ("Nill" at
     * start, "no" after a caste pick), so the listeners' pos > 0 test means the user chose a real
     * entry.
     */
    ArrayList<String> CitynameArray;
    ArrayList<String> FamilynameArray;
    ArrayList<String> GodnameArray;
    ArrayList<String> WomengodnameArray;
    ArrayList<String> KelainameArray;
    ProgressDialog progressDialog ;
    /**
     * Built by the first fetch method that runs and stopped in onDestroy; all five fetches share
     * it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(EditCast.this);
        setContentView(R.layout.activity_edit_cast);
        getSupportActionBar().hide();

        // With no stored gender the default "no" never equals "female", so the women-god section
        // is never shown for such a user.
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        Userid = AppData.getString("id", "no");
        Gender = AppData.getString("gender", "no");

        BTsignup=findViewById(R.id.BTsignup);
        SPcastname=findViewById(R.id.SPcastname);
        SPcityname=findViewById(R.id.SPcityname);
        SPfamilyname=findViewById(R.id.SPfamilyname);
        SPgodname=findViewById(R.id.SPgodname);
        SPwomengodname=findViewById(R.id.SPwomengodname);
        SPkelainame=findViewById(R.id.SPkelainame);
        LLcity = findViewById(R.id.LLcity);
        LLfamily = findViewById(R.id.LLfamily);
        LLgod = findViewById(R.id.LLgod);
        LLkelai = findViewById(R.id.LLkelai);
        LLwgod = findViewById(R.id.LLwgod);
        // Every dependent section starts hidden and is revealed one level at a time by the
        // selection listeners below.
        LLcity.setVisibility(View.GONE);
        LLfamily.setVisibility(View.GONE);
        LLgod.setVisibility(View.GONE);
        LLkelai.setVisibility(View.GONE);
        LLwgod.setVisibility(View.GONE);


        // Each list gets its placeholder before any adapter uses it, so a fetch result always
        // starts at index 1.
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


        // Root of the cascade: a real caste choice resets all dependent lists and refetches them,
        // and position 0 collapses every section.
        SPcastname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    SPcastname.getItemAtPosition(SPcastname.getSelectedItemPosition()).toString();
                    try {
                        // Clearing makes a new caste choice replace the earlier options instead of
                        // appending to them; the "no" re-added to each list keeps index 0 as the
                        // placeholder.
                        CitynameArray.clear();
                        FamilynameArray.clear();
                        GodnameArray.clear();
                        WomengodnameArray.clear();
                        KelainameArray.clear();
                        CitynameArray.add("no"); FamilynameArray.add("no");
                        GodnameArray.add("no"); WomengodnameArray.add("no");KelainameArray.add("no");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the city level is opened here; family, god, kelai and women-god stay
                    // hidden until the user picks down the chain.
                    LLcity.setVisibility(View.VISIBLE);
                    LLfamily.setVisibility(View.GONE);
                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);

                    // The endpoint gets the spinner position and a trailing single quote, e.g. pos
                    // 2 gives Urls.CastCity + "2'". The three requests run at once, each with its
                    // own blocking dialog.
                    getCity(Urls.CastCity + pos+"'");
                    getFamily(Urls.CastFamily + pos+"'");
                    getGodname(Urls.CastGod + pos+"'");
                    // Only position 1 loads kelai and women-god names; for any other caste those
                    // two lists keep just the "no" placeholder from the reset above.
                    if (pos ==1){
                        getKelainame(Urls.CastKelai + pos+"'");
                        getWomenGodName(Urls.CastWgod + pos+"'");
                    }

                } else {
                    // Choosing the placeholder hides the whole chain, although the lists keep
                    // their loaded entries.
                    LLcity.setVisibility(View.GONE);
                    LLfamily.setVisibility(View.GONE);
                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // City level: a real city opens the family section and hides everything below it, so the
        // user must pick again downward.
        SPcityname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    LLfamily.setVisibility(View.VISIBLE);
                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                } else {
                    LLfamily.setVisibility(View.GONE);
                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Family level: a real family opens the god section and closes kelai and women-god.
        SPfamilyname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    LLgod.setVisibility(View.VISIBLE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                } else {
                    LLgod.setVisibility(View.GONE);
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // God level: a real god opens kelai, and women-god only when the stored gender is exactly
        // "female" (case-sensitive).
        SPgodname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    LLkelai.setVisibility(View.VISIBLE);
                    if (Gender.equals("female")){
                        LLwgod.setVisibility(View.VISIBLE);
                    }else {
                        LLwgod.setVisibility(View.GONE);
                    }

                } else {
                    LLkelai.setVisibility(View.GONE);
                    LLwgod.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Both calls run on every tap; nothing blocks the upload, so unselected spinners send
        // their placeholder text or "No".
        BTsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckEditTextFunction();
                UploadFunction();

            }});

    }

    /**
     * Snapshots the spinners into the fields UploadFunction sends. getSelectedItem returns null
     * for a spinner with no adapter or no items, and the resulting toString exception is caught,
     * so that value becomes "No". For example, if the caste is not position 1 and the women-god
     * spinner never got an adapter, Women is "No".
     */
    public void CheckEditTextFunction()
    {
        try{ God=SPgodname.getSelectedItem().toString();}catch (Exception e){God="No";}
        try{ Women=SPwomengodname.getSelectedItem().toString();}catch (Exception e){Women="No";}
        try{ Kelai1=SPcastname.getSelectedItem().toString();}catch (Exception e){Kelai1="No";}
        try{ Kelai2=SPcityname.getSelectedItem().toString();}catch (Exception e){Kelai2="No";}
        try{ Kelai3=SPfamilyname.getSelectedItem().toString();}catch (Exception e){Kelai3="No";}
        try{ Kelai4=SPkelainame.getSelectedItem().toString();}catch (Exception e){Kelai4="No";}

        // Kelai5 never comes from the screen; the server always receives "No" for it.
        Kelai5 ="No";

    }


    /**
     * Fetches a JSON array from url and appends each element's "wgod" string to WomengodnameArray,
     * after whatever that list already holds, then rebinds the women-god spinner.
     */
    private void getWomenGodName(String url)
    {
        // Non-cancelable dialog (both flags false); it is closed in the success and the error
        // callbacks, so each request must reach one of them.
        final ProgressDialog progressKelai  = ProgressDialog.show(EditCast.this, "Please Wait", "", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressKelai.dismiss();
                        // An element without a "wgod" key throws JSONException and is skipped, and
                        // the loop moves on. E.g. [{"wgod":"A"},{"x":1}] after a reset gives
                        // ["no","A"].
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                String namehouse = jsonObject.getString("wgod");
                                WomengodnameArray.add(namehouse);
                            } catch (JSONException e) {
                                e.printStackTrace();  }}
                        // A new adapter is built on every response, so the spinner shows the list
                        // as it stands after this append.
                        SPwomengodname.setVisibility(View.VISIBLE);
                        SPwomengodname.setAdapter(new ArrayAdapter(EditCast.this, android.R.layout.simple_spinner_dropdown_item, WomengodnameArray));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        // On failure the list and adapter are left as they were; only the log line
                        // and the dismissed dialog mark the error.
                        progressKelai.dismiss(); } });
        // Lazy creation lets whichever fetch runs first build the queue that every later fetch
        // reuses.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EditCast.this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Same fetch-append-rebind pattern as getWomenGodName, reading the "kelai" key into
     * KelainameArray and the kelai spinner.
     */
    private void getKelainame(String url)
    {
        final ProgressDialog progressKelai  = ProgressDialog.show(EditCast.this, "God Loading", "Please Wait", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressKelai.dismiss();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                String namehouse = jsonObject.getString("kelai");
                                KelainameArray.add(namehouse);
                            } catch (JSONException e) {
                                e.printStackTrace();  }}
                        SPkelainame.setVisibility(View.VISIBLE);
                        SPkelainame.setAdapter(new ArrayAdapter(EditCast.this, android.R.layout.simple_spinner_dropdown_item, KelainameArray));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        progressKelai.dismiss(); } });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EditCast.this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Same pattern, reading "god" into GodnameArray. The rebuilt adapter makes the god spinner
     * report a selection again, which reruns its visibility rules.
     */
    private void getGodname(String url)
    {
        final ProgressDialog progressfamily = ProgressDialog.show(EditCast.this, "God Loading", "Please Wait", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressfamily.dismiss();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                String namehouse = jsonObject.getString("god");
                                GodnameArray.add(namehouse);
                            } catch (JSONException e) {
                                e.printStackTrace();  }}
                        SPgodname.setVisibility(View.VISIBLE);
                        SPgodname.setAdapter(new ArrayAdapter(EditCast.this, android.R.layout.simple_spinner_dropdown_item, GodnameArray));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        progressfamily.dismiss(); } });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EditCast.this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Same pattern, reading "familyname" into FamilynameArray for the family spinner.
     */
    private void getFamily(String url)
    {
        final ProgressDialog progressfamily = ProgressDialog.show(EditCast.this, "Family Loading", "Please Wait", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressfamily.dismiss();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                String namehouse = jsonObject.getString("familyname");
                                FamilynameArray.add(namehouse);
                            } catch (JSONException e) {
                                e.printStackTrace();  }}
                        SPfamilyname.setVisibility(View.VISIBLE);
                        SPfamilyname.setAdapter(new ArrayAdapter(EditCast.this, android.R.layout.simple_spinner_dropdown_item, FamilynameArray));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        progressfamily.dismiss(); } });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EditCast.this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Same pattern, reading "cityname". E.g. [{"cityname":"A"},{"cityname":"B"}] gives
     * ["no","A","B"], and picking "A" (pos 1) opens the family section.
     */
    private void getCity(String url)
    {
        final ProgressDialog progresscity = ProgressDialog.show(EditCast.this, "City Loading", "Please Wait", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progresscity.dismiss();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                String namehouse = jsonObject.getString("cityname");
                                CitynameArray.add(namehouse);
                            } catch (JSONException e) {
                                e.printStackTrace();
                        }}
                        SPcityname.setVisibility(View.VISIBLE);
                        SPcityname.setAdapter(new ArrayAdapter(EditCast.this, android.R.layout.simple_spinner_dropdown_item, CitynameArray));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        progresscity.dismiss(); } });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EditCast.this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Posts the fields set by CheckEditTextFunction, so it must run after that method; otherwise
     * the selection fields are still null. The request is tagged "MYSQL_UPLOAD" and sent at high
     * priority.
     */
    public void UploadFunction() {

        progressDialog = ProgressDialog.show(EditCast.this, "Please Wait",
                "", false, false);
        // The field names, the "function" value "upcast" and the fixed Kelai5 make up the form the
        // Urls.Upcast endpoint receives.
        AndroidNetworking.upload(Urls.Upcast)
                .addMultipartParameter("userid", Userid)
                .addMultipartParameter("Kelai1", Kelai1).addMultipartParameter("Kelai2", Kelai2)
                .addMultipartParameter("Kelai3", Kelai3).addMultipartParameter("Kelai4", Kelai4)
                .addMultipartParameter("Kelai5", Kelai5).addMultipartParameter("God", God)
                .addMultipartParameter("Women", Women)
                .addMultipartParameter("function", "upcast")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(response != null) {

                            progressDialog.dismiss();
                            try {
                                // A missing "message" key throws inside the try, and the catch
                                // below shows it as a toast.
                                String msg = response.get("message").toString();
                                // Any case of "Success" counts; the activity then opens MyProfile
                                // and finishes, so back will not return here.
                                if (msg.equalsIgnoreCase("Success")){
                                    Toast.makeText(EditCast.this, "Successfully Registered. ", Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(EditCast.this,MyProfile.class));
                                    overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                                    finish();
                                }
                                else{
                                    // Any other message is shown to the user, and the screen stays
                                    // open so the selection can be changed and sent again.
                                    Toast.makeText(EditCast.this, "Sorry : "+msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e){ e.printStackTrace();
                                Toast.makeText(EditCast.this, "JSONException "+e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(EditCast.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        String err = String.valueOf(error.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(EditCast.this, "UNSUCCESSFUL :  ERROR IS : \n" + err,
                                Toast.LENGTH_LONG).show();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Stopping the shared queue halts its dispatchers when the activity goes away.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        startActivity(new Intent(EditCast.this,MyProfile.class));
        finish();
    }
}
