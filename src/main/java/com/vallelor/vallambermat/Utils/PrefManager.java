/*
 * Stores a single first-launch flag in a private preferences file, using one editor created in the
 * constructor for every write and committing each change synchronously.
 */
package com.vallelor.vallambermat.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "androidhive-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }
    public boolean isFirstTimeLaunch() {
        // Returns true until setFirstTimeLaunch has stored a value, so a fresh install counts as a
        // first launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
