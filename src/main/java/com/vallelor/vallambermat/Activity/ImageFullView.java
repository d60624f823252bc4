/*
 * Shows up to four profile photos of one member full screen in an auto-scrolling slider. onCreate
 * reads the member id and four image names from the launching intent's extras, titles the screen
 * with the id, configures the slider and then calls setSliderViews, which turns each name into a
 * URL under Urls.profile_image. The back button and the system back key both close the screen with
 * the same fade animations.
 */
package com.vallelor.vallambermat.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

public class ImageFullView extends AppCompatActivity {

    /**
     * Image through Image4 hold the names taken from the extras; setSliderViews reads them, so
     * they must be set before it runs.
     */
    String Gender,Userid,Profileid,Image,Image2,Image3,Image4;
    SliderLayout sliderLayout;
    TextView TVtitle;
    ImageView back;

    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_image_full_view);
        getSupportActionBar().hide();

        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        Userid = AppData.getString("id", "0");
        Gender = AppData.getString("gender", "0");

        // getString returns null for a key the extras do not carry, and that null is kept in the
        // field.
        Profileid = getIntent().getExtras().getString("id");
        Image = getIntent().getExtras().getString("image");
        Image2= getIntent().getExtras().getString("image2");
        Image3= getIntent().getExtras().getString("image3");
        Image4= getIntent().getExtras().getString("image4");


        TVtitle = findViewById(R.id.TVtitle);
        back = findViewById(R.id.back);
        // For an id of "125" the title reads "VM125".
        TVtitle.setText("VM"+Profileid);

        sliderLayout = findViewById(R.id.imageSlider);
        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL); //set indicator animation
        sliderLayout.setScrollTimeInSec(10); //set scroll delay in seconds

        setSliderViews();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the fade-in and fade-out animations for leaving this screen.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();
            }
        });

    }

    private void setSliderViews() {

        // Always builds four slides, i from 0 to 3, one per image field, even when a field is
        // empty or null; a null field is appended to Urls.profile_image as the text "null".
        for (int i = 0; i <= 3; i++) {

            SliderView sliderView = new SliderView(this);
            switch (i) {
                case 0:
                    sliderView.setImageUrl(Urls.profile_image+ Image);
                    break;
                case 1:
                    sliderView.setImageUrl(Urls.profile_image+ Image2);
                    break;
                case 2:
                    sliderView.setImageUrl(Urls.profile_image+ Image3);
                    break;
                case 3:
                    sliderView.setImageUrl(Urls.profile_image+ Image4);
                    break;
            }
            // CENTER_CROP fills the whole slide and trims whatever overflows it.
            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

            sliderLayout.addSliderView(sliderView);

        }
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back button, so both ways out look alike.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }
}
