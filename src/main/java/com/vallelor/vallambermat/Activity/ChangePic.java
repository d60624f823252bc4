/*
 * Lets the user replace any of four profile pictures. onCreate fetches the profile from
 * View_profile with the stored id, and MenList loads its four image names into the four
 * ImageViews. Tapping a view records the chosen slot in the img1..img4 flags and opens the picker.
 * onActivityResult passes the picked image to the cropper, directly or through a storage
 * permission request and onRequestPermissionsResult. On the crop result it maps the flags to a
 * slot, shows the preview, turns the URI into imageFile and calls UploadFunction, which sends the
 * file with the user id and the slot's key and, on success, marks regimage in preferences.
 */
package com.vallelor.vallambermat.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePic extends AppCompatActivity {
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;

    ImageView IVimage1, IVimage2, IVimage3, IVimage4;

    /**
     * Imagename is the server key of the slot being replaced (image, image2, image3 or image4) and
     * imageFile is the cropped file; both are set just before UploadFunction reads them.
     */
    String Imagename, Userid;
    File imageFile;
    Uri tempUri;
    private RequestQueue requestQueue_men;
    private JsonArrayRequest request_men;

    ProgressDialog progressDialog;
    /**
     * One-hot slot flags: after a tap exactly one is "1", and onActivityResult concatenates them
     * to find the slot, e.g. a tap on IVimage2 gives "0100". All start at "0", which maps to no
     * slot.
     */
    String img1 = "0";
    String img2 = "0";
    String img3 = "0";
    String img4 = "0";

    String webpasss;

    ImageButton back;


    /**
     * Shared by every profile image load: it center-crops and shows the adimg drawable while
     * loading and when a load fails.
     */
    final RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.adimg)
            .error(R.drawable.adimg);


    //image
    private Uri mCropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_change_pic);
        getSupportActionBar().hide();

        // getting id from myappdata
        AppData = getApplication().getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        // Falls back to "no" when myappdata has no stored id; that value then goes into both the
        // profile URL and the upload.
        Userid = AppData.getString("id", "no");
        AppDataEditor = AppData.edit();


        back = findViewById(R.id.back);
        IVimage1 = findViewById(R.id.IVimage1);
        IVimage2 = findViewById(R.id.IVimage2);
        IVimage3 = findViewById(R.id.IVimage3);
        IVimage4 = findViewById(R.id.IVimage4);

        // The id is appended directly to View_profile to form the fetch URL.
        webpasss = Urls.View_profile+Userid;
        MenList(webpasss);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(ChangePic.this, Dashboard.class));
                finish();
            }
        });


        IVimage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startPickImageActivity only launches the picker, so the flags below are set
                // before any result can arrive.
                onSelectImageClick(v);
                img1 = "1";
                img2 = "0";
                img3 = "0";
                img4 = "0";
            }
        });


        IVimage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(v);
                img1 = "0";
                img2 = "1";
                img3 = "0";
                img4 = "0";
            }
        });


        IVimage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(v);
                img1 = "0";
                img2 = "0";
                img3 = "1";
                img4 = "0";
            }
        });


        IVimage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(v);
                img1 = "0";
                img2 = "0";
                img3 = "0";
                img4 = "1";
            }
        });


    }


    /**
     * Fetches the profile array from the given URL and, for each element, loads its four image
     * names, prefixed with profile_image, into the four views; with several elements the last one
     * wins. The error callback does nothing, so the views keep what they show.
     */
    private void MenList(String previous) {
        request_men = new JsonArrayRequest(previous, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = response.getJSONObject(i);

                        Glide.with(ChangePic.this).load(Urls.profile_image + json.getString("image"))
                                .apply(requestOptions).into(IVimage1);

                        Glide.with(ChangePic.this).load(Urls.profile_image + json.getString("image2"))
                                .apply(requestOptions).into(IVimage2);

                        Glide.with(ChangePic.this).load(Urls.profile_image + json.getString("image3"))
                                .apply(requestOptions).into(IVimage3);

                        Glide.with(ChangePic.this).load(Urls.profile_image + json.getString("image4"))
                                .apply(requestOptions).into(IVimage4);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // A new queue is created on each call and kept in requestQueue_men so onDestroy can stop
        // it.
        requestQueue_men = Volley.newRequestQueue(ChangePic.this);
        requestQueue_men.add(request_men);

    }


    /**
     * Common entry for all four tap handlers; the picker's result comes back to onActivityResult
     * with PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Stays -1 unless a successful crop result maps the flags to a slot; -1 leads to the
        // Failed toast.
        int image_num = -1;
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                // onRequestPermissionsResult does not check this request code and relies on
                // mCropImageUri instead.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }

        // The crop started from the picker branch returns here with this request code, so one
        // result method handles both steps.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // The concatenated flags pick the slot index, from "1000" to 0 up to "0001" to 3;
                // any other string, such as "0000" when no view was tapped, leaves -1.
                switch (img1 + img2 + img3 + img4) {
                    case "1000": image_num = 0; break;
                    case "0100": image_num = 1; break;
                    case "0010": image_num = 2; break;
                    case "0001": image_num = 3; break;
                }


                // Each case shows the cropped image in its view, records the matching server key
                // and uploads; the cases differ only in view and key.
                switch (image_num) {
                    case 0:
                        IVimage1.setImageURI(result.getUri());
                        Glide.with(ChangePic.this)
                                .load(result.getUri()).into(IVimage1);
                        tempUri = result.getUri();
                        Imagename = "image";

                        // The crop result URI string is parsed into java.net.URI so a File can be
                        // built from it. File(URI) needs an absolute file: URI, and only a
                        // malformed string is caught here, as URISyntaxException.
                        String imagepath1 = tempUri.toString();
                        try {
                            URI imageuri1 = new URI(imagepath1);
                            imageFile = new File(imageuri1);
                            UploadFunction();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1:
                        Glide.with(ChangePic.this)
                                .load(result.getUri()).into(IVimage2);
                        IVimage2.setImageURI(result.getUri());
                        tempUri = result.getUri();
                        Imagename = "image2";

                        String imagepath2 = tempUri.toString();
                        try {
                            URI imageuri2 = new URI(imagepath2);
                            imageFile = new File(imageuri2);
                            UploadFunction();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 2:
                        Glide.with(ChangePic.this)
                                .load(result.getUri()).into(IVimage3);
                        IVimage3.setImageURI(result.getUri());
                        tempUri = result.getUri();
                        Imagename = "image3";

                        String imagepath3 = tempUri.toString();
                        try {
                            URI imageuri3 = new URI(imagepath3);
                            imageFile = new File(imageuri3);
                            UploadFunction();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 3:
                        Glide.with(ChangePic.this)
                                .load(result.getUri()).into(IVimage4);
                        IVimage4.setImageURI(result.getUri());
                        tempUri = result.getUri();
                        Imagename = "image4";

                        String imagepath4 = tempUri.toString();
                        try {
                            URI imageuri4 = new URI(imagepath4);
                            imageFile = new File(imageuri4);
                            UploadFunction();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        Toast.makeText(ChangePic.this, "Failed", Toast.LENGTH_SHORT).show();
                        break;

                }


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                // Shows the library's error for a failed crop; other result codes, such as a
                // cancelled crop, show nothing.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Resumes cropping only when a URI is waiting and the first permission was granted; any
        // other outcome, including an empty result array, shows the cancel toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens the cropper with guidelines, multi-touch and a requested 400 by 400 output; its result
     * returns to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .setRequestedSize(400, 400)
                .start(this);


    }


    /**
     * Multipart-uploads imageFile to ChangeImage with the user id, the slot key as imgname and
     * function "pic", so imageFile and Imagename must be set first. The modal dialog cannot be
     * cancelled and is dismissed in both callbacks.
     */
    public void UploadFunction() {

        // Showing a progress dialog while the image uploads.
        progressDialog = ProgressDialog.show(ChangePic.this, "Getting Response", "Please Wait", false, false);

        AndroidNetworking.upload(Urls.ChangeImage)
                .addMultipartFile("image", imageFile)
                .addMultipartParameter("id", Userid)
                .addMultipartParameter("imgname", Imagename)
                .addMultipartParameter("function", "pic")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        if (response != null) {
                            try {
                                // get throws when message is missing, which lands in the catch and
                                // its toast; the comparison ignores case, so "SUCCESS" also
                                // counts.
                                String message = response.get("message").toString();
                                String userid = response.optString("userid");


                                if (message.equalsIgnoreCase("Success")) {

                                    Toast.makeText(ChangePic.this, "Successfully Added. ", Toast.LENGTH_LONG).show();
                                    // commit writes the flag synchronously, so regimage reads "1"
                                    // as soon as this returns.
                                    AppDataEditor.putString("regimage", "1");
                                    AppDataEditor.commit();


                                } else {

                                    // Any other message is shown to the user as the server
                                    // returned it.
                                    Snackbar.make(findViewById(android.R.id.content), "Sorry : " + message, Snackbar.LENGTH_LONG)

                                            .show();


                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ChangePic.this, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(ChangePic.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                        String msg = String.valueOf(error.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(ChangePic.this, "UNSUCCESSFUL :  ERROR IS : \n" + msg, Toast.LENGTH_LONG).show();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued are no longer
        // processed after this screen goes away; the null check covers a queue that was never
        // created.
        if (requestQueue_men != null) requestQueue_men.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back starts Dashboard and closes this screen, the same as the back button's handler.
        startActivity(new Intent(ChangePic.this, Dashboard.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        finish();
    }
}
