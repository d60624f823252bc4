/*
 * Lets the user edit a set of profile values and send them to the server. These are a time, a day,
 * month and year, and seven spinner choices. onCreate takes the current values from the launching
 * intent's extras and shows them in text fields and labels. The time label opens a time picker,
 * and each other label opens the spinner for the same value. On submit, CheckEditTextFunction
 * copies the form into the String fields, and UploadFunction posts those fields as a multipart
 * request. A "Success" reply stores a preference flag and moves on to Dashboard.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.Calendar;

import org.json.JSONObject;

public class EditHoro extends AppCompatActivity {
    /**
     * Day, month and year are free-text fields, prefilled from the extras and read back on submit.
     */
    EditText ETday, ETmonth, ETyear;
    /**
     * Each label starts with a value passed in by the caller; TVtob opens a time picker, and the
     * others hide themselves and open the spinner of the same field.
     */
    TextView TVtob, TVrasi, TVstar, TVmahadasa, TVpadham, TVlagnam, TVsevvaidosam, TVrahudosam;
    Spinner SPstar, SPrasi, SPrahu,SPmahadasa, SPpadham, SPsevai, SPlagnam;
    Button BTsignup;
    /**
     * Set by CheckEditTextFunction and read by the submit listener to decide whether
     * UploadFunction runs.
     */
    Boolean CheckEditText;
    /**
     * Hold the caller's values at first. CheckEditTextFunction overwrites them with the form's
     * current values, so it must run before UploadFunction sends them.
     */
    String Userid, Tob, Rasi, Star, Maha, Year, Month, Padham, Day, Lagnam, Sevvai, Rahu;
    ProgressDialog progressDialog;
    /**
     * The "myappdata" preferences supply the user id and receive the "regthree" flag after a
     * successful upload.
     */
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(EditHoro.this);
        setContentView(R.layout.activity_edit_horo);
        getSupportActionBar().hide();
        AppData = getApplication().getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        // Falls back to "0" when no id has been stored, and that value is still sent as userid.
        Userid = AppData.getString("id", "0");
        // Every extra is read as a String; a missing key gives null, which setText shows as empty
        // text.
        Tob = getIntent().getExtras().getString("Tob");
        Rasi = getIntent().getExtras().getString("Rasi");
        Star = getIntent().getExtras().getString("Star");
        Maha = getIntent().getExtras().getString("Maha");
        Year = getIntent().getExtras().getString("Year");
        Month = getIntent().getExtras().getString("Month");
        Day = getIntent().getExtras().getString("Day");
        Padham = getIntent().getExtras().getString("Padham");
        Lagnam = getIntent().getExtras().getString("Lagnam");
        Sevvai = getIntent().getExtras().getString("Sevvai");
        Rahu = getIntent().getExtras().getString("Rahu");

        SPsevai=findViewById(R.id.SPsevai);
        SPlagnam=findViewById(R.id.SPlagnam);
        BTsignup=findViewById(R.id.BTsignup);
        SPpadham=findViewById(R.id.SPpadham);
        TVlagnam=findViewById(R.id.TVlagnam);
        SPrahu=findViewById(R.id.SPrahu);
        ETmonth=findViewById(R.id.ETmonth);
        TVmahadasa=findViewById(R.id.TVmahadasa);
        TVtob=findViewById(R.id.TVtob);
        TVsevvaidosam=findViewById(R.id.TVsevvaidosam);
        TVrasi=findViewById(R.id.TVrasi);
        SPstar=findViewById(R.id.SPstar);
        TVrahudosam=findViewById(R.id.TVrahudosam);
        SPmahadasa=findViewById(R.id.SPmahadasa);
        ETday=findViewById(R.id.ETday);
        ETyear=findViewById(R.id.ETyear);
        SPrasi=findViewById(R.id.SPrasi);
        TVstar=findViewById(R.id.TVstar);
        TVpadham=findViewById(R.id.TVpadham);

        // Prefilling means a submit with no edits sends back the same values that came in.
        ETday.setText(Day);
        ETmonth.setText(Month);
        ETyear.setText(Year);

        TVtob.setText(Tob);
        TVrasi.setText(Rasi);
        TVstar.setText(Star);
        TVmahadasa.setText(Maha);
        TVpadham.setText(Padham);
        TVlagnam.setText(Lagnam);
        TVsevvaidosam.setText(Sevvai);
        TVrahudosam.setText(Rahu);

    //onclicklisteners



        TVtob.setText(Tob);
        // Opens a 12-hour time picker set to the current time. The chosen time replaces the label
        // text, which CheckEditTextFunction later reads back as Tob.
        TVtob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EditHoro.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String ap = "AM";
                        int selectedHour2;
                        // Converts the picker's 0 to 23 hour into 12-hour form: 0 becomes 12 AM,
                        // 12 stays 12 PM, 13 becomes 1 PM, and 9 stays 9 AM.
                        if (selectedHour > 12) {
                            selectedHour2 = selectedHour - 12;
                            ap = "PM";
                        } else if (selectedHour == 0) {
                            selectedHour2 = selectedHour + 12;
                        } else if (selectedHour == 12) {
                            selectedHour2 = selectedHour;
                            ap = "PM";
                        } else {
                            selectedHour2 = selectedHour;
                        }
                        String minu = "";

                        // Pads single-digit minutes, so 7 becomes "07".
                        if (selectedMinute < 10) {
                            minu = "0" + selectedMinute;
                        } else {
                            minu = String.valueOf(selectedMinute);
                        }

                        // Example: picking 13:07 shows "1 : 07 PM", and this exact string is what
                        // gets uploaded.
                        TVtob.setText(selectedHour2 + " : " + minu + " " + ap);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        TVsevvaidosam.setText(Sevvai);
        // Each label hides itself and opens its spinner's dropdown through performClick. Once
        // hidden the label stays gone, but its text is still used as a fallback on submit.
        TVsevvaidosam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVsevvaidosam.setVisibility(View.GONE);
                SPsevai.performClick();
            }
        });
        TVrahudosam.setText(Rahu);
        TVrahudosam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVrahudosam.setVisibility(View.GONE);
                SPrahu.performClick();
            }
        });
        TVrasi.setText(Rasi);
        TVrasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVrasi.setVisibility(View.GONE);
                SPrasi.performClick();
            }
        });
        TVstar.setText(Star);
        TVstar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVstar.setVisibility(View.GONE);
                SPstar.performClick();
            }
        });
        TVmahadasa.setText(Maha);
        TVmahadasa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVmahadasa.setVisibility(View.GONE);
                SPmahadasa.performClick();
            }
        });
        TVpadham.setText(Padham);
        TVpadham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVpadham.setVisibility(View.GONE);
                SPpadham.performClick();
            }
        });
        TVlagnam.setText(Lagnam);
        TVlagnam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVlagnam.setVisibility(View.GONE);
                SPlagnam.performClick();
            }
        });

        // Gathers the form into the fields first, then uploads only if the check flag is set;
        // otherwise a toast asks for all details.
        BTsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckEditTextFunction();
                if (CheckEditText) {
                    UploadFunction();
                }else{
                    Toast.makeText(EditHoro.this, "Please Fill all  details", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Reads every input into the shared String fields. For each spinner, if the selected item's
     * text is empty, the matching label's text is used instead; that label still holds the value
     * passed in by the caller.
     */
    public void CheckEditTextFunction() {
        Tob = TVtob.getText().toString();
        Year = ETyear.getText().toString();
        Month = ETmonth.getText().toString();
        Day = ETday.getText().toString();
        Rasi = SPrasi.getSelectedItem().toString();
        Star = SPstar.getSelectedItem().toString();

        Padham = SPpadham.getSelectedItem().toString();
        Lagnam = SPlagnam.getSelectedItem().toString();
        Maha = SPmahadasa.getSelectedItem().toString();

        Sevvai = SPsevai.getSelectedItem().toString();
        Rahu = SPrahu.getSelectedItem().toString();
        // Example: if SPrasi's selected item is "" and TVrasi shows the value from the intent,
        // Rasi keeps that intent value.
        if (Rasi.equals("")) {
            Rasi = TVrasi.getText().toString();
        }
        if (Star.equals("")) {
            Star = TVstar.getText().toString();
        }
        if (Padham.equals("")) {
            Padham = TVpadham.getText().toString();
        }
        if (Lagnam.equals("")) {
            Lagnam = TVlagnam.getText().toString();
        }
        if (Maha.equals("")) {
            Maha = TVmahadasa.getText().toString();
        }
        if (Sevvai.equals("")) {
            Sevvai = TVsevvaidosam.getText().toString();
        }
        if (Rahu.equals("")) {
            Rahu = TVrahudosam.getText().toString();
        }
        // The flag is set to true after all fields are read, so the submit listener goes on to
        // UploadFunction.
        CheckEditText = true;
    }
    public void UploadFunction() {
        // The progress dialog cannot be cancelled, so it stays up until one of the two callbacks
        // below dismisses it.
        progressDialog = ProgressDialog.show(EditHoro.this, "Data Uploading", "Please Wait", false, false);
        // Sends each field as a multipart form part to Urls.UPhoro, with a fixed "function" part
        // of "uphoro", and parses the reply as a JSON object.
        AndroidNetworking.upload(Urls.UPhoro)
                .addMultipartParameter("userid", Userid)
                .addMultipartParameter("Tob", Tob)
                .addMultipartParameter("Rasi", Rasi)
                .addMultipartParameter("Star", Star)
                .addMultipartParameter("Maha", Maha)
                .addMultipartParameter("Year", Year)
                .addMultipartParameter("Month", Month)
                .addMultipartParameter("Day", Day)
                .addMultipartParameter("Padham", Padham)
                .addMultipartParameter("Lagnam", Lagnam)
                .addMultipartParameter("Sevvai", Sevvai)
                .addMultipartParameter("Rahu", Rahu)
                .addMultipartParameter("function", "uphoro")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()

                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so the dialog closes whatever the reply contains.
                        progressDialog.dismiss();
                        if (response!=null) {
                            try {
                                // If the reply has no "message" key, get throws a JSONException,
                                // and the catch below reports it in a toast.
                                String getresponse = response.get("message").toString();
                                // The match ignores case, so "success" and "SUCCESS" also count.
                                if (getresponse.equalsIgnoreCase("Success")) {
                                    Toast.makeText(EditHoro.this, "Successfully Registered. ", Toast.LENGTH_LONG).show();
                                    // commit writes the flag to disk synchronously before the
                                    // dashboard starts.
                                    AppDataEditor.putString("regthree", "1");
                                    AppDataEditor.commit();
                                    Intent mainpage = new Intent(EditHoro.this, Dashboard.class);
                                    startActivity(mainpage);
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                    // finish removes this screen from the back stack once the
                                    // dashboard is started.
                                    finish();
                                } else {
                                    // Any other message is shown prefixed with "Sorry : " and the
                                    // user stays on the form.
                                    Snackbar.make(getCurrentFocus(), "Sorry : " + getresponse, Snackbar.LENGTH_LONG).show();
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                Toast.makeText(EditHoro.this, "JSONException " + exception.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(EditHoro.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP failures land here. The library's message is shown, or
                        // the text "null" when the message is null.
                        anError.printStackTrace();
                        String myerror = String.valueOf(anError.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(EditHoro.this, "UNSUCCESSFUL :  ERROR IS : \n" + myerror, Toast.LENGTH_LONG).show();
                    }
                });
    }
    @Override
    public void onBackPressed() {
        // Back does not run the default behaviour: it opens MyProfile and finishes this screen, so
        // unsaved edits are dropped.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        Intent startmain = new Intent(this, MyProfile.class);
        startActivity(startmain);
        finish();

    }

}
