/*
 * Lets the signed-in user edit family details and posts them to the server. onCreate fills four
 * text boxes and nine label/spinner pairs from the starting Intent's extras, then starts a Volley
 * request that fills the family-name spinner from Urls.FamilyName. Each label hides itself and
 * opens its spinner when tapped; the family-name spinner is also kept hidden until its label is
 * tapped. On save, CheckEditTextFunction gathers the form into the shared String fields, using a
 * label's text where its spinner gives an empty value. UploadFunction then posts those fields and
 * returns to MyProfile when the message is "Success", and onDestroy stops the Volley queue.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditFamily extends AppCompatActivity {
    Button BTsignup;
    EditText ETfathername, ETmothername, ETfatheroccupation, ETmotheroccupation;
    /**
     * These fields start with the values from the extras and are overwritten by
     * CheckEditTextFunction. UploadFunction sends whatever they hold at that moment, so the check
     * must run before it.
     */
    String FatherName, MotherName, FatherOccu, MotherOccu, Familyname, Fatheralive, Motheralive, FamilyStatus, FamilyType;
    String MarriedSisters, MarriedBrothers, Brothers, Sisters, Userid;

    Spinner SPfatheralive, SPfamilyname, SPmotheralive, SPfamilystatus, SPfamilytype, SPbrothers,
            SPsisters, SPmarriedBrother, SPmarriedSisters;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    ProgressDialog progressDialog;
    /**
     * Boxed flag set by CheckEditTextFunction. The save handler calls that method before each
     * read, so the flag is never read while still null.
     */
    Boolean CheckEditText ;
    TextView TVfamilyname, TVfatheralive, TVmotheralive, TVfamilystatus, TVfamilytype, TVbrothers,
            TVsister, TVmarriedbrother, TVmarriedsister;
    /**
     * Family names parsed from the server response, in response order. This list backs the
     * family-name spinner's adapter.
     */
    ArrayList<String> Cast1;
    /**
     * Queue created in getCast1 and kept in a field so onDestroy can stop it.
     */
    RequestQueue requestQueue1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so anything it applies to the activity is in place before
        // the layout is inflated.
        Urls.setAppLocale(EditFamily.this);
        setContentView(R.layout.activity_edit_family);
        getSupportActionBar().hide();
        Cast1 = new ArrayList<String>();
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        // The user id saved under "id". If none is stored, the upload sends "0".
        Userid = AppData.getString("id", "0");


        // getExtras() is used without a check, so this screen must be started with extras. Note
        // that the family name arrives under the key "FamilyName", and a missing key leaves the
        // matching view empty.
        FatherName = getIntent().getExtras().getString("FatherName");
        MotherName = getIntent().getExtras().getString("MotherName");
        Fatheralive = getIntent().getExtras().getString("Fatheralive");
        Motheralive = getIntent().getExtras().getString("Motheralive");
        Familyname = getIntent().getExtras().getString("FamilyName");
        Brothers = getIntent().getExtras().getString("Brothers");
        Sisters = getIntent().getExtras().getString("Sisters");
        MarriedSisters = getIntent().getExtras().getString("MarriedSisters");
        MarriedBrothers = getIntent().getExtras().getString("MarriedBrothers");
        FatherOccu = getIntent().getExtras().getString("FatherOccu");
        MotherOccu = getIntent().getExtras().getString("MotherOccu");
        FamilyStatus = getIntent().getExtras().getString("FamilyStatus");
        FamilyType = getIntent().getExtras().getString("FamilyType");

        ETmotheroccupation = findViewById(R.id.ETmotheroccupation);
        SPsisters = findViewById(R.id.SPsisters);
        SPfamilytype = findViewById(R.id.SPfamilytype);
        SPfatheralive = findViewById(R.id.SPfatheralive);
        TVmarriedbrother = findViewById(R.id.TVmarriedbrother);
        BTsignup = findViewById(R.id.BTsignup);
        TVfamilytype = findViewById(R.id.TVfamilytype);
        SPfamilystatus = findViewById(R.id.SPfamilystatus);
        TVfatheralive = findViewById(R.id.TVfatheralive);
        TVmarriedsister = findViewById(R.id.TVmarriedsister);
        TVmotheralive = findViewById(R.id.TVmotheralive);
        SPmarriedSisters = findViewById(R.id.SPmarried_sisters);
        TVsister = findViewById(R.id.TVsister);
        ETfatheroccupation = findViewById(R.id.ETfatheroccupation);
        ETfathername = findViewById(R.id.ETfathername);
        SPmotheralive = findViewById(R.id.SPmotheralive);
        TVfamilystatus = findViewById(R.id.TVfamilystatus);
        TVbrothers = findViewById(R.id.TVbrothers);
        SPbrothers = findViewById(R.id.SPbrothers);
        SPmarriedBrother = findViewById(R.id.SPmarried_brother);
        ETmothername = findViewById(R.id.ETmothername);
        TVfamilyname = findViewById(R.id.TVfamilyname);
        SPfamilyname = findViewById(R.id.SPfamilyname);

        SPsisters.setOnItemSelectedListener(new Myeditspinner());
        SPfamilytype.setOnItemSelectedListener(new Myeditspinner());
        SPfatheralive.setOnItemSelectedListener(new Myeditspinner());
        SPfamilystatus.setOnItemSelectedListener(new Myeditspinner());
        SPmarriedSisters.setOnItemSelectedListener(new Myeditspinner());
        SPmotheralive.setOnItemSelectedListener(new Myeditspinner());
        SPbrothers.setOnItemSelectedListener(new Myeditspinner());
        SPmarriedBrother.setOnItemSelectedListener(new Myeditspinner());
        SPfamilyname.setOnItemSelectedListener(new Myeditspinner());




        // Hidden at start because its list is still loading. Only the family-name label's click
        // handler makes it visible again, and CheckEditTextFunction depends on that visibility to
        // decide whether to read it.
        SPfamilyname.setVisibility(View.GONE);

        ETfathername.setText(FatherName);

        ETmothername.setText(MotherName);

        ETmotheroccupation.setText(MotherOccu);

        ETfatheroccupation.setText(FatherOccu);

        TVfatheralive.setText(Fatheralive);

        // Tapping a current value hides it and opens the matching spinner instead
        TVfatheralive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVfatheralive.setVisibility(View.GONE);
                SPfatheralive.performClick();

            }
        });
        TVfamilyname.setText(Familyname);

        TVfamilyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVfamilyname.setVisibility(View.GONE);
                // Made visible here so that CheckEditTextFunction reads this spinner's choice
                // instead of the label. If no list has arrived yet, the selection is null and the
                // label's name is kept.
                SPfamilyname.setVisibility(View.VISIBLE);
                SPfamilyname.performClick();
            }
        });
        TVmotheralive.setText(Motheralive);

        TVmotheralive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVmotheralive.setVisibility(View.GONE);
                SPmotheralive.performClick();
            }
        });
        TVbrothers.setText(Brothers);

        TVbrothers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVbrothers.setVisibility(View.GONE);
                SPbrothers.performClick();
            }
        });
        TVsister.setText(Sisters);

        TVsister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVsister.setVisibility(View.GONE);
                SPsisters.performClick();
            }
        });
        TVmarriedbrother.setText(MarriedBrothers);

        TVmarriedbrother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVmarriedbrother.setVisibility(View.GONE);
                SPmarriedBrother.performClick();
            }
        });
        TVmarriedsister.setText(MarriedSisters);

        TVmarriedsister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVmarriedsister.setVisibility(View.GONE);
                SPmarriedSisters.performClick();
            }
        });
        TVfamilystatus.setText(FamilyStatus);

        TVfamilystatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVfamilystatus.setVisibility(View.GONE);
                SPfamilystatus.performClick();
            }
        });
        TVfamilytype.setText(FamilyType);

        TVfamilytype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVfamilytype.setVisibility(View.GONE);
                SPfamilytype.performClick();
            }
        });
        BTsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckEditTextFunction();

                if (CheckEditText) {
                    UploadFunction();
                } else {
                    Toast.makeText(EditFamily.this, "Please Fill all  details", Toast.LENGTH_LONG).show();

                }

            }
        });

        // Called last, once SPfamilyname is bound, because the response handler writes to it. The
        // reply comes later, so the spinner may still be empty when the user saves.
        getCast1(Urls.FamilyName);
    }

    public void CheckEditTextFunction() {


        FatherName = ETfathername.getText().toString();
        MotherName = ETmothername.getText().toString();
        FatherOccu = ETfatheroccupation.getText().toString();
        MotherOccu = ETmotheroccupation.getText().toString();
        // Unlike the family-name spinner, these spinners are read without a null check, so each
        // must already hold at least one item when save is tapped.
        Fatheralive = SPfatheralive.getSelectedItem().toString();
        Motheralive = SPmotheralive.getSelectedItem().toString();
        FamilyStatus = SPfamilystatus.getSelectedItem().toString();
        FamilyType = SPfamilytype.getSelectedItem().toString();
        Brothers = SPbrothers.getSelectedItem().toString();
        Sisters = SPsisters.getSelectedItem().toString();
        MarriedBrothers = SPmarriedBrother.getSelectedItem().toString();
        MarriedSisters = SPmarriedSisters.getSelectedItem().toString();
        // The family name list is loaded from the server and may still be empty; while its spinner is hidden
        // (the shown name was not tapped) the shown name is kept
        Familyname = SPfamilyname.getSelectedItem() == null || SPfamilyname.getVisibility() != View.VISIBLE ? "" : SPfamilyname.getSelectedItem().toString();


        // An empty spinner selection keeps the previously shown value
          if (Fatheralive.equals("")) {
            Fatheralive = TVfatheralive.getText().toString();
          }
          // Example: the user never taps the family-name label, so the spinner stays GONE,
          // Familyname is "" and the label's name is sent. If the user taps the label after names
          // such as "A" and "B" have loaded, the spinner's selection is sent instead, which is "A"
          // unless another name is picked.
          if (Familyname.equals("")) {
            Familyname = TVfamilyname.getText().toString();
        }

        if (Motheralive.equals("")) {
            Motheralive = TVmotheralive.getText().toString();
        }

        if (FamilyStatus.equals("")) {
            FamilyStatus = TVfamilystatus.getText().toString();
        }

        if (FamilyType.equals("")) {
            FamilyType = TVfamilytype.getText().toString();
        }

        if (Brothers.equals("")) {
            Brothers = TVbrothers.getText().toString();
        }

        if (Sisters.equals("")) {
            Sisters = TVsister.getText().toString();
        }

        if (MarriedBrothers.equals("")) {
            MarriedBrothers = TVmarriedbrother.getText().toString();
        }

        if (MarriedSisters.equals("")) {
            MarriedSisters = TVmarriedsister.getText().toString();
        }

        CheckEditText = true ;
    }
    /**
     * Fetches a JSON array and takes each element's "familyname" string. An element that is not an
     * object, or that lacks the key, is skipped with a stack trace, so the list can be shorter
     * than the response. The adapter is attached only after the whole array has been read.
     */
    private void getCast1(String url) {
        JsonArrayRequest jsonArrayRequest1 = new JsonArrayRequest(url,
                response -> {
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject caste = response.getJSONObject(i);
                            String caste1 = caste.getString("familyname");
                            Cast1.add(caste1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ArrayAdapter<String> DataAdapter;
                    // Wraps Cast1 directly, so the names appear in server order. getCast1 is only
                    // called from onCreate, so the list is filled once per screen.
                    DataAdapter = new ArrayAdapter<String>(EditFamily.this,  android.R.layout.simple_spinner_dropdown_item, Cast1);
                    SPfamilyname.setAdapter(DataAdapter);


                },
                error -> Log.e("Volley", error.toString()));
        // Volley.newRequestQueue creates and starts a new queue on each call. Its reference is
        // kept so onDestroy can stop it.
        requestQueue1 = Volley.newRequestQueue(EditFamily.this);
        requestQueue1.add(jsonArrayRequest1);
    }
    public void UploadFunction() {
        // The last argument makes the dialog non-cancelable, so only onResponse or onError dismiss
        // it while the upload runs.
        progressDialog = ProgressDialog.show(EditFamily.this, "Data Uploading", "Please Wait", false, false);

        // Posts a multipart form to Urls.Upfamily with the user id, the thirteen family fields and
        // a "function" part with the value "upfamily". Familyname is sent under the key
        // "FamilyName", matching the extra it was read from.
        AndroidNetworking.upload(Urls.Upfamily)
                .addMultipartParameter("userid", Userid)
                .addMultipartParameter("FatherName", FatherName)
                .addMultipartParameter("FamilyName", Familyname)
                .addMultipartParameter("MotherName", MotherName)
                .addMultipartParameter("Fatheralive", Fatheralive)
                .addMultipartParameter("Motheralive", Motheralive)
                .addMultipartParameter("Brothers", Brothers)
                .addMultipartParameter("Sisters", Sisters)
                .addMultipartParameter("MarriedBrothers", MarriedBrothers)
                .addMultipartParameter("MarriedSisters", MarriedSisters)
                .addMultipartParameter("FatherOccu", FatherOccu)
                .addMultipartParameter("MotherOccu", MotherOccu)
                .addMultipartParameter("FamilyStatus", FamilyStatus)
                .addMultipartParameter("FamilyType", FamilyType)
                .addMultipartParameter("function", "upfamily")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        if (response != null) {
                            try {
                                // get throws a JSONException when "message" is absent, and that
                                // lands in the catch below. Any other message text is shown after
                                // "Sorry : ".
                                String txt_response = response.get("message").toString();

                                // The match ignores case. On success a fresh MyProfile is started
                                // and this screen finishes, so back does not return here.
                                if (txt_response.equalsIgnoreCase("Success")) {
                                    Toast.makeText(EditFamily.this, "Successfully Registered. ", Toast.LENGTH_LONG).show();
                                    Intent myintent = new Intent(EditFamily.this, MyProfile.class);
                                    startActivity(myintent);
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                    finish();
                                } else {
                                    Toast.makeText(EditFamily.this, "Sorry : " + txt_response, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(EditFamily.this, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else
                            Toast.makeText(EditFamily.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        // String.valueOf turns a null error message into the text "null" instead
                        // of throwing.
                        String ServerError = String.valueOf(anError.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(EditFamily.this, "UNSUCCESSFUL :  ERROR IS : \n" + ServerError, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed further
        // once the activity is gone. The null check covers a queue that was never created.
        if (requestQueue1 != null) requestQueue1.stop();
        super.onDestroy();
    }

    /**
     * Replaces the default back behaviour: it opens MyProfile with the same fade animation as the
     * success path and finishes this screen.
     */
    public void onBackPressed() {
        Intent myintent = new Intent(EditFamily.this, MyProfile.class);
        startActivity(myintent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }
}
