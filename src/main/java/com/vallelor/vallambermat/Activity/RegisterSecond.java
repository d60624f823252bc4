/*
 * Collects a second round of profile details (family, habits, work and body measurements) from
 * text fields and spinners, and posts them in one multipart request. A tap on the sign-up button
 * first copies each widget's current value into string fields. UploadFunction then sends those
 * fields together with the user id read from the "myappdata" preferences. The two calls must run
 * in that order, because the upload reads only the copied fields and never the widgets. On a
 * "Success" message the screen stores a "regtwo" flag, opens Dashboard and closes itself; any
 * other outcome keeps the user here with a message.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.CustomOnItemSelectedListener;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;

import org.json.JSONObject;

public class RegisterSecond extends AppCompatActivity {

    /**
     * Private preferences file "myappdata". It is read in onCreate for the user id and written
     * through AppDataEditor only after the server confirms the upload.
     */
    SharedPreferences AppData ;
    SharedPreferences.Editor AppDataEditor ;

    EditText ETmotheroccupation, ETweight, ETheight, ETposition, ETfatheroccupation, ETfathername,ETfield, ETworkincity, ETmothername, ETincome ;
    Spinner SPfamilytype, SPphysical ;

    Button BTsignup ;
    /**
     * Holds "no" when no id was saved under "id", and that literal text is then sent to the server
     * as the user id.
     */
    String Userid ;

    /**
     * Snapshot of the form, filled by CheckEditTextFunction and read by UploadFunction. It holds
     * what was on screen at the last tap, not live widget state.
     */
    String Familytype, Physical, Familystatus, MarriedSisters, MarriedBrother, Sisters, Marragestatus, Qualification,  Drink,
    Diet, Occupation, Brothers, Mothertongue, Smoke, Weight, Height, Motheroccupation, Position, Fatheroccupation, Fathername, Field, Workincity, Mothername, Income, Familyname ;

    Spinner SPfamilystatus, SPmarriedSisters, SPmarriedBrother, SPsisters, SPmarragestatus, SPqualification, SPdiet, SPoccupation, SPbrothers, SPmothertongue, SPsmoke, SPdrink ;

    ProgressDialog progressDialog ;
    String Fatheralive, Motheralive ;
    Spinner SPfatheralive, SPmotheralive ;
    ArrayList<String> GetFamilyname ;

    Spinner SPrefer ;
    String Refer ;

    /**
     * Gate read by the click handler; it starts true, and the upload runs only while it is true.
     */
    boolean CheckEditText = true ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes is already in place when the layout
        // is inflated.
        Urls.setAppLocale(RegisterSecond.this);
        setContentView(R.layout.activity_register_second);
        // getSupportActionBar() returns null when the theme provides no action bar, so this line
        // needs an activity theme that has one.
        getSupportActionBar().hide();

        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        Userid = AppData.getString("id","no");
        AppDataEditor = AppData.edit() ;

        GetFamilyname = new ArrayList<>();

        ETmotheroccupation =  findViewById(R.id.ETmotheroccupation);
        ETposition = findViewById(R.id.ETposition);
        ETfatheroccupation = findViewById(R.id.ETfatheroccupation);

        ETfathername = findViewById(R.id.ETfathername);
        ETfield = findViewById(R.id.ETfield);

        ETworkincity = findViewById(R.id.ETworkincity);
        ETmothername = findViewById(R.id.ETmothername);
        ETincome = findViewById(R.id.ETincome);

        ETweight = findViewById(R.id.ETweight);
        ETheight = findViewById(R.id.ETheight);

        SPfamilytype =  findViewById(R.id.SPfamilytype);
        // Each spinner gets its own listener instance. The values that are sent come from
        // getSelectedItem() at tap time, not from these listeners.
        SPfamilytype.setOnItemSelectedListener(new CustomOnItemSelectedListener());


        SPmothertongue = findViewById(R.id.SPmothertongue);
        SPmothertongue.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPphysical = findViewById(R.id.SPphysical);
        SPphysical.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPsmoke = findViewById(R.id.SPsmoke);
        SPsmoke.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPdrink = findViewById(R.id.SPdrink);
        SPdrink.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPfamilystatus = findViewById(R.id.SPfamilystatus);
        SPfamilystatus.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPmarriedSisters = findViewById(R.id.SPmarried_sisters);
        SPmarriedSisters.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPrefer = findViewById(R.id.SPrefer) ;
        SPrefer.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPmarriedBrother =  findViewById(R.id.SPmarried_brother);
        SPmarriedBrother.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPsisters =  findViewById(R.id.SPsisters);
        SPsisters.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPmarragestatus = findViewById(R.id.SPmarragestatus);
        SPmarragestatus.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPqualification = findViewById(R.id.SPqualification);
        SPqualification.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        BTsignup = findViewById(R.id.BTsignup);

        SPdiet = findViewById(R.id.SPdiet);
        SPdiet.setOnItemSelectedListener(new CustomOnItemSelectedListener());


        SPoccupation = findViewById(R.id.SPoccupation);
        SPoccupation.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPbrothers =  findViewById(R.id.SPbrothers);
        SPbrothers.setOnItemSelectedListener(new CustomOnItemSelectedListener());


        SPfatheralive = findViewById(R.id.SPfatheralive);
        SPfatheralive.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPmotheralive = findViewById(R.id.SPmotheralive);
        SPmotheralive.setOnItemSelectedListener(new CustomOnItemSelectedListener());


        BTsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refreshes the snapshot on every tap, so a retry after an error sends whatever
                // the form shows now.
                CheckEditTextFunction() ;

                if (CheckEditText) {
                    // This catch covers only exceptions thrown while the request is built and
                    // queued. Network and server failures arrive later in onError instead.
                    try {
                        UploadFunction() ;
                    } catch (Exception e) {
                        // The same text, with the exception's message appended, is shown both as a
                        // snackbar anchored to the focused view and as a toast.
                        Snackbar.make(getCurrentFocus(), "Please pick an Image From Right Place, maybe Gallery or File Explorer so " +
                                "" +
                                "" +
                                "that we can get its path." +
                                e.getMessage(), Snackbar.LENGTH_LONG).show();
                        Toast.makeText(RegisterSecond.this, "Please pick an Image From Right Place, maybe Gallery or File Explorer so " +
                                "" +
                                "" +
                                "that we can get its path." +
                                e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(RegisterSecond.this, "Please Fill all  details" , Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Each EditText is read as plain text, and an empty field gives an empty string. Each
     * spinner's choice is read through getSelectedItem().toString(), so every spinner must have a
     * selected item; an empty spinner yields null, and toString() would then throw before any
     * upload starts.
     */
    public void CheckEditTextFunction() {
        Motheroccupation = ETmotheroccupation.getText().toString();
        Position = ETposition.getText().toString();
        Fatheroccupation = ETfatheroccupation.getText().toString();

        Fathername = ETfathername.getText().toString();
        Field = ETfield.getText().toString();

        Workincity = ETworkincity.getText().toString();
        Mothername = ETmothername.getText().toString() ;
        Income = ETincome.getText().toString() ;

        Weight = ETweight.getText().toString() ;
        Height = ETheight.getText().toString() ;

        // Taken from no widget, so every submission sends the constant "no".
        Familyname = "no" ;

        Familytype = SPfamilytype.getSelectedItem().toString() ;
        Physical = SPphysical.getSelectedItem().toString() ;
        Familystatus = SPfamilystatus.getSelectedItem().toString() ;
        MarriedSisters = SPmarriedSisters.getSelectedItem().toString() ;
        MarriedBrother = SPmarriedBrother.getSelectedItem().toString() ;
        Refer = SPrefer.getSelectedItem().toString() ;
        Sisters = SPsisters.getSelectedItem().toString() ;
        Marragestatus = SPmarragestatus.getSelectedItem().toString() ;
        Qualification = SPqualification.getSelectedItem().toString() ;
        Diet = SPdiet.getSelectedItem().toString() ;
        Occupation = SPoccupation.getSelectedItem().toString() ;
        Brothers = SPbrothers.getSelectedItem().toString() ;
        Mothertongue = SPmothertongue.getSelectedItem().toString() ;
        Smoke = SPsmoke.getSelectedItem().toString() ;
        Drink = SPdrink.getSelectedItem().toString() ;
        Fatheralive = SPfatheralive.getSelectedItem().toString() ;
        Motheralive = SPmotheralive.getSelectedItem().toString() ;

    }

    public void UploadFunction() {
        // Both flags are false: the dialog is not indeterminate and cannot be cancelled, so the
        // user cannot back out of it. It is closed in onResponse or onError.
        progressDialog = ProgressDialog.show(RegisterSecond.this,"Data Uploading","Please Wait",false,false);

        // Builds a multipart POST to Urls.RegisterTwo. The keys must keep their exact spelling and
        // case, because each one names a form field in the request. "Two"="1" and
        // "function"="registertwo" are constants sent with the form values. The "MYSQL_UPLOAD" tag
        // lets the request be cancelled by tag through AndroidNetworking.
        AndroidNetworking.upload(Urls.RegisterTwo)
                .addMultipartParameter("userid", Userid)
                .addMultipartParameter("Familytype", Familytype)
                .addMultipartParameter("Physical", Physical)
                .addMultipartParameter("Familystatus", Familystatus)
                .addMultipartParameter("MarriedSisters", MarriedSisters)
                .addMultipartParameter("MarriedBrother", MarriedBrother)
                .addMultipartParameter("Sisters", Sisters)
                .addMultipartParameter("Marragestatus", Marragestatus)
                .addMultipartParameter("Qualification", Qualification)
                .addMultipartParameter("Diet", Diet)

                .addMultipartParameter("Occupation", Occupation)
                .addMultipartParameter("Brothers", Brothers)
                .addMultipartParameter("Refer", Refer)
                .addMultipartParameter("Height", Height)
                .addMultipartParameter("Weight", Weight)
                .addMultipartParameter("Two", "1")
                .addMultipartParameter("Mothertongue", Mothertongue)
                .addMultipartParameter("Smoke", Smoke)
                .addMultipartParameter("Drink", Drink)
                .addMultipartParameter("Fatheralive", Fatheralive)
                .addMultipartParameter("Motheralive", Motheralive)
                .addMultipartParameter("Familyname", Familyname)
                .addMultipartParameter("Motheroccupation", Motheroccupation)
                .addMultipartParameter("Position", Position)
                .addMultipartParameter("Fatheroccupation", Fatheroccupation)
                .addMultipartParameter("Fathername", Fathername)
                .addMultipartParameter("Field", Field)
                .addMultipartParameter("Workincity", Workincity)
                .addMultipartParameter("Mothername", Mothername)
                .addMultipartParameter("Income", Income)
                .addMultipartParameter("function", "registertwo")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed only inside this branch.
                        if (response != null){
                            progressDialog.dismiss();
                            try {
                                // get() throws when the response has no "message" key, and the
                                // catch below shows that as a toast. Because the comparison
                                // ignores case, {"message":"SUCCESS"} also counts as success,
                                // while {"message":"Already registered"} shows the snackbar "Sorry
                                // : Already registered".
                                String StatusDetail = response.get("message").toString();
                                if (StatusDetail.equalsIgnoreCase("Success")) {
                                    Toast.makeText(RegisterSecond.this, "Successfully Registered. " , Toast.LENGTH_LONG).show();
                                    AppDataEditor.putString("regtwo", "1") ;
                                    // commit() writes synchronously, and it runs before
                                    // startActivity, so the "regtwo" flag is on disk before
                                    // Dashboard opens. apply() would write it in the background
                                    // instead.
                                    AppDataEditor.commit() ;
                                    startActivity(new Intent(RegisterSecond.this, Dashboard.class));
                                    // Removes this screen from the back stack, so pressing back in
                                    // Dashboard does not return to the filled form.
                                    finish();
                                } else {
                                    Snackbar.make(getCurrentFocus(), "Sorry : " +
                                            "" + StatusDetail, Snackbar.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // The catch takes any Exception, not only JSON errors, yet the
                                // toast always says "JSONException" followed by the exception's
                                // message.
                                e.printStackTrace();
                                Toast.makeText(RegisterSecond.this, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A null response shows this toast and leaves the user on the form.
                            Toast.makeText(RegisterSecond.this, "NULL RESPONSE. " , Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // This callback receives transport failures and error responses from the
                        // server.
                        error.printStackTrace();
                        // server error responses carry no message
                        String ANError = String.valueOf(error.getMessage()) ;
                        // The dialog is dismissed before the toast, which frees the screen so the
                        // user can tap sign-up again and resend a fresh snapshot.
                        progressDialog.dismiss();
                        Toast.makeText(RegisterSecond.this, "UNSUCCESSFUL :  ERROR IS : \n" + ANError, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
