/*
 * Finishes at once unless PrefManager reports a first launch. Otherwise it shows the welcome, and
 * Start clears the flag and finishes, so the screen appears only until Start is pressed once.
 */
package com.vallelor.vallambermat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.PrefManager;
import com.vallelor.vallambermat.Utils.Urls;

/**
 * The first-run welcome, shown over registration until the user starts.
 */
public class Welcome extends AppCompatActivity {

    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        if (!prefManager.isFirstTimeLaunch()) {
            finish();
            // Returning here stops a finishing activity from setting its layout and listeners.
            return;
        }
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_welcome);
        getSupportActionBar().hide();
        Button BTstart = findViewById(R.id.BTstart);
        BTstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before finishing, so the next launch closes this screen at
                // once.
                prefManager.setFirstTimeLaunch(false);
                finish();
            }
        });
    }
}
