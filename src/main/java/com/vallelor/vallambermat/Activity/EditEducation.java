/*
 * Lets the signed-in user edit their education and work details and sends them to the server.
 * onCreate fills the form from the starting Intent's extras and the stored user id. Qualification
 * and occupation start out as text labels that hide themselves and open their spinners when
 * tapped. The save button runs CheckEditTextFunction, which copies the form into the shared String
 * fields, and then UploadFunction, which posts those fields and returns to MyProfile when the
 * server's message is "Success". The back key also returns to MyProfile.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import org.json.JSONObject;

public class EditEducation extends AppCompatActivity {
    Button BTsignup;
    EditText ETfield, ETincome, ETworkingin, ETposition;
    Spinner SPqualification, SPoccupation;
    TextView TVoccupation, TVqualification;
    /**
     * These fields hold the values read from the Intent on entry. CheckEditTextFunction then
     * overwrites them with what UploadFunction sends, so it must run first or the original values
     * would be posted.
     */
    String Userid, Qualification, Field, Occupation, Position, Income, Working;

    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    ProgressDialog progressDialog;
    /**
     * Boxed flag set by CheckEditTextFunction. The save handler always calls that method before
     * reading the flag, so it is never read while still null.
     */
    Boolean CheckEditText ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so anything it applies to the activity is in place before
        // the layout is inflated.
        Urls.setAppLocale(EditEducation.this);
        setContentView(R.layout.activity_edit_education);

        getSupportActionBar().hide();

        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        // The user id saved under "id". If none is stored, the upload sends "0".
        Userid = AppData.getString("id", "0");

        // getExtras() is used without a check, so this screen must be started with extras. A
        // missing key gives null, which the setText calls below show as an empty field.
        Qualification = getIntent().getExtras().getString("Qualification");
        Field = getIntent().getExtras().getString("Field");
        Occupation = getIntent().getExtras().getString("Occupation");
        Position = getIntent().getExtras().getString("Position");
        Income = getIntent().getExtras().getString("Income");
        Working = getIntent().getExtras().getString("Working");

        ETworkingin = findViewById(R.id.ETworkingin);
        SPqualification = findViewById(R.id.SPqualification);
        BTsignup = findViewById(R.id.BTsignup);
        ETposition = findViewById(R.id.ETposition);
        TVoccupation = findViewById(R.id.TVoccupation);
        SPoccupation = findViewById(R.id.SPoccupation);
        TVqualification = findViewById(R.id.TVqualification);
        ETfield = findViewById(R.id.ETfield);
        ETincome = findViewById(R.id.ETincome);

        SPqualification.setOnItemSelectedListener(new Myeditspinner());
        SPoccupation.setOnItemSelectedListener(new Myeditspinner());

        TVqualification.setText(Qualification);
        TVoccupation.setText(Occupation);
        ETfield.setText(Field);
        ETincome.setText(Income);
        ETposition.setText(Position);
        ETworkingin.setText(Working);

        TVqualification.setText(Qualification);

        // Tapping the current value hides it and opens the spinner instead
        TVqualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVqualification.setVisibility(View.GONE);
                SPqualification.performClick();

            }
        });
        TVoccupation.setText(Occupation);

        TVoccupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVoccupation.setVisibility(View.GONE);
                SPoccupation.performClick();
            }
        });
        BTsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckEditTextFunction();

                if (CheckEditText) {
                    UploadFunction();
                } else {
                    Toast.makeText(EditEducation.this, "Please Fill all  details", Toast.LENGTH_LONG).show();

                }

            }
        });

    }


    public void CheckEditTextFunction() {

        Field = ETfield.getText().toString();
        Position = ETposition.getText().toString();
        Income = ETincome.getText().toString();
        Working = ETworkingin.getText().toString();
        // getSelectedItem() is read without a null check, so each spinner needs at least one item
        // by the time save is tapped.
        Qualification = SPqualification.getSelectedItem().toString();
        Occupation = SPoccupation.getSelectedItem().toString();

        // An empty spinner selection keeps the previously shown value
       if (Qualification.equals("")) {
            Qualification = TVqualification.getText().toString();
       }
      if (Occupation.equals("")){
            Occupation = TVoccupation.getText().toString();
         }



        CheckEditText = true ;
    }

    public void UploadFunction() {
        // The last argument makes the dialog non-cancelable, so only onResponse or onError dismiss
        // it, and it covers the screen while the request runs.
        progressDialog = ProgressDialog.show(EditEducation.this, "Data Uploading", "Please Wait", false, false);

        // Posts a multipart form to Urls.Upeducation that carries the user id, the six edited
        // fields and a "function" part with the value "upedu".
        AndroidNetworking.upload(Urls.Upeducation)
                .addMultipartParameter("userid", Userid)
                .addMultipartParameter("Qualification", Qualification)
                .addMultipartParameter("Field", Field)
                .addMultipartParameter("Occupation", Occupation)
                .addMultipartParameter("Position", Position)
                .addMultipartParameter("Income", Income)
                .addMultipartParameter("Working", Working)
                .addMultipartParameter("function", "upedu")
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

                                // The match ignores case, so "success" also counts. A fresh
                                // MyProfile is started and this screen finishes, so back does not
                                // return here.
                                if (txt_response.equalsIgnoreCase("Success")) {
                                    Toast.makeText(EditEducation.this, "Successfully Registered. ", Toast.LENGTH_LONG).show();
                                    Intent myintent = new Intent(EditEducation.this, MyProfile.class);
                                    startActivity(myintent);
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                    finish();
                                } else {
                                    Toast.makeText(EditEducation.this, "Sorry : " + txt_response, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(EditEducation.this, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else
                            Toast.makeText(EditEducation.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        // String.valueOf turns a null error message into the text "null" instead
                        // of throwing.
                        String ServerError = String.valueOf(anError.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(EditEducation.this, "UNSUCCESSFUL :  ERROR IS : \n" + ServerError, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Replaces the default back behaviour: it opens MyProfile with the same fade animation as the
     * success path and finishes this screen.
     */
    public void onBackPressed() {
        Intent myintent = new Intent(EditEducation.this, MyProfile.class);
        startActivity(myintent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }
}
