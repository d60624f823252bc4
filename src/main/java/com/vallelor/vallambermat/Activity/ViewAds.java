/*
 * Shows the details of one advertisement passed in by the launching screen. onCreate reads the
 * title, short text, detail and image name from the intent extras and fills three text views. It
 * loads the picture with Glide from Urls.Ad_image_location joined with the image name, and log1
 * shows while loading or if the load fails. The back button only finishes the activity, returning
 * to whichever screen started it.
 */
package com.vallelor.vallambermat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

public class ViewAds extends AppCompatActivity {
ImageButton back;
ImageView IVimage;
TextView TVtitle,TVdetail,TVshort;
String Title,Shortdt,Detail,ImageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(ViewAds.this);
        setContentView(R.layout.activity_view_ads);
        getSupportActionBar().hide();
        // Extras must be present because getExtras() is used directly; each of the four keys is
        // read as a string and shown as given.
        Title= getIntent().getExtras().getString("title");
        Shortdt= getIntent().getExtras().getString("short");
        Detail= getIntent().getExtras().getString("detail");
        ImageUrl= getIntent().getExtras().getString("image");
        TVtitle=findViewById(R.id.TVtitle);
        TVdetail=findViewById(R.id.TVdetail);
        back=findViewById(R.id.back);
        TVshort=findViewById(R.id.TVshort);
       IVimage=findViewById(R.id.IVimage);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TVtitle.setText(Title);
        TVshort.setText(Shortdt);
        TVdetail.setText(Detail);
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.log1)
                .error(R.drawable.log1);
        // The image name is appended straight to the base location, so the extra must hold a path
        // relative to Urls.Ad_image_location.
        Glide.with(this)
                .load(Urls.Ad_image_location+ImageUrl)
                .apply(requestOptions)
                .into(IVimage);
    }
}
