package com.vallelor.vallambermat.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.vallelor.vallambermat.Adapter.LikeListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.LikeListRecyclerview;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeList extends AppCompatActivity {

    ImageButton IBback;
    String Gender;

    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;

    private int requestCount = 1;
    private boolean loading;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<LikeListAdapter> listLikeListAdapters;
    private RequestQueue requestQueue;
    String DATA_URL;
    String Userid;

    private int requestCount_Opencontent;
    Button BTnext,BTpost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_like_list);
        getSupportActionBar().hide();
        AppData = getApplication().getSharedPreferences("myappdata", MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        Gender = AppData.getString("gender", "0");
        Userid = AppData.getString("id", "0");

        requestCount_Opencontent =2;
        DATA_URL = Urls.LikeList+"?userid='"+ Userid +"'&page=";

        IBback = findViewById(R.id.back);

        IBback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        //will have a fixed size and will not resize itself as per content
        recyclerView.setHasFixedSize(true);

        //will use linear layout managers
        layoutManager = new LinearLayoutManager(this);

        //setting layout manager to recycler view
        recyclerView.setLayoutManager(layoutManager);

        //initializing the list
        listLikeListAdapters = new ArrayList<>();

        //initializing the request queue
        requestQueue = Volley.newRequestQueue(this);

        getData();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLastItemDisplaying(recyclerView)) {
                    getData();
                }
            }
        });



        //creating adapter
        adapter = new LikeListRecyclerview(listLikeListAdapters, this);

        //assigning adapter
        recyclerView.setAdapter(adapter);


    }

    private JsonArrayRequest getDataFromServer(int requestCount) {

        final ProgressBar progressBar = findViewById(R.id.progressBar1);

        //displaying progress bar while making request
        progressBar.setVisibility(View.VISIBLE);
        LikeList.this.setProgressBarIndeterminateVisibility(true);

        //the URL is made by appending the page number to DATA_URL
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                DATA_URL + String.valueOf(requestCount),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loading = false;
                        //calling the method parseData
                        parseData(response);
                        progressBar.setVisibility(View.GONE);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        //any error is taken as the end of the list
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(LikeList.this, "No More Items Available", Toast.LENGTH_SHORT).show();
                    }
                });



        //returning the request
        return jsonArrayRequest;
    }

    //This method will give us the data from the request
    private void getData() {
        if (loading) return;
        loading = true;
        //adding our request to our requestqueue
        requestQueue.add(getDataFromServer(requestCount));

        //incrementing the request counter
        requestCount++;
    }

    //This method will parse json data
    private void parseData(JSONArray array) {
        //traversing through all the elements of the json array
        for (int i = 0; i < array.length(); i++) {
            //creating an item object and giving it the values from json object
            LikeListAdapter rateMyTeacher = new LikeListAdapter();
            JSONObject json = null;
            try {
                //getting json object from current index
                json = array.getJSONObject(i);

                //setting the fields of the object
                rateMyTeacher.setId(json.getString("id"));
                rateMyTeacher.setName(json.getString("name"));
                rateMyTeacher.setDob(json.getString("dob"));
                rateMyTeacher.setPhone(json.getString("phone"));
                rateMyTeacher.setAddress(json.getString("address"));
                rateMyTeacher.setCity(json.getString("city"));
                rateMyTeacher.setImage(json.getString("image"));
                rateMyTeacher.setImage2(json.getString("image2"));
                rateMyTeacher.setImage3(json.getString("image3"));
                rateMyTeacher.setImage4(json.getString("image4"));
                rateMyTeacher.setQualify(json.getString("qualification"));
                rateMyTeacher.setOccupation(json.getString("occupation"));
                rateMyTeacher.setIncome(json.getString("income"));
                rateMyTeacher.setWorkplace(json.getString("working_place"));
                rateMyTeacher.setWeight(json.getString("weight"));
                rateMyTeacher.setHeight(json.getString("height"));
                rateMyTeacher.setPoint(json.getString("point"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //adding the object to the list
            listLikeListAdapters.add(rateMyTeacher);
        }

        //notifying the adapter that data has been added or changed
        adapter.notifyDataSetChanged();

    }

    //this method will check if the recycler view is scrolled to the bottom or not
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }
}
