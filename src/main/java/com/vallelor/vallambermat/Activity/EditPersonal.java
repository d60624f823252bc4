/*
 * Lets the user edit a set of profile values and post them to the server. These are a name, two
 * places, height, weight, a date and six spinner choices. onCreate fills the text fields and
 * labels from the launching intent's extras. The date label opens a date picker, and each other
 * label opens its matching spinner. On submit, CheckEditTextFunction copies the form into the
 * String fields, and UploadFunction posts them as a multipart request. A "Success" reply returns
 * to MyProfile.
 */
package com.vallelor.vallambermat.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.util.Calendar;

import org.json.JSONObject;

public class EditPersonal extends AppCompatActivity {
    /**
     * Free-text fields, prefilled from the extras and read back on submit.
     */
    EditText ETname, ETpresentplace, ETnativeplace, ETweight, ETheight;
    /**
     * Labels start with the caller's values. TVdob opens a date picker, and the others hide
     * themselves and open the spinner of the same field.
     */
    TextView TVdob, TVmrgstatus, TVphysical, TVdiet, TVsmoke,TVdrink,TVmother;
    Spinner SPsmoke, SPdiet, SPphysical, SPdrink, SPmrgstatus,SPmother;
    Button BTsignup;
    /**
     * Hold the caller's values at first. CheckEditTextFunction overwrites them with the form's
     * values, and UploadFunction then sends them, so the two must run in that order.
     */
    String Name, Dob, PresentPlace,Marrage, Nativeplace, Physical,Diet,Height,Weight,Mothertongue,Smoke,Drink;
    ProgressDialog progressDialog;
    /**
     * Set by CheckEditTextFunction and read by the submit listener before UploadFunction is
     * called.
     */
    Boolean CheckEditText;
    String webpasss;
    String Userid;
    /**
     * Kept as a field so the listener can build and show a fresh dialog on each tap.
     */
    DatePickerDialog datePickerDialog;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(EditPersonal.this);
        setContentView(R.layout.activity_edit_personal);
        getSupportActionBar().hide();

        AppData = getApplication().getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        // Falls back to "0" when no id is stored, and that value is still sent as userid.
        Userid = AppData.getString("id", "0");

     //intents
        Name = getIntent().getExtras().getString("Name");
        // Every extra is read as a String; a missing key gives null, which setText shows as empty.
        Dob = getIntent().getExtras().getString("Dob");
        PresentPlace = getIntent().getExtras().getString("PresentPlace");
        Marrage = getIntent().getExtras().getString("Marrage");
        Nativeplace = getIntent().getExtras().getString("Nativeplace");
        Physical = getIntent().getExtras().getString("Physical");
        Diet = getIntent().getExtras().getString("Diet");
        Height = getIntent().getExtras().getString("Height");
        Weight = getIntent().getExtras().getString("Weight");
        Mothertongue = getIntent().getExtras().getString("Mothertongue");
        Smoke = getIntent().getExtras().getString("Smoke");
        Drink = getIntent().getExtras().getString("Drink");

       // Spinners
        TVmrgstatus=findViewById(R.id.TVmrgstatus);
        SPmrgstatus= findViewById(R.id.SPmrgstatus);
        TVmother=findViewById(R.id.TVmother);
        SPmother=findViewById(R.id.SPmother);
        // Each spinner gets its own new Myeditspinner instance as its item-selected listener.
        SPmother.setOnItemSelectedListener(new Myeditspinner());
        SPmrgstatus.setOnItemSelectedListener(new Myeditspinner());

        SPsmoke=findViewById(R.id.SPsmoke);SPsmoke.setOnItemSelectedListener(new Myeditspinner());
        SPdrink=findViewById(R.id.SPdrink);SPdrink.setOnItemSelectedListener(new Myeditspinner());
        SPdiet = findViewById(R.id.SPdiet);SPdiet.setOnItemSelectedListener(new Myeditspinner());
        SPphysical = findViewById(R.id.SPphysical);SPphysical.setOnItemSelectedListener(new Myeditspinner());

       //textviews
        TVdiet=findViewById(R.id.TVdiet);
        TVdrink=findViewById(R.id.TVdrink);
        TVsmoke=findViewById(R.id.TVsmoke);
        TVphysical=findViewById(R.id.TVphysical);
        TVdob=findViewById(R.id.TVdob);
        TVmrgstatus=findViewById(R.id.TVmrgstatus);



       //edittexts

        ETheight=findViewById(R.id.ETheight);
        ETnativeplace=findViewById(R.id.ETnativeplace);
        ETweight=findViewById(R.id.ETweight);
        ETname=findViewById(R.id.ETname);
        ETpresentplace=findViewById(R.id.ETpresentplace);

        //button
        BTsignup=findViewById(R.id.BTsignup);

       //setting intents
        ETname.setText(Name);
        ETpresentplace.setText(PresentPlace);
        ETnativeplace.setText(Nativeplace);
        ETheight.setText(Height);
        ETweight.setText(Weight);
        TVdob.setText(Dob);
        TVmrgstatus.setText(Marrage);

