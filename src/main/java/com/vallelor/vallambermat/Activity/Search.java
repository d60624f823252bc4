/*
 * Collects partner search filters (age range, height range, income and several spinner choices),
 * checks them, and opens SearchList with a finished query URL ending in "&page=" so the list
 * screen can append page numbers. A tap on the search button runs CheckEditTextFunction, which
 * reads every input into String fields and then calls CheckAge and CheckHeight. Both checks write
 * the shared CheckEditText flag. CheckAge also rewrites GetAgefrom and GetAgeto, and CheckHeight
 * may rewrite Heightfrom and Heightto, so the click handler reads those fields only after the
 * checks have run. A separate image button opens one profile by the id typed in ETsearch.
 */
package com.vallelor.vallambermat.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.CustomOnItemSelectedListener;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.Calendar;

public class Search extends AppCompatActivity {
    SharedPreferences AppData;
    ImageView back;
    String Gender, Userid, DATA_URL;
    SharedPreferences.Editor AppDataEditor;
    TextView title;
    EditText ETsearch, ETageto, ETagefrom, ETheightfrom, ETheightto, ETincome;
    ImageButton IBsearch;
    Button BTsearch;
    Spinner Spoccupation, SPmarragestatus, SPsevai, SPrahu, SPraasi, SPstar;
    /**
     * Result of the last validation; it starts true and is overwritten by CheckAge and CheckHeight
     * on every search tap.
     */
    boolean CheckEditText = true;
    String  Agefrom, Ageto, MarrageSts, Rasi, Star, Rahu, Sevvai, Occupation, Heightfrom, Heightto, Income;
    /**
     * Birth-year bounds sent as agefrom and ageto. 0 and 3000 are the no-limit values, which
     * CheckAge also restores when both age boxes are empty.
     */
    int GetAgefrom = 0;
    int GetAgeto = 3000;
    /**
     * The current year is read once, when the activity object is created, and CheckAge uses it to
     * turn ages into birth years.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_search);
        getSupportActionBar().hide();
        AppData = getApplication().getSharedPreferences("myappdata",MODE_PRIVATE);
        AppDataEditor = AppData.edit();

        // Both values default to "0" when absent. A missing gender is not "female", so the search
        // below then asks for female profiles.
        Gender = AppData.getString("gender", "0");
        Userid = AppData.getString("id", "0");

        ETsearch = findViewById(R.id.ETsearch);

        SPmarragestatus = findViewById(R.id.SPmarragestatus);
        SPmarragestatus.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPsevai = findViewById(R.id.SPsevai);
        SPsevai.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        ETageto = findViewById(R.id.ETageto);

        SPrahu = findViewById(R.id.SPrahu);
        SPrahu.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        Spoccupation = findViewById(R.id.Spoccupation);
        Spoccupation.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        back = findViewById(R.id.back);
        ETagefrom = findViewById(R.id.ETagefrom);

        ETheightfrom = findViewById(R.id.ETheightfrom);
        ETheightto = findViewById(R.id.ETheightto);
        BTsearch = findViewById(R.id.BTsearch);
        IBsearch = findViewById(R.id.IBsearch);
        title = findViewById(R.id.title);

        SPstar = findViewById(R.id.SPstar);
        SPstar.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SPraasi = findViewById(R.id.SPraasi);
        SPraasi.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        ETincome = findViewById(R.id.ETincome);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens a single profile: the typed text goes unchecked as the "pid" extra to
        // ProfileBaseView, so an empty box sends an empty string.
        IBsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pid = ETsearch.getText().toString();
                Intent intent = new Intent(Search.this,ProfileBaseView.class);
                intent.putExtra("pid",pid);
                startActivity(intent);
            }
        });
        BTsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run first, because it fills every String field used in the URL and sets
                // CheckEditText.
                CheckEditTextFunction();
                if (CheckEditText){
                    // The query asks for the opposite gender of the stored user; any stored value
                    // other than "female" searches female profiles. Spinner texts and income are
                    // URI-encoded, while the user id and the numeric bounds are inserted as they
                    // are, with gender and user id wrapped in single quotes.
                    if (Gender.equals("female")){
                        DATA_URL = Urls.Searchlist+"?gender='male'"+"&userid='"+Userid+"'&agefrom="+GetAgefrom+"&ageto="+ GetAgeto+"&heightfrom="+Heightfrom+"&heightto="+  Heightto+"&mrg="+ Uri.encode(MarrageSts)+  "&raasi="+ Uri.encode(Rasi) +"&star="+Uri.encode(Star)+  "&rahu="+ Uri.encode(Rahu)+  "&sevvai="+ Uri.encode(Sevvai)+"&occu="+ Uri.encode(Occupation)+"&income="+Uri.encode(Income)+"&page=";
                        Intent intent =new Intent(Search.this, SearchList.class);
                        // SearchList reads this URL from the "pid" extra and appends the page
                        // number after the trailing "&page=".
                        intent.putExtra("pid",DATA_URL);
                        startActivity(intent);
                    }else {
                        DATA_URL = Urls.Searchlist+"?gender='female'"+"&userid='"+Userid+"'&agefrom="+GetAgefrom+"&ageto="+ GetAgeto+"&heightfrom="+Heightfrom+"&heightto="+  Heightto+"&mrg="+ Uri.encode(MarrageSts)+  "&raasi="+ Uri.encode(Rasi) +"&star="+Uri.encode(Star)+  "&rahu="+ Uri.encode(Rahu)+  "&sevvai="+ Uri.encode(Sevvai)+"&occu="+ Uri.encode(Occupation)+"&income="+Uri.encode(Income)+"&page=";
                        Intent intent =new Intent(Search.this, SearchList.class);
                        intent.putExtra("pid",DATA_URL);
                        startActivity(intent);
                    }

                }else {
                    // Shown in addition to any specific toast CheckAge or CheckHeight already
                    // raised.
                    Toast.makeText(Search.this,"Please Fill all  details", Toast.LENGTH_LONG).show();
                }

            }
        });

    }
    /**
     * Copies the current inputs into fields and leaves CheckEditText true only when both the age
     * and height checks pass. Spinner values come from getSelectedItem().toString(), so each
     * spinner needs a selected item when search is tapped.
     */
    public void CheckEditTextFunction(){
        Agefrom = ETagefrom.getText().toString();
        Ageto = ETageto.getText().toString();
        Heightfrom = ETheightfrom.getText().toString();
        Heightto =  ETheightto.getText().toString();
        Income =  ETincome.getText().toString();
        MarrageSts =  SPmarragestatus.getSelectedItem().toString();
        Rasi =  SPraasi.getSelectedItem().toString();
        Star =  SPstar.getSelectedItem().toString();
        Rahu =  SPrahu.getSelectedItem().toString();
        Sevvai =  SPsevai.getSelectedItem().toString();
        Occupation =  Spoccupation.getSelectedItem().toString();

        CheckAge();
        // keep the age result so a valid height range cannot hide an invalid age range
        boolean ageValid = CheckEditText;
        CheckHeight();
        CheckEditText = ageValid && CheckEditText;
    }
    /**
     * Both boxes empty means no age limit and resets the bounds to 0 and 3000. A filled lower box
     * with an empty upper box fails without a toast, and a filled upper box with an empty lower
     * box fails with one. When both are filled the range must be strictly increasing, so 25 to 25
     * is rejected.
     */
    public void CheckAge(){
        if (TextUtils.isEmpty(Agefrom)){
            if (TextUtils.isEmpty(Ageto)){
                CheckEditText = true;
                GetAgefrom = 0;
                GetAgeto = 3000;
            }else {
                Toast.makeText(this,"Age Box is empty",Toast.LENGTH_SHORT).show();
                CheckEditText = false;
            }

        }else {
            if (TextUtils.isEmpty(Ageto)){
                CheckEditText = false;

            }else {
                if (Integer.parseInt(Ageto) > Integer.parseInt(Agefrom)){
                    // ages are converted to birth years for the server query
                    int minAge = Integer.parseInt(Agefrom);
                    int maxAge = Integer.parseInt(Ageto);
                    // The oldest age gives the earliest birth year. For ages 25 to 30 in current
                    // year Y, agefrom becomes Y-30 and ageto becomes Y-25, so the lower bound
                    // always comes from maxAge.
                    GetAgefrom = year - maxAge;
                    GetAgeto = year - minAge;
                    CheckEditText = true;

                }else {
                    CheckEditText = false;
                    Toast.makeText(this,"Please Enter Correct Age Range",Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
    /**
     * Follows the same pattern as CheckAge but with no conversion, so the typed text is sent as
     * is. Both boxes empty writes the default range "0" to "70" into Heightfrom and Heightto for
     * the URL. One empty side fails with a toast, and two filled sides must be strictly
     * increasing, so 60 to 60 fails.
     */
    public void CheckHeight(){
        if (TextUtils.isEmpty(Heightfrom)){
            if (TextUtils.isEmpty(Heightto)){
                CheckEditText = true;
                Heightfrom = "0";
                Heightto = "70";
            }else {
                Toast.makeText(this,"Height Box is empty",Toast.LENGTH_SHORT).show();
                CheckEditText = false;
            }

        }else {
            if (TextUtils.isEmpty(Heightto)){
                Toast.makeText(this,"Height Box is empty",Toast.LENGTH_SHORT).show();
                CheckEditText = false;
            }else {
                if (Integer.parseInt(Heightto) > Integer.parseInt(Heightfrom)){
                    CheckEditText = true;
                }else {
                    CheckEditText = false;
                    Toast.makeText(this,"Please Enter Correct Height Range",Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

}
