/*
 * Shows the static activity_buy screen, applying the app's saved locale before inflating the
 * layout so it appears in that language, then hiding the action bar.
 */
package com.vallelor.vallambermat.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

public class Buy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_buy);
        getSupportActionBar().hide();


    }
}
