/*
 * Displays the activity_try layout and nothing else; it reads no extras and sets up no views or
 * listeners.
 */
package com.vallelor.vallambermat.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vallelor.vallambermat.R;

public class Try extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try);
    }
}
