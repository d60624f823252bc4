/*
 * Static helpers that write and read string and int values in one private preferences file,
 * "myappdata", looking it up through the given Context on each call and committing each write
 * synchronously.
 */
package com.vallelor.vallambermat.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedStore {

    public static void SetString(Context c,String colName, String colValue)
    {
        SharedPreferences sp= c.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putString(colName,colValue);
        e.commit();
    }

    public static void SetInt(Context c,String colName, int colValue)
    {
        SharedPreferences sp= c.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putInt(colName,colValue);
        e.commit();
    }
    public static String GetString(Context c,String colName)
    {
        SharedPreferences sp= c.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        // A missing key yields the string "0" rather than null, so callers can't tell an absent
        // value from a stored "0".
        return sp.getString(colName,"0");

    }

    public static int GetInt(Context c,String colName)
    {
        SharedPreferences sp= c.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        // Likewise, a missing key reads as 0.
        return sp.getInt(colName,0);

    }







}
