/*
 * Collects a horoscope chart as 24 text boxes in two groups of twelve (TV1–TV12 and TV1a–TV12a)
 * and uploads them as a multipart form. Tapping a box calls setOption, which opens a multi-choice
 * dialog over the kattam string array, preloaded from that box's current comma-separated text, and
 * writes the chosen items back to the box when OK is pressed. The upload button first copies every
 * box's text into the matching TX field through CheckEditTextFunction, then UploadFunction sends
 * those fields with the stored user id. On a "Success" reply it stores a reghoroscope flag in
 * shared preferences and opens Dashboard. The picker arrays are shared by all 24 boxes and are
 * reset from the tapped box each time the dialog opens.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class Horoscope extends AppCompatActivity {

    /**
     * Values sent by UploadFunction, one per box. The click listeners store setOption's return,
     * which is the box text from before the dialog was answered, because show() returns at once;
     * the upload still sends the final text because CheckEditTextFunction overwrites every field
     * first.
     */
    String TX1 = "",TX2 = "", TX3 = "", TX4 = "",TX5 = "", TX6 = "",
            TX7 = "",TX8 = "",TX9 = "", TX10 = "",TX11 = "",
            TX12 = "", TX1a = "",TX2a = "", TX3a = "", TX4a = "",TX5a = "", TX6a = "",
            TX7a = "",TX8a = "",TX9a = "", TX10a = "",TX11a = "",
            TX12a = "";

    Button BTupload;
    TextView TV1,TV2,TV3,TV4,TV5,TV6,TV7,TV8,TV9,TV10,TV11,TV12;
    TextView TV1a,TV2a,TV3a,TV4a,TV5a,TV6a,TV7a,TV8a,TV9a,TV10a,TV11a,TV12a;

    /**
     * Dialog items from R.array.kattam; checkedItems holds one flag per item at the same index.
     */
    String[] listItems;
    boolean[] checkedItems;
    /**
     * Indexes of the checked items in the order they were checked; the OK button writes them into
     * the box in this order, so checking item 3 and then item 1 produces "item3, item1".
     */
    ArrayList<Integer> mUserItems = new ArrayList<>();

    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    String Userid;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_horoscope);
        getSupportActionBar().hide();

        listItems = getResources().getStringArray(R.array.kattam);
        checkedItems = new boolean[listItems.length];

        TV1=findViewById(R.id.TV1);
        TV2=findViewById(R.id.TV2);
        TV3=findViewById(R.id.TV3);
        TV4=findViewById(R.id.TV4);
        TV5=findViewById(R.id.TV5);
        TV6=findViewById(R.id.TV6);
        TV7=findViewById(R.id.TV7);
        TV8=findViewById(R.id.TV8);
        TV9=findViewById(R.id.TV9);
        TV10=findViewById(R.id.TV10);
        TV11=findViewById(R.id.TV11);
        TV12=findViewById(R.id.TV12);
        TV1a=findViewById(R.id.TV1a);
        TV2a=findViewById(R.id.TV2a);
        TV3a=findViewById(R.id.TV3a);
        TV4a=findViewById(R.id.TV4a);
        TV5a=findViewById(R.id.TV5a);
        TV6a=findViewById(R.id.TV6a);
        TV7a=findViewById(R.id.TV7a);
        TV8a=findViewById(R.id.TV8a);
        TV9a=findViewById(R.id.TV9a);
        TV10a=findViewById(R.id.TV10a);
        TV11a=findViewById(R.id.TV11a);
        TV12a=findViewById(R.id.TV12a);

        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        // If no id has been stored, the string "no" is what gets sent as userid.
        Userid = AppData.getString("id", "no");

        // Editor used only after a successful upload, to record the reghoroscope flag.
        AppDataEditor = AppData.edit();

        BTupload=findViewById(R.id.BTupload);
        BTupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Order matters: UploadFunction reads the TX fields, so they have to be refreshed
                // from the boxes first.
                CheckEditTextFunction();
                UploadFunction();
            }
        });

        TV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every box below follows the same pattern: setOption rewrites the box itself when
                // OK is pressed, and the returned value is replaced again before any upload.
                TX1 = setOption(TV1);
            }
        });
        TV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX2 = setOption(TV2);
            }
        });
        TV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX3 = setOption(TV3);
            }
        });
        TV4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX4 = setOption(TV4);
            }
        });
        TV5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX5 = setOption(TV5);
            }
        });
        TV6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX6 = setOption(TV6);
            }
        });
        TV7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX7 = setOption(TV7);
            }
        });
        TV8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX8 = setOption(TV8);
            }
        });
        TV9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX9 = setOption(TV9);
            }
        });
        TV10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX10 = setOption(TV10);
            }
        });
        TV11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX11 = setOption(TV11);
            }
        });
        TV12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX12 = setOption(TV12);
            }
        });
        TV1a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX1a = setOption(TV1a);
            }
        });
        TV2a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX2a = setOption(TV2a);
            }
        });
        TV3a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX3a = setOption(TV3a);
            }
        });
        TV4a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX4a = setOption(TV4a);
            }
        });
        TV5a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX5a = setOption(TV5a);
            }
        });
        TV6a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX6a = setOption(TV6a);
            }
        });
        TV7a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX7a = setOption(TV7a);
            }
        });
        TV8a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX8a = setOption(TV8a);
            }
        });
        TV9a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX9a = setOption(TV9a);
            }
        });
        TV10a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX10a = setOption(TV10a);
            }
        });
        TV11a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX11a = setOption(TV11a);
            }
        });
        TV12a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TX12a = setOption(TV12a);
            }
        });
    }

    /**
     * Copies the current text of all 24 boxes into the TX fields without validating anything; an
     * empty box is sent as an empty string.
     */
    public void CheckEditTextFunction() {

        TX1 = TV1.getText().toString();
        TX2 = TV2.getText().toString();
        TX3 = TV3.getText().toString();
        TX4 = TV4.getText().toString();
        TX5 = TV5.getText().toString();
        TX6 = TV6.getText().toString();
        TX7 = TV7.getText().toString();
        TX8 = TV8.getText().toString();
        TX9 = TV9.getText().toString();
        TX10 = TV10.getText().toString();
        TX11 = TV11.getText().toString();
        TX12 = TV12.getText().toString();
        TX1a = TV1a.getText().toString();
        TX2a = TV2a.getText().toString();
        TX3a = TV3a.getText().toString();
        TX4a = TV4a.getText().toString();
        TX5a = TV5a.getText().toString();
        TX6a = TV6a.getText().toString();
        TX7a = TV7a.getText().toString();
        TX8a = TV8a.getText().toString();
        TX9a = TV9a.getText().toString();
        TX10a = TV10a.getText().toString();
        TX11a = TV11a.getText().toString();
        TX12a = TV12a.getText().toString();
    }


    /**
     * Sends userid, the 24 TX fields, "Four" set to "1" and function "registerhoro" to
     * Urls.RegisterHoro. The progress dialog cannot be cancelled by the user and is dismissed
     * first in both callbacks.
     */
    public void UploadFunction() {

        final String MysqlUploadApi_URL = Urls.RegisterHoro;

        progressDialog = ProgressDialog.show(Horoscope.this,"Horoscope Uploading","Please Wait",false,false);
        AndroidNetworking.upload(MysqlUploadApi_URL)
                .addMultipartParameter("userid",Userid)
                .addMultipartParameter("TX1",TX1)
                .addMultipartParameter("TX2",TX2)
                .addMultipartParameter("TX3",TX3)
                .addMultipartParameter("TX4",TX4)
                .addMultipartParameter("TX5",TX5)
                .addMultipartParameter("TX6",TX6)
                .addMultipartParameter("TX7",TX7)
                .addMultipartParameter("TX8",TX8)
                .addMultipartParameter("TX9",TX9)
                .addMultipartParameter("TX10",TX10)
                .addMultipartParameter("TX11",TX11)
                .addMultipartParameter("TX12",TX12)
                .addMultipartParameter("TX1a",TX1a)
                .addMultipartParameter("TX2a",TX2a)
                .addMultipartParameter("TX3a",TX3a)
                .addMultipartParameter("TX4a",TX4a)
                .addMultipartParameter("TX5a",TX5a)
                .addMultipartParameter("TX6a",TX6a)
                .addMultipartParameter("TX7a",TX7a)
                .addMultipartParameter("TX8a",TX8a)
                .addMultipartParameter("TX9a",TX9a)
                .addMultipartParameter("TX10a",TX10a)
                .addMultipartParameter("TX11a",TX11a)
                .addMultipartParameter("TX12a",TX12a)
                .addMultipartParameter("Four","1")
                .addMultipartParameter("function","registerhoro")
                .setTag("MYSQL_UPLOAD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject JSONResponseResult) {
                        progressDialog.dismiss();
                        if(JSONResponseResult != null)
                        {
                            try {
                                // A reply without a "message" key throws, and the catch below
                                // reports it; any message other than "Success" in any letter case
                                // is shown as already existing.
                                if(JSONResponseResult.get("message").toString().equalsIgnoreCase("Success"))
                                {
                                    Toast.makeText(Horoscope.this,"Successfully Registered. ", Toast.LENGTH_LONG).show();

                                    AppDataEditor.putString("reghoroscope", "1");
                                    // commit writes the flag synchronously, so it is saved before
                                    // Dashboard opens and this screen finishes.
                                    AppDataEditor.commit();

                                    Intent i = new Intent(Horoscope.this, Dashboard.class);
                                    startActivity(i);
                                    overridePendingTransition( R.anim.fadein, R.anim.fadeout);
                                    finish();
                                }
                                else{
                                    Toast.makeText(Horoscope.this,"Already  Exist. ", Toast.LENGTH_LONG).show();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(Horoscope.this,"JSONException "+e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }else
                        {
                            Toast.makeText(Horoscope.this,"NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        // String.valueOf keeps the toast text from failing when the error has no
                        // message.
                        String temp_err = String.valueOf(anError.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(Horoscope.this,"UNSUCCESSFUL : " +" ERROR IS : \n"+temp_err, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Opens the picker for one box and returns that box's text as it is when the dialog opens; the
     * chosen items reach the box later through the OK button.
     */
    public String setOption(final TextView TV) {
        // The picker starts from this box's own planets, not from the last box's
        mUserItems.clear();
        Arrays.fill(checkedItems, false);
        // Splitting on ", " matches the separator the OK button writes, so a box's own text maps
        // back to item indexes; an empty box or text that matches no item checks nothing.
        for (String planet : TV.getText().toString().split(", ")) {
            int i = Arrays.asList(listItems).indexOf(planet);
            if (i >= 0) {
                checkedItems[i] = true;
                mUserItems.add(i);
            }
        }
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(Horoscope.this);
        mBuilder.setTitle(R.string.dialog);
        // The listener keeps mUserItems in step with each toggle: a check appends the index at the
        // end, an uncheck removes it.
        mBuilder.setMultiChoiceItems(listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                if (isChecked) {
                    mUserItems.add(position);
                } else {
                    // Integer.valueOf makes remove delete the matching index value rather than the
                    // element at that list position.
                    mUserItems.remove((Integer.valueOf(position)));
                }
            }
        });

        // Not cancelable, so the dialog closes only through one of its three buttons.
        mBuilder.setCancelable(false);
        mBuilder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the chosen items with ", " and no trailing separator; for example, indexes
                // [2, 0] give "item2, item0", and an empty selection empties the box.
                String item = "";
                for (int i = 0; i < mUserItems.size(); i++) {
                    item = item + listItems[mUserItems.get(i)];
                    if (i != mUserItems.size() - 1) {
                        item = item + ", ";
                    }
                }
                TV.setText(item);
            }
        });

        mBuilder.setNegativeButton(R.string.dismiss_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaves the box text unchanged; the toggles made in the dialog are dropped when
                // the next setOption call rebuilds the picker state from a box's text.
                dialog.dismiss();
            }
        });

        mBuilder.setNeutralButton(R.string.clear_all_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unchecks every item, empties the selection list and clears the box; the result
                // is the same no matter how many items there are.
                for (int i = 0; i < checkedItems.length; i++) {
                    checkedItems[i] = false;
                    mUserItems.clear();
                    TV.setText("");
                }
            }
        });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
        // show() does not wait for a choice, so this is the text from before the user answered.
        return TV.getText().toString();
    }
}
