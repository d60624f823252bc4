/*
 * Reads the signed-in user id from the "myappdata" preferences and the pack's name, amount and
 * point from the launching intent, then shows them. Pay hands the amount and a "<name> PACK" label
 * to PaymentGateway. Only when its callback reports paid does AddPayment post userid, packname,
 * amount and point as multipart fields to Urls.AddPayment. The screen closes only when the
 * answer's message is "Success", with case ignored; every other outcome leaves it open with a
 * toast.
 */
package com.vallelor.vallambermat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

import payment.PaymentGateway;

/**
 * Pack checkout: shows the chosen pack; Pay asks the payment service, and only a paid answer
 * records the purchase, which adds the pack's points.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These four strings are set once in onCreate and reused unchanged by AddPayment, so the
     * server receives exactly the values that were shown.
     */
    String Userid, Packname, Amount, Point;
    TextView TVpackname, TVamount, TVpoint;
    Button BTpay;
    ImageButton IBback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // "0" is the fallback when no id is stored, and it is sent to the server as is.
        Userid = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE).getString("id", "0");
        // getExtras() must not be null, so the caller has to pass extras; a missing key gives
        // null, which shows as "null PACK".
        Packname = getIntent().getExtras().getString("packname");
        Amount = getIntent().getExtras().getString("amount");
        Point = getIntent().getExtras().getString("point");

        TVpackname = findViewById(R.id.TVpackname);
        TVamount = findViewById(R.id.TVamount);
        TVpoint = findViewById(R.id.TVpoint);
        BTpay = findViewById(R.id.BTpay);
        IBback = findViewById(R.id.back);
        TVpackname.setText(Packname + " PACK");
        TVamount.setText("Price : Rs." + Amount);
        TVpoint.setText(Point + " Profile Access");

        IBback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BTpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount goes to the gateway as the same string shown on screen; the outcome
                // arrives later through the callback, not as a return value.
                PaymentGateway.pay(MainActivity.this, Amount, Packname + " PACK", new PaymentGateway.Callback() {
                    @Override
                    public void onResult(boolean paid) {
                        // A false result posts nothing and keeps the screen open, so the user can
                        // press Pay again.
                        if (paid) {
                            AddPayment();
                        } else {
                            Toast.makeText(MainActivity.this, "Payment not completed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    public void AddPayment() {
        AndroidNetworking.upload(Urls.AddPayment)
                .addMultipartParameter("userid", Userid)
                .addMultipartParameter("packname", Packname)
                .addMultipartParameter("amount", Amount)
                .addMultipartParameter("point", Point)
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String message = response.optString("message");
                        // For example, {"message":"success"} passes because case is ignored; with
                        // no message key, optString gives "", which fails and shows "Sorry : ".
                        if (message.equalsIgnoreCase("Success")) {
                            Toast.makeText(MainActivity.this, "Payment Successful. " + Point + " points added", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(MainActivity.this, "Sorry : " + message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network or parse failure the screen stays open and the request is
                        // not retried.
                        Toast.makeText(MainActivity.this, "UNSUCCESSFUL :  ERROR IS : \n" + anError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
