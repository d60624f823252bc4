/*
 * Acts as the home screen after login: it reads the saved user profile from the "myappdata"
 * preferences and shows a greeting, the activation state and the profile photo. It links each icon
 * to another screen and hides the registration-step cards whose flags are already "1". Three JSON
 * arrays are fetched with Volley (ads, opposite-gender profiles, favourites), and each is shown in
 * its own horizontal RecyclerView. Each item list is created before its request is sent. Each
 * success callback appends to its list and binds a fresh adapter, and onDestroy stops the three
 * queues that onCreate's loaders create. A popup menu handles the profile, picture change, logout
 * and language switch.
 */
package com.vallelor.vallambermat.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.Adapter.Success_Adapter;
import com.vallelor.vallambermat.Adapter.ads_list_Adapter;
import com.vallelor.vallambermat.Adapter.men_list_Adapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.Success_Recycleview;
import com.vallelor.vallambermat.RecyclerView.ads_Recycleview;
import com.vallelor.vallambermat.RecyclerView.men_Recycleview;
import com.vallelor.vallambermat.Utils.SharedStore;
import com.vallelor.vallambermat.Utils.Urls;
import com.smarteist.autoimageslider.IndicatorView.utils.DensityUtils;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * View references, all looked up once in onCreate; the click listeners set there are the only
     * behaviour attached to these icons.
     */
    ImageView IVmenu, IVad3,IVmsg,IVcart,IVshortlist,
            IVlikes,IVmatch,IVsearch,IVpro,IVabout;
    ImageButton IBview;
    /**
     * The "myappdata" preference file; values are read into the String fields once per onCreate,
     * and the logout menu item wipes it.
     */
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    TextView TVuserid, TVusername;
    /**
     * Copied from preferences in onCreate. Regtwo, Regthree, Reghoro and RegImage are step flags
     * where "1" hides the matching card. Img1 to Img3 are written only by Ads, with the last array
     * element's values winning.
     */
    String Userid, Username, Horoscope, Register, Imageurl, Gender,Regtwo,Regthree,Reghoro,RegImage,
            Img1, Img2, Img3, ActiveCheck;
    LinearLayout LLmatch,LLfav,LLsize;
    /**
     * One queue per list loader, each created inside its loader; onDestroy stops all three, so
     * onCreate must have run every loader first.
     */
    private RequestQueue requestQueue_men,requestQueue_success,requestQueue_ads;
    private JsonArrayRequest request_men,request_success,request_ads;
    /**
     * Item lists filled by the response callbacks; they are created in onCreate before the request
     * goes out, so a callback never appends to null.
     */
    private List<men_list_Adapter> lstMen;
    private RecyclerView men_recyclerView;
    private List<Success_Adapter> lstSuccess;
    private RecyclerView Success_recyclerView;
    private List<ads_list_Adapter> lstAds;
    private RecyclerView ads_recyclerView;
    private RequestQueue requestQueue;
    private JsonArrayRequest request;
    Button BTone, BTtwo, BTthree, BTfour;
    SliderLayout sliderLayout;
    CircleImageView IVprofile;
    String Usercheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it applies is in place before the layout is
        // inflated.
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_dashboard);
        getSupportActionBar().hide();
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        // Defaults when a key is absent: "0" for ids and flags, "user" for the name, "no" for the
        // image file name.
        Userid = AppData.getString("id", "0");
        Register = AppData.getString("regone", "0");
        Horoscope = AppData.getString("reghoroscope", "0");
        Username = AppData.getString("name", "user");
        Gender = AppData.getString("gender", "0");
        Regtwo = AppData.getString("regtwo", "0");
        Regthree = AppData.getString("regthree", "0");
        Reghoro = AppData.getString("reghoroscope", "0");
        RegImage = AppData.getString("regimage", "0");
        Imageurl = AppData.getString("image", "no");
        ActiveCheck = AppData.getString("Active", "0");


        IVad3 = findViewById(R.id.IVad3);
        IVmenu = findViewById(R.id.IVmenu);
        IVprofile = findViewById(R.id.IVprofile);
        IBview = findViewById(R.id.IBview);
        TVuserid = findViewById(R.id.TVuserid);
        TVusername = findViewById(R.id.TVusername);

        TVuserid.setText("Hello VM" + Userid);
        // Only the exact string "0", which is also the default when "Active" was never stored,
        // adds the "(Not Activated)" suffix; any other value shows the bare name.
        if (ActiveCheck.equals("0")){
            TVusername.setText(Username + " (Not Activated)");
        }else {
            TVusername.setText(Username);
        }
        LLsize = findViewById(R.id.LLsize);
        LinearLayout LLsize2 = findViewById(R.id.LLsize2);
        LinearLayout LLsize3 = findViewById(R.id.LLsize3);
        LinearLayout LLsize4 = findViewById(R.id.LLsize4);
        LinearLayout LLsize5 = findViewById(R.id.LLsize5);
        LLfav = findViewById(R.id.LLfav);
        // Both sections start hidden and become visible only inside a successful response
        // callback, so a failed or slow request leaves no empty strip on screen.
        LLfav.setVisibility(View.GONE);
        LLmatch = findViewById(R.id.LLmatch);
        LLmatch.setVisibility(View.GONE);

        BTone = findViewById(R.id.BTone);
        BTtwo = findViewById(R.id.BTtwo);
        BTthree = findViewById(R.id.BTthree);
        BTfour = findViewById(R.id.BTfour);

        IVmsg = findViewById(R.id.IVmsg);
        IVcart = findViewById(R.id.IVcart);
        IVshortlist = findViewById(R.id.IVshortlist);
        IVlikes = findViewById(R.id.IVlikes);
        IVmatch = findViewById(R.id.IVmatch);
        IVsearch = findViewById(R.id.IVsearch);
        IVpro = findViewById(R.id.IVpro);
        IVabout = findViewById(R.id.IVabout);

        IVsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, Search.class));
            }
        });
        IVad3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses ACTION_CALL to dial directly when CALL_PHONE is granted; otherwise
                // ACTION_DIAL only opens the dialer with the number filled in, which needs no
                // permission.
                Intent dial_chat = new Intent(ActivityCompat.checkSelfPermission(Dashboard.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED ? "android.intent.action.CALL" : "android.intent.action.DIAL");
                dial_chat.setData(Uri.parse("tel:5550100199"));
                startActivity(dial_chat);
            }
        });
        IVmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, MatchList.class));
            }
        });
        IVmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, MessageList.class));
            }
        });
        IVshortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, ShortList.class));
            }
        });
        IVlikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, LikeList.class));
            }
        });
        IVcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, CartList.class));
            }
        });
        IVpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, MyProfile.class));
            }
        });
        IVabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, About.class));
            }
        });

        // Each registration-step button finishes the dashboard after starting its screen, so
        // returning to the dashboard goes through a fresh onCreate that rereads the step flags.
        BTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, RegisterSecond.class));
                finish();
            }
        });
        BTtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, RegisterThird.class));
                finish();
            }
        });
        BTthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, Horoscope.class));
                finish();
            }
        });
        BTfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(new Intent(Dashboard.this, ChangePic.class));
                finish();
            }
        });

        // LLsize5 is hidden unless the picture flag is set, in which case it replaces LLsize4.
        // Example: Regtwo "1" and the rest "0" hides LLsize and leaves LLsize2, LLsize3 and
        // LLsize4 visible.
        LLsize5.setVisibility(View.GONE);
        if (Regtwo.equals("1")){
            LLsize.setVisibility(View.GONE);
        }
        if (Regthree.equals("1")){
            LLsize2.setVisibility(View.GONE);
        }
        if (Reghoro.equals("1")){
            LLsize3.setVisibility(View.GONE);
        }
        if (RegImage.equals("1")){
            LLsize5.setVisibility(View.VISIBLE);
            LLsize4.setVisibility(View.GONE);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The cast requires LLsize's parent to be a LinearLayout. The single params object is
        // shared by all five cards, so each card is 150 dp tall and as wide as the screen in
        // pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) LLsize.getLayoutParams();
        // Converts dp to pixels for the current density; for example, 150 dp at density 2.0 gives
        // 300 px.
        params.height = DensityUtils.dpToPx(150);
        params.width = width;
        LLsize.setLayoutParams(params);
        LLsize2.setLayoutParams(params);
        LLsize3.setLayoutParams(params);
        LLsize4.setLayoutParams(params);
        LLsize5.setLayoutParams(params);

        sliderLayout = findViewById(R.id.imageSlider);
        // Slides advance every two seconds; the images are added later by setSliderViews.
        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL);
        sliderLayout.setScrollTimeInSec(2);
        lstAds = new ArrayList<>();
        ads_recyclerView = findViewById(R.id.recyclerview_ads);
        // The requests run asynchronously, so responses may arrive in any order after onCreate
        // returns.
        Adslist(Urls.Adlist);
        lstMen = new ArrayList<>();
        men_recyclerView = findViewById(R.id.recyclerview_groom);
        lstSuccess = new ArrayList<>();
        Success_recyclerView = findViewById(R.id.recyclerview_success);
        // Only "female" loads the men list; any other value, including the default "0", loads the
        // women list. The user id goes in the query string, for example "?userid=42".
        if (Gender.equals("female")) {
            MenList(Urls.men_list+"?userid=" + Userid);
        } else {
            MenList(Urls.Women_list+"?userid=" + Userid);
        }
        SuccessList(Urls.Home_fav+"?userid=" + Userid);
        setSliderViews();
        IBview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Dashboard.this, ProfileList.class));
            }
        });
        // The logo drawable shows while loading and again if the load fails, including when
        // Imageurl is still the default "no".
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.logoban).error(R.drawable.logoban);
        Glide.with(this).load(Urls.profile_image + Imageurl).apply(options).into(IVprofile);
    }

    /**
     * Builds a new popup anchored on v each time it is called; item taps are routed to
     * onMenuItemClick because this activity is the listener.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.popup_menu);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item1: {
                startActivity(new Intent(Dashboard.this, MyProfile.class));
                return true;
            }
            case R.id.item2: {
                startActivity(new Intent(Dashboard.this, ChangePic.class));
                return true;
            }
            case R.id.item3: {
                // commit() writes synchronously, so the preferences are already empty when the
                // splash screen starts. finish() removes the dashboard so back cannot return to
                // the logged-out session.
                AppData.edit().clear().commit();
                startActivity(new Intent(Dashboard.this, SplashScreen.class));
                finish();
                return true;
            }
            case R.id.item4: {
                // The dialog's two buttons pick the language: positive stores "en" and negative
                // stores "ta" under "mylan". finishAffinity then closes every activity in the
                // task, and the app restarts from the splash screen.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_menu_info_details)
                        .setTitle(getResources().getString(R.string.change_language))
                        .setMessage("Are you sure you want to Change language ?")
                        .setPositiveButton("English", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedStore.SetString(Dashboard.this, "mylan", "en");
                                ActivityCompat.finishAffinity(Dashboard.this);
                                startActivity(new Intent(Dashboard.this, SplashScreen.class));
                            }

                        })
                        .setNegativeButton(R.string.tamil, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedStore.SetString(Dashboard.this, "mylan", "ta");
                                ActivityCompat.finishAffinity(Dashboard.this);
                                startActivity(new Intent(Dashboard.this, SplashScreen.class));
                            }
                        })
                        .show();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * The loop bound is inclusive, giving five slides. Index i maps to asset s(i+1).jpg; for
     * example, i = 2 loads s3.jpg.
     */
    private void setSliderViews() {

        // A new SliderView is created for each index, because each view holds one image.
        for (int i = 0; i <= 4; i++) {

            SliderView sliderView = new SliderView(this);

            switch (i) {
                case 0:
                    sliderView.setImageUrl("file:///android_asset/Slide/s1.jpg");
                    break;
                case 1:
                    sliderView.setImageUrl("file:///android_asset/Slide/s2.jpg");
                    break;
                case 2:
                    sliderView.setImageUrl("file:///android_asset/Slide/s3.jpg");
                    break;
                case 3:
                    sliderView.setImageUrl("file:///android_asset/Slide/s4.jpg");
                    break;
                case 4:
                    sliderView.setImageUrl("file:///android_asset/Slide/s5.jpg");
                    break;


            }
            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

            sliderLayout.addSliderView(sliderView);
        }
    }

    /**
     * Stores img1 to img3 from each element into fields, so after the loop they hold the last
     * element's values. It then rebinds the men list, and it reuses the request_men and
     * requestQueue_men fields also set by MenList.
     */
    private void Ads(String url) {
        request_men = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {

                    // A JSONException skips only the current element; the loop continues with the
                    // next index.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.bottompage).error(R.drawable.bottompage);
                        Img1 = jsonObject.getString("img1");
                        Img2 = jsonObject.getString("img2");
                        Img3 = jsonObject.getString("img3");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setuprecyclerview(lstMen);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        requestQueue_men = Volley.newRequestQueue(this);
        requestQueue_men.add(request_men);
    }

    /**
     * Loads profile cards from url. Any successful response, even an empty array, shows LLmatch; a
     * failure hides it.
     */
    private void MenList(String url) {

        request_men = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                LLmatch.setVisibility(View.VISIBLE);
                // Each element must have all seven keys, because getString throws JSONException on
                // a missing key and that element is dropped. Items are appended to lstMen, which
                // is never cleared.
                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        men_list_Adapter men = new men_list_Adapter();
                        men.setId(jsonObject.getString("id"));
                        men.setName(jsonObject.getString("name"));
                        men.setDob(jsonObject.getString("dob"));
                        men.setPhone(jsonObject.getString("phone"));
                        men.setAddress(jsonObject.getString("address"));
                        men.setCity(jsonObject.getString("city"));
                        men.setImage(jsonObject.getString("image"));
                        lstMen.add(men);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("Errorrrrsssr", e.toString());
                    }
                }
                // Called once after the loop rather than per item, so the adapter is built from
                // the complete list.
                setuprecyclerview(lstMen);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LLmatch.setVisibility(View.GONE);
                Log.e("Errorrrrr", error.toString());
            }
        });

        requestQueue_men = Volley.newRequestQueue(this);
        requestQueue_men.add(request_men);
    }

    /**
     * The parameter shadows the field of the same name. Each call creates a new adapter and a new
     * horizontal LinearLayoutManager, replacing whatever was bound before.
     */
    private void setuprecyclerview(List<men_list_Adapter> lstMen) {

        men_Recycleview myadapter = new men_Recycleview(this, lstMen);
        men_recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        men_recyclerView.setAdapter(myadapter);

    }

    /**
     * Works like MenList, but for the favourites strip: a success shows LLfav and fills
     * lstSuccess, and a failure hides LLfav.
     */
    private void SuccessList(String url) {

        request_success = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                LLfav.setVisibility(View.VISIBLE);
                // Elements missing any of the seven keys are skipped by the catch, so the strip
                // can show fewer items than the array holds.
                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Success_Adapter success = new Success_Adapter();
                        success.setId(jsonObject.getString("id"));
                        success.setName(jsonObject.getString("name"));
                        success.setDob(jsonObject.getString("dob"));
                        success.setPhone(jsonObject.getString("phone"));
                        success.setAddress(jsonObject.getString("address"));
                        success.setCity(jsonObject.getString("city"));
                        success.setImage(jsonObject.getString("image"));
                        lstSuccess.add(success);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setuprecyclerview_video(lstSuccess);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LLfav.setVisibility(View.GONE);
            }
        });
        requestQueue_success = Volley.newRequestQueue(this);
        requestQueue_success.add(request_success);
    }

    /**
     * Binds the list to Success_recyclerView with a new horizontal adapter on each call.
     */
    private void setuprecyclerview_video(List<Success_Adapter> lstSuccess) {
        Success_Recycleview myadapter = new Success_Recycleview(this, lstSuccess);
        Success_recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Success_recyclerView.setAdapter(myadapter);
    }

    /**
     * Fetches the ad cards. Its callbacks toggle LLmatch, the same section as MenList, so
     * whichever of the two callbacks runs last decides whether that section is visible.
     */
    private void Adslist(String url) {
        request_ads = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                LLmatch.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        ads_list_Adapter ads = new ads_list_Adapter();
                        ads.setId(jsonObject.getString("id"));
                        ads.setTitle(jsonObject.getString("title"));
                        // The JSON key "short" is stored through setShortdt; every element needs
                        // all five keys or it is skipped.
                        ads.setShortdt(jsonObject.getString("short"));
                        ads.setImage(jsonObject.getString("image"));
                        ads.setDetail(jsonObject.getString("detail"));
                        lstAds.add(ads);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setuprecyclerviewads(lstAds);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LLmatch.setVisibility(View.GONE);
            }
        });
        requestQueue_ads = Volley.newRequestQueue(this);
        requestQueue_ads.add(request_ads);
    }

    private void setuprecyclerviewads(List<ads_list_Adapter> lstAds) {

        ads_Recycleview myadapter = new ads_Recycleview(this, lstAds);
        ads_recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ads_recyclerView.setAdapter(myadapter);
        // After a fling, the snap helper settles the list so one ad is centred.
        new LinearSnapHelper().attachToRecyclerView(ads_recyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queues halts their dispatch threads, so requests still pending no longer
        // deliver callbacks to this closing activity.
        requestQueue_men.stop();
        requestQueue_success.stop();
        requestQueue_ads.stop();
    }

    @Override
    public void onBackPressed() {
        // Back press does not leave at once: "Yes" finishes the activity, and "No" has a null
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit!")
                .setMessage("Are you sure you want to close ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }
}
