/*
 * Spinner selection listener whose two callbacks have empty bodies, so selecting or clearing an
 * item through it triggers nothing.
 */
package com.vallelor.vallambermat.Utils;

import android.view.View;
import android.widget.AdapterView;

public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
