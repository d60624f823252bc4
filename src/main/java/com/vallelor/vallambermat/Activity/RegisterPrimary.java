/*
 * Runs the registration screen. It collects profile fields, a date of birth from a date picker, a
 * gender from radio buttons and a square profile photo picked and then cropped through the
 * CropImage library. The signup button first runs CheckEditTextFunction, which copies the inputs
 * into the Get* fields and sets CheckEditText. Only when that passes does the cropped image URI
 * become a File, and UploadFunction sends everything as one multipart request to Urls.RegisterOne.
 * On a "Success" reply the user's details go into the "myappdata" preferences and the Dashboard
 * opens. Signup therefore needs a finished crop first.
 */
package com.vallelor.vallambermat.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URI;
import java.util.Calendar;

import org.json.JSONObject;

public class RegisterPrimary extends AppCompatActivity{

    EditText ETname,ETcell,ETwhatsapp,ETpassword,ETcity,
    ETaddress,ETmail,ETaadhar;
    SharedPreferences AppData;
    /**
     * Gender is set only by onRadioButtonClicked and DateOfBirth only by the date picker; both
     * stay null until the user acts, and validation treats null as empty. Byear is cut from the
     * date of birth during validation.
     */
    String GetName, DateOfBirth,Phoneid,Gender,GetGender,Byear;
    TextView TVlogin,TVdob;
    SharedPreferences.Editor AppDataEditor;
    Button BTsignup;

    /**
     * Snapshot of the form taken by CheckEditTextFunction; UploadFunction and its success handler
     * read these values, not the widgets.
     */
    String GetCity,GetAddress,GetAadhar,GetWhatsapp,GetDob,GetMail,GetPassword,GetPhone;

    DatePickerDialog datePickerDialog;
    /**
     * CheckEditText holds the result of the most recent validation and is read right after
     * CheckEditTextFunction returns.
     */
    boolean check = true,CheckEditText;

    CircleImageView IVprofile;
    File imageFile;
    /**
     * Holds the picked image URI while the storage permission request is pending, so
     * onRequestPermissionsResult can resume cropping.
     */
    private Uri mCropImageUri;

    Dialog myDialog;

    LinearLayout LLsnackbarlayout;

    RadioButton radioMale,radioFemale;
    ProgressDialog progressDialog;
    /**
     * URI of the last successfully cropped image. It stays null until a crop succeeds.
     */
    Uri tempUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Urls.setAppLocale(RegisterPrimary.this);

        setContentView(R.layout.activity_register_primary);

        getSupportActionBar().hide();