        // Each label hides itself and opens its spinner's dropdown with performClick. Once hidden
        // it stays gone, but its text is still used as the fallback value on submit.
        TVmrgstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVmrgstatus.setVisibility(View.GONE);
                SPmrgstatus.performClick();
            }
        });

        TVphysical.setText(Physical);
        TVphysical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVphysical.setVisibility(View.GONE);
                SPphysical.performClick();
            }
        });
        TVdiet.setText(Diet);
        TVdiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVdiet.setVisibility(View.GONE);
                SPdiet.performClick();
            }
        });
        TVsmoke.setText(Smoke);
        TVsmoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVsmoke.setVisibility(View.GONE);
                SPsmoke.performClick();
            }
        });
        TVdrink.setText(Drink);
        TVdrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVdrink.setVisibility(View.GONE);
                SPdrink.performClick();
            }
        });
        TVmother.setText(Mothertongue);
        TVmother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVmother.setVisibility(View.GONE);
                SPmother.performClick();
            }
        });

        // Opens a date picker set to today's date, and the chosen date replaces the label text
        // that CheckEditTextFunction later reads as Dob.
        TVdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(EditPersonal.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The picker's month is zero-based, so 1 is added. Example: 5
                                // March 2000 arrives as month 2 and is shown as "5-3-2000", with
                                // no zero padding.
                                TVdob.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Copies the form into the fields first, then uploads only when the check flag is set;
        // otherwise a toast asks for all details.
        BTsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckEditTextFunction();
                if (CheckEditText) {
                    UploadFunction();
                }else{
                    Toast.makeText(EditPersonal.this, "Please Fill all  details", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Reads each input into the shared String fields. The date comes from the label text, so it is
     * whatever the picker last wrote or the value passed in.
     */
    public void CheckEditTextFunction() {
        Name = ETname.getText().toString();
        Dob = TVdob.getText().toString();
        PresentPlace =ETpresentplace.getText().toString();
        Nativeplace =ETnativeplace.getText().toString();
        Height = ETheight.getText().toString();
        Weight = ETweight.getText().toString();
        Physical = SPphysical.getSelectedItem().toString();
        Diet = SPdiet.getSelectedItem().toString();
        Mothertongue = SPmother.getSelectedItem().toString();
        Smoke = SPsmoke.getSelectedItem().toString();
        Drink = SPdrink.getSelectedItem().toString();
        Marrage = SPmrgstatus.getSelectedItem().toString();

        // When a spinner's selected item has empty text, the matching label's text is used,
        // keeping the value that came in with the intent. Example: with SPdiet on "" and TVdiet
        // showing the passed value, Diet keeps that value.
        if (Physical.equals("")) {
            Physical = TVphysical.getText().toString();
        }
        if (Diet.equals("")) {
            Diet = TVdiet.getText().toString();
        }
        if (Mothertongue.equals("")) {
            Mothertongue = TVmother.getText().toString();
        }
        if (Smoke.equals("")) {
            Smoke = TVsmoke.getText().toString();
        }
        if (Drink.equals("")) {
            Drink = TVdrink.getText().toString();
        }
        if (Marrage.equals("")) {
            Marrage = TVmrgstatus.getText().toString();
        }

        // The flag is set to true after all fields are read, so the submit listener goes on to
        // UploadFunction.
        CheckEditText = true;
    }

    // HIT WEBSERVICE UPLOAD
    public void UploadFunction() {
        // The progress dialog cannot be cancelled, so it stays up until one of the two callbacks
        // dismisses it.
        progressDialog = ProgressDialog.show(EditPersonal.this, "Data Uploading", "Please Wait", false, false);
        // Posts every field as a multipart form part to Urls.Uppersonal, plus a fixed "function"
        // part of "uppersonal", and parses the reply as a JSON object.
        AndroidNetworking.upload(Urls.Uppersonal)
                .addMultipartParameter("userid", Userid)
                .addMultipartParameter("Name", Name)
                .addMultipartParameter("Dob", Dob)
                .addMultipartParameter("PresentPlace", PresentPlace)
                .addMultipartParameter("Marrage", Marrage)
                .addMultipartParameter("Nativeplace", Nativeplace)
                .addMultipartParameter("Physical", Physical)
                .addMultipartParameter("Diet", Diet)
                .addMultipartParameter("Height", Height)
                .addMultipartParameter("Weight", Weight)
                .addMultipartParameter("Mothertongue", Mothertongue)
                .addMultipartParameter("Smoke", Smoke)
                .addMultipartParameter("Drink", Drink)
                .addMultipartParameter("function", "uppersonal")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before the reply is examined, so the dialog closes on every
                        // reply.
                        progressDialog.dismiss();
                        if (response != null) {
                            try {
                                // A reply without a "message" key makes get throw a JSONException,
                                // which the catch below shows in a toast.
                                String getresponse = response.get("message").toString();
                                // The match ignores case, so "success" and "SUCCESS" also count.
                                if (getresponse.equalsIgnoreCase("Success")) {
                                    Toast.makeText(EditPersonal.this, "Successfully Registered. ", Toast.LENGTH_LONG).show();
                                    Intent mainpage = new Intent(EditPersonal.this, MyProfile.class);
                                    startActivity(mainpage);
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                    // Finishing here takes the edit form off the back stack once
                                    // MyProfile is started.
                                    finish();
                                } else {
                                    // Any other message is shown prefixed with "Sorry : " and the
                                    // user stays on the form to try again.
                                    Toast.makeText(EditPersonal.this, "Sorry : " + getresponse, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                Toast.makeText(EditPersonal.this, "JSONException " + exception.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(EditPersonal.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP failures land here. The library's message is shown, or
                        // the text "null" when the message is null.
                        anError.printStackTrace();
                        String myerror = String.valueOf(anError.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(EditPersonal.this, "UNSUCCESSFUL :  ERROR IS : \n" + myerror, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back does not run the default behaviour: it opens MyProfile and finishes this screen, so
        // unsaved edits are dropped.
        Intent startmain = new Intent(this, MyProfile.class);
        startActivity(startmain);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();

    }

}
