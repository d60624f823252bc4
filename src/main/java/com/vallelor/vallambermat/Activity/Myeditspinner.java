/*
 * Spinner selection listener with empty bodies for both callbacks, so selecting or clearing an
 * item through it has no effect.
 */
package com.vallelor.vallambermat.Activity;

import android.view.View;
import android.widget.AdapterView;

public class Myeditspinner implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
