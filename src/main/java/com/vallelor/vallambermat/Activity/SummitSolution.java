/*
 * Lets the signed-in user write and submit a reply to a message opened on GiveSolution. The
 * launching intent carries nine extras describing the message and its sender; the user's own name,
 * id and image come from the "myappdata" preferences. Submitting first fetches the user's point
 * balance, and only a positive balance with a non-empty reply leads to a multipart upload to
 * Urls.Reply. Both the back button and the system back re-open GiveSolution with the same nine
 * extras, so that screen can rebuild its view of the message. The Volley queue created in onCreate
 * is stopped in onDestroy.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields because the network callbacks and the back handlers read it after
 * onCreate has returned.
 */
public class SummitSolution extends AppCompatActivity {
    Button BTback,BTsummit;
    CircleImageView IVprofile;
    boolean check=true;
    String Gender,City,Image;
    TextView TVname,TVcity;
    boolean checknet=true;
    /**
     * Set by CheckEditTextFunction and read right after it; it reflects only the last validation.
     */
    boolean CheckEditText ;
    String GetDetail;
    EditText ETdetail;
    String checkimage="no";
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    String Active,Qid,Date,Name,OwnName,Userid,OwnUserid,M_id,User_id,Profile_id,Message,Send_date,OwnImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(SummitSolution.this);
        setContentView(R.layout.activity_summit_solution);
        getSupportActionBar().hide();
        AppData=getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor=AppData.edit();
        OwnName=AppData.getString("name","no");
        OwnImage=AppData.getString("image","nill");
        OwnUserid=AppData.getString("id","0");
        // getExtras() is used directly, so the launching intent must supply extras; each value is
        // kept only to be passed back to GiveSolution.
        M_id= getIntent().getExtras().getString("m_id");
        User_id= getIntent().getExtras().getString("user_id");
        Profile_id= getIntent().getExtras().getString("profile_id");
        Message= getIntent().getExtras().getString("message");
        Send_date= getIntent().getExtras().getString("send_date");
        Name= getIntent().getExtras().getString("name");
        Gender= getIntent().getExtras().getString("gender");
        City= getIntent().getExtras().getString("city");
        Image= getIntent().getExtras().getString("image");
        BTback=findViewById(R.id.BTback);
        BTsummit=findViewById(R.id.BTsummit);
        ETdetail=findViewById(R.id.ETdetail);
        IVprofile=findViewById(R.id.IVprofile);
        TVname=findViewById(R.id.TVname);
        TVcity=findViewById(R.id.TVcity);
        // Mirrors onBackPressed: it rebuilds the GiveSolution intent from the saved extras and
        // finishes this screen.
        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SummitSolution.this, GiveSolution.class);
                intent.putExtra("m_id",M_id);
                intent.putExtra("user_id",User_id);
                intent.putExtra("profile_id",Profile_id);
                intent.putExtra("message",Message);
                intent.putExtra("send_date",Send_date);
                intent.putExtra("name",Name);
                intent.putExtra("gender",Gender);
                intent.putExtra("city",City);
                intent.putExtra("image",Image);
                startActivity(intent);
                finish();


            }
        });
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.logoban).error(R.drawable.logoban);
        // Loads the signed-in user's own picture, not the sender's, from Urls.profile_image plus
        // the stored image name; logoban shows while loading and on failure.
        Glide.with(SummitSolution.this)
                .load(Urls.profile_image+AppData.getString("image","no"))
                .apply(requestOptions)
                .into(IVprofile);
        TVname.setText(OwnName);
        // The shown id is "VM0" followed by the numeric user id, e.g. id "42" displays as "VM042".
        TVcity.setText("VM0"+OwnUserid);

        IVprofile=findViewById(R.id.IVprofile);
        // One queue per screen instance, released in onDestroy.
        requestQueue = Volley.newRequestQueue(SummitSolution.this);

        BTsummit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replying needs a positive point balance
                JsonArrayRequest pointRequest = new JsonArrayRequest(Urls.Check_only_point+"?id="+OwnUserid,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // The body runs once for each element the server returns, so a
                                // one-element array gives one check.
                                for (int i = 0; i < response.length(); i++) {
                                    try {
                                        JSONObject jsonObject = response.getJSONObject(i);

                                        RequestOptions requestOptions = new RequestOptions()
                                                .fitCenter().placeholder(R.drawable.bottompage)
                                                .error(R.drawable.bottompage);
                                        // The balance is parsed as an integer: "0" sends the user
                                        // to Buy, while "3" goes on to validation and upload.
                                        if(Integer.parseInt(jsonObject.getString("point"))>0)
                                        {
                                            // Must run before UploadFunctionSkip, because it fills
                                            // GetDetail, which the upload sends as "detail".
                                            CheckEditTextFunction() ;
                                            if(CheckEditText){
                                                UploadFunctionSkip();
                                            }
                                            else {
                                                Toast.makeText(SummitSolution.this,"Fill all  details", Toast.LENGTH_LONG).show();
                                            }
                                        }else {
                                            Toast.makeText(SummitSolution.this,"You Should Buy Pack", Toast.LENGTH_SHORT).show();
                                            // Buy opens on top without finishing this screen, so
                                            // back returns to the unsent reply.
                                            Intent buy = new Intent(SummitSolution.this, Buy.class);

                                            startActivity(buy);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf turns a missing error message into the text "null" in the
                        // toast.
                        Toast.makeText(SummitSolution.this, "UNSUCCESSFUL :  ERROR IS : \n" + String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
                requestQueue
                        .add(pointRequest);


            }
        });
    }
    /**
     * Stores the reply text in GetDetail and sets CheckEditText to false only when it is empty;
     * whitespace-only text such as " " still counts as filled.
     */
    public void CheckEditTextFunction() {

        GetDetail = ETdetail.getText().toString() ;
        if (TextUtils.isEmpty(GetDetail)) {
            CheckEditText = false ;
        }
        else {
            CheckEditText = true ;
        }
    }
    public void UploadFunctionSkip() {
        // The final false makes the dialog non-cancelable, so the user waits until one of the two
        // callbacks dismisses it.
        progressDialog = ProgressDialog.show(SummitSolution.this,"Data Uploading","Please Wait",false,false);
        // Sends the message id, the replier's own id (not the sender's User_id), the reply text
        // and the action name "reply" as multipart form fields.
        AndroidNetworking.upload(Urls.Reply)
                .addMultipartParameter("msg_id",M_id)
                .addMultipartParameter("user_id",OwnUserid)
                .addMultipartParameter("detail",GetDetail)
                .addMultipartParameter("function","reply")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        if(response!=null) {
                            try {
                                // A response without a "message" key throws, and the catch below
                                // shows the exception text.
                                String responseCode = response.get("message").toString();
                                // Matching ignores case, so "success" and "SUCCESS" both count as
                                // accepted.
                                if (responseCode.equalsIgnoreCase("Success")) {


                                    Toast.makeText(SummitSolution.this, "Entry Success ", Toast.LENGTH_LONG).show();

                                            // After a successful reply, this reuses the back
                                            // handler to return to GiveSolution with the original
                                            // extras.
                                            onBackPressed();





                                } else {

                                    Toast.makeText(SummitSolution.this, "Sorry : " + responseCode, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(SummitSolution.this, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();

                            }
                        }else{
                            Toast.makeText(SummitSolution.this, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The dialog is dismissed on failure too; otherwise the non-cancelable
                        // dialog would stay on screen.
                        progressDialog.dismiss();
                        anError.printStackTrace();
                        String message = String.valueOf(anError.getMessage());
                        Toast.makeText(SummitSolution.this, "UNSUCCESSFUL :  ERROR IS : \n" + message, Toast.LENGTH_LONG).show();

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so pending point checks do not dispatch after the screen is gone.
        requestQueue.stop();
    }

    /**
     * Replaces the default back step with an explicit relaunch of GiveSolution, because that
     * screen needs the message extras to rebuild.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SummitSolution.this, GiveSolution.class);
        intent.putExtra("m_id",M_id);
        intent.putExtra("user_id",User_id);
        intent.putExtra("profile_id",Profile_id);
        intent.putExtra("message",Message);
        intent.putExtra("send_date",Send_date);
        intent.putExtra("name",Name);
        intent.putExtra("gender",Gender);
        intent.putExtra("city",City);
        intent.putExtra("image",Image);
        startActivity(intent);
        finish();
    }
    }
