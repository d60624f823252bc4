/*
 * Shows the user's phone, WhatsApp, city and address, pre-filled from the intent extras, for
 * editing. On submit it checks that both numbers have exactly ten characters, then posts all four
 * fields with the stored user id as a multipart form. A "Success" reply opens MyProfile, and any
 * other outcome is shown in a toast.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class EditContact extends AppCompatActivity {


    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;

    EditText ETphone,ETwhatsapp,ETcity,ETaddress;
    /**
     * Hold the values passed in by the launching screen, then get overwritten with the edited text
     * by CheckEditTextFunction before each upload.
     */
    String Phone,Whatsapp,City,Address;
    /**
     * A Boolean object, null until the first check; CheckEditTextFunction sets it in every branch
     * before the click handler reads it.
     */
    Boolean CheckEditText;
    TextView title ;
    Button BTsignup ;
    String Userid;

    ProgressDialog progressDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(EditContact.this);
        setContentView(R.layout.activity_edit_contact);
        getSupportActionBar().hide();

        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        // Without a stored id the form is sent with userid "0".
        Userid = AppData.getString("id", "0");
        // getExtras() must be non-null, so this screen has to be started with an extras bundle; a
        // missing key gives null for that field.
        Phone = getIntent().getExtras().getString("Phone");
        Whatsapp= getIntent().getExtras().getString("Whatsapp");
        City= getIntent().getExtras().getString("City");
        Address= getIntent().getExtras().getString("Address");

        BTsignup=findViewById(R.id.BTsignup);
        ETaddress=findViewById(R.id.ETaddress);
        title=findViewById(R.id.title);
        ETwhatsapp=findViewById(R.id.ETwhatsapp);
        ETcity=findViewById(R.id.ETcity);
        ETphone=findViewById(R.id.ETphone);

        ETphone.setText(Phone);
        ETwhatsapp.setText(Whatsapp);
        ETcity.setText(City);
        ETaddress.setText(Address);
        BTsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckEditTextFunction();

                // On failure CheckEditTextFunction has already shown a specific toast, so this
                // general message follows it.
                if(CheckEditText){
                    UploadFunction();
                }
                else {
                    Toast.makeText(EditContact.this, "Please Fill all  details",
                            Toast.LENGTH_LONG).show();
                }
            }});
    }

    /**
     * Reads all four fields but checks only the two numbers; city and address may be empty.
     */
    public void CheckEditTextFunction() {

        Phone = ETphone.getText().toString();
        Whatsapp = ETwhatsapp.getText().toString();
        City= ETcity.getText().toString();
        Address=ETaddress.getText().toString();
        // Only length is tested, not that the characters are digits. E.g. "98765" (5 chars) sets
        // false and shows "Check Phone Number", and the WhatsApp check is skipped.
        if(Phone.length()==10){
            if(Whatsapp.length()==10) {
                CheckEditText = true;
            }else{
                CheckEditText = false;
                Toast.makeText(EditContact.this, "Check Whatsapp Phone Number",Toast.LENGTH_LONG).show();
            }
        }else{
            CheckEditText = false;
            Toast.makeText(EditContact.this, "Check Phone Number",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends the fields captured by the last check, with "function" set to "upcontact", tagged
     * "MYSQL_UPLOAD" at high priority.
     */
    public void UploadFunction() {
        progressDialog = ProgressDialog.show(EditContact.this, "Data Uploading", "Please Wait", false, false);
        AndroidNetworking.upload(Urls.Upcontact)
                .addMultipartParameter("userid", Userid)
                .addMultipartParameter("Phone", Phone)
                .addMultipartParameter("Whatsapp", Whatsapp)
                .addMultipartParameter("City", City)
                .addMultipartParameter("Address", Address)
                .addMultipartParameter("function", "upcontact")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(response != null) {

                            progressDialog.dismiss();
                            try {
                                // A reply with no "message" key throws and is reported by the
                                // catch below.
                                String msg = response.get("message").toString();
                                // Case-insensitive match, then MyProfile is opened and this screen
                                // finishes.
                                if (msg.equalsIgnoreCase("Success")){
                                    Toast.makeText(EditContact.this, "Successfully Registered. ", Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(EditContact.this,MyProfile.class));
                                    overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                                    finish();
                                }
                                else{
                                    Toast.makeText(EditContact.this, "Sorry : "+msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e){ e.printStackTrace();
                                Toast.makeText(EditContact.this, "JSONException "+e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(EditContact.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                        // String.valueOf keeps a null error message from throwing while building
                        // the toast.
                        String err = String.valueOf(error.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(EditContact.this, "UNSUCCESSFUL :  ERROR IS : \n" + err,
                                Toast.LENGTH_LONG).show();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(EditContact.this,MyProfile.class));
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        finish();
    }
}