        // The Welcome screen is started only while "isFirstRun" is absent or true. The flag is
        // committed as false right away, so later launches skip it. Welcome opens on top, and this
        // activity stays beneath it.
        SharedPreferences prefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);

        if (prefs.getBoolean("isFirstRun", true)) {
            startActivity(new Intent(RegisterPrimary.this,Welcome.class));
        }
        prefs.edit().putBoolean("isFirstRun", false).commit();

        // Application-wide preferences that receive the user id and profile after a successful
        // registration.
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();

        ETpassword = findViewById(R.id.ETpassword);
        BTsignup =  findViewById(R.id.BTsignup);
        ETcity =  findViewById(R.id.ETcity);
        LLsnackbarlayout =  findViewById(R.id.LLsnackbarlayout);
        radioFemale = findViewById(R.id.radio_female);
        ETaddress =  findViewById(R.id.ETaddress);
        ETname =  findViewById(R.id.ETname);
        IVprofile =  findViewById(R.id.IVprofile);
        radioMale =  findViewById(R.id.radio_male);
        ETaadhar =  findViewById(R.id.ETaadhar);
        TVdob =  findViewById(R.id.TVdob);
        TVlogin =  findViewById(R.id.TVlogin);
        ETcell =  findViewById(R.id.ETcell);
        ETwhatsapp =  findViewById(R.id.ETwhatsapp);
        ETmail =  findViewById(R.id.ETmail);

        TVdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                // date picker dialog
                datePickerDialog = new DatePickerDialog(RegisterPrimary.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1. For example, picking 5
                                // March 2000 gives "5-3-2000" in both the label and DateOfBirth.
                                TVdob.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                DateOfBirth=dayOfMonth+"-"
                                        + (monthOfYear + 1) + "-" + year;
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });

        TVlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes the registration screen, so back from Login does not return
                // here.
                startActivity(new Intent(RegisterPrimary.this,
                        Login.class));
                finish();
            }
        });

        IVprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(v);
            }
        });

        BTsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before the upload, because it fills every Get* field and Byear that the
                // request sends.
                CheckEditTextFunction();

                if(CheckEditText){

                    try{
                        // If no crop has finished, tempUri is null and this line throws. File(URI)
                        // also throws unless the URI is an absolute "file:" URI. Either way the
                        // catch shows the image snackbar and nothing is uploaded.
                        String strPath = tempUri.toString();
                        imageFile = new File(new URI(strPath));
                        UploadFunction();
                    }catch(Exception e){
                        Snackbar.make(getCurrentFocus(), "Failed due to image"+e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }

                }
            }
        });

    }


    /**
     * Only a button that is now checked changes Gender; the last checked choice wins.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radio_female:
                if (checked)
                    Gender="female";
                break;
            case R.id.radio_male:
                if (checked)
                    Gender="male";
                break;
        }
    }


    /**
     * Looks up the MediaStore DATA column for the URI and returns the value from the first row. It
     * returns null when the resolver gives no cursor.
     */
    public String getImagePath(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor;
        cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null)
            return null;
        int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: phone and WhatsApp must both be
     * exactly 10 characters, then the password exactly 6, then the required fields must be
     * non-empty. Each failure shows its own snackbar. Only lengths are checked, not digits, and
     * mail is never required.
     */
    public void CheckEditTextFunction(){
        GetName = ETname.getText().toString();
        GetGender = Gender;
        GetDob = DateOfBirth;
        GetPhone = ETcell.getText().toString();
        GetPassword = ETpassword.getText().toString();
        GetAddress = ETaddress.getText().toString();
        GetCity = ETcity.getText().toString();
        GetAadhar = ETaadhar.getText().toString();;
        GetWhatsapp = ETwhatsapp.getText().toString();;
        GetMail = ETmail.getText().toString();;
        // The device's ANDROID_ID is sent as "phoneid" with the registration.
        Phoneid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String dob = GetDob;
        // The date of birth ends with the four-digit year
        String year = TextUtils.isEmpty(dob) ? "" : dob.substring(dob.length() - 4);
        Byear = year;

        // An empty phone number fails here with the length message, before the emptiness check is
        // reached.
        if(GetPhone.length()==10 && GetWhatsapp.length()==10) {
            if (GetPassword.length() == 6) {

                // TextUtils.isEmpty counts null as empty, which covers an unchosen gender or date
                // of birth.
                if (TextUtils.isEmpty(GetName) ||
                        TextUtils.isEmpty(GetPhone) ||
                        TextUtils.isEmpty(GetCity) ||
                        TextUtils.isEmpty(GetDob) ||
                        TextUtils.isEmpty(GetGender) ||
                        TextUtils.isEmpty(GetPassword) ||
                        TextUtils.isEmpty(GetAddress) ||
                        TextUtils.isEmpty(GetAadhar)
                ) {
                    CheckEditText = false;
                    Snackbar.make(getCurrentFocus(), "Please Fill all  details", Snackbar.LENGTH_LONG).show();
                } else {
                    CheckEditText = true;
                }

            } else {
                CheckEditText = false;
                Snackbar.make(getCurrentFocus(), "Password Should Be 6 digits of number", Snackbar.LENGTH_LONG).show();
                // Marks the failing field in the warning colour.
                ETpassword.setTextColor(ContextCompat.getColor(this, R.color.warning));
            }

        }else{
            CheckEditText = false;
            Snackbar.make(getCurrentFocus(), "Phone Number Should be 10 digits", Snackbar.LENGTH_LONG).show();
            ETcell.setTextColor(ContextCompat.getColor(this, R.color.warning));
            ETwhatsapp.setTextColor(ContextCompat.getColor(this, R.color.warning));
        }

    }


    public void UploadFunction() {

        // The progress dialog cannot be cancelled by the user, so it blocks the screen until
        // onResponse or onError dismisses it.
        progressDialog = ProgressDialog.show(RegisterPrimary.this, "Uploading Registration", "Please Wait", false, false);

        // One multipart request carries the cropped file as part "image" with every form field,
        // plus "function"="profile".
        AndroidNetworking.upload(Urls.RegisterOne)
                .addMultipartFile("image",imageFile)
                .addMultipartParameter("name",GetName)
                .addMultipartParameter("phone",GetPhone)
                .addMultipartParameter("address",GetAddress)
                .addMultipartParameter("city",GetCity)
                .addMultipartParameter("dob",GetDob)
                .addMultipartParameter("byear",Byear)
                .addMultipartParameter("gender",GetGender)
                .addMultipartParameter("password",GetPassword)
                .addMultipartParameter("aadhar",GetAadhar)
                .addMultipartParameter("whatsapp",GetWhatsapp)
                .addMultipartParameter("phoneid",Phoneid)
                .addMultipartParameter("mail",GetMail)
                .addMultipartParameter("function","profile")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismisses the dialog before parsing, so it also closes when the reply is
                        // unusable.
                        progressDialog.dismiss();
                        if(response!=null){
                            try {
                                // get throws when "message" or "userid" is missing. The catch
                                // below then reports it as a JSONException toast and nothing is
                                // saved.
                                String message =  response.get("message").toString();
                                String userid =  response.get("userid").toString();
                                // The server message is compared without regard to case; any other
                                // text is shown to the user as the reason.
                                if(message.equalsIgnoreCase("Success")){
                                    Toast.makeText(RegisterPrimary.this, "Successfully Registered. ", Toast.LENGTH_LONG).show();


                                    // regone "1" marks the first registration step as done.
                                    // commit() writes synchronously, so the data is stored before
                                    // the Dashboard starts.
                                    AppDataEditor.putString("id", userid);
                                    AppDataEditor.putString("name", GetName);
                                    AppDataEditor.putString("regone", "1");
                                    AppDataEditor.putString("gender", GetGender);
                                    AppDataEditor.putString("phone", GetPhone);
                                    AppDataEditor.putString("password", GetPassword);
                                    AppDataEditor.putString("mail", GetMail);
                                    AppDataEditor.commit();

                                    startActivity(new Intent(RegisterPrimary.this, Dashboard.class));
                                    finish();

                                }else{
                                    Toast.makeText(RegisterPrimary.this, "Sorry : "+message, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(RegisterPrimary.this, "JSONException "+e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(RegisterPrimary.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        String ExtaMessage = String.valueOf(anError.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(RegisterPrimary.this, "UNSUCCESSFUL :  ERROR IS : \n"+ExtaMessage, Toast.LENGTH_LONG).show();

                    }
                });

    }
    public void onSelectImageClick(View view) {
        // Opens the chooser; the pick returns to onActivityResult with
        // PICK_IMAGE_CHOOSER_REQUEST_CODE.
        CropImage.startPickImageActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Step one of the image flow. A picked image goes straight to cropping, or waits behind a
        // permission request.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            // Reading the picked image may need the external storage permission
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;

                // Request code 0; onRequestPermissionsResult does not check the code and relies on
                // mCropImageUri instead.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }
        // Step two: the crop activity's result, whether it succeeded, failed or was cancelled.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                ((CircleImageView) findViewById(R.id.IVprofile) ).setImageURI(result.getUri());

                // Keeping the cropped URI here is what lets the signup button build imageFile.
                tempUri = result.getUri();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cropping resumes only if a pick is pending and the first permission was granted; a
        // denial or an empty result shows the cancel toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // Forces a 1:1 crop with guidelines and asks for a 600×600 result, matching the circular
        // profile view.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .setAspectRatio(1,1)
                .setRequestedSize(600,600)
                .start(this);
    }

    static final Integer WRITE_EXST = 3;

    /**
     * Back does nothing on this screen. The user leaves through the login link or by registering
     * successfully.
     */
    @Override
    public void onBackPressed() {}
}
