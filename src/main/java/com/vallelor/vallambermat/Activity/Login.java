/*
 * Lets a user sign in with an id and a password typed into two fields. The login button checks
 * that neither field is empty and then calls UploadFunction, which posts both values as multipart
 * parameters with function set to "login". A reply whose message equals "Success", ignoring case,
 * stores the id as the phone and the password in shared preferences and hands over to LogCheck,
 * which loads the full profile. Any other reply, an unreadable reply or a network error only shows
 * a toast and leaves the screen open.
 */
package com.vallelor.vallambermat.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import org.json.JSONObject;

public class Login extends AppCompatActivity {


    String Userid,Password;
    EditText ETuserid,ETpassword;
    Button BTlogin,BTregister;

    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_login);
        ETuserid = findViewById(R.id.ETuserid);
        ETpassword = findViewById(R.id.ETpassword);
        BTlogin = findViewById(R.id.BTlogin);
        BTregister = findViewById(R.id.BTregister);
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();

        BTlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Userid = ETuserid.getText().toString();
                Password = ETpassword.getText().toString();

                // TextUtils.isEmpty treats only null or zero-length text as empty, so a field
                // holding just spaces passes this check.
                if (TextUtils.isEmpty(Userid) || TextUtils.isEmpty(Password)) {
                    Toast.makeText(Login.this, "Please Fill All Details", Toast.LENGTH_SHORT).show();
                } else {
                    UploadFunction();
                }


            }
        });

        BTregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it= new Intent(Login.this, RegisterPrimary.class);
                startActivity(it);
                finish();
            }
        });


    }

    /**
     * Reads the Userid and Password fields, so the click handler must fill them before calling it.
     */
    public void UploadFunction()
    {
        // The tag "MYSQL_UPLOAD" lets this request be looked up or cancelled by name, and HIGH
        // priority moves it ahead of lower-priority queued requests.
        AndroidNetworking.upload(Urls.UserLogin)
                .addMultipartParameter("user", Userid)
                .addMultipartParameter("pass", Password)
                .addMultipartParameter("function", "login")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response!=null){
                    try {
                        // get throws when the reply has no message key; the catch below turns that
                        // into a toast.
                        if(response.get("message").toString().equalsIgnoreCase("Success"))
                        {
                            Toast.makeText(Login.this, "Successfully Registered. ", Toast.LENGTH_LONG).show();

                            // The typed id is stored under "phone", the key LogCheck reads back as
                            // the phone number to send with the saved password.
                            AppDataEditor.putString("regone", "1");
                            AppDataEditor.putString("password", Password);
                            AppDataEditor.putString("phone", Userid);
                            AppDataEditor.commit();
                            Intent it=new Intent( Login.this, LogCheck.class);
                            startActivity(it);
                            finish();

                        }
                        else
                        {
                            Toast.makeText(Login.this, "Password Incorrect ", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Login.this, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(Login.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(ANError error) {
                error.printStackTrace();
                //the message can be null, e.g. for an HTTP error response
                String m= String.valueOf(error.getMessage());
                // String.valueOf turns a null message into the text "null", so the toast always
                // has something to show.
                Toast.makeText(Login.this, "UNSUCCESSFUL :  ERROR IS : \n" + m, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen, with no fade transition set.
        finish();
    }
}
