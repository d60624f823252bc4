package com.vallelor.vallambermat.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.vallelor.vallambermat.Adapter.MatchListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.MatchListRecyclerview;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchList extends AppCompatActivity {

    SharedPreferences AppData;
    String Userid, DATA_URL;
    ImageButton IBback;
    private List<MatchListAdapter> listMatchListAdapters;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private int requestCount = 1;
    private RequestQueue requestQueue;
    private RecyclerView.LayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_match_list);
        getSupportActionBar().hide();
        AppData = getApplication().getSharedPreferences("myappdata",0);
        Userid = AppData.getString("id", "0");
        DATA_URL = Urls.Matchlist+"?userid='"+Userid+"'"+"&page=";
        IBback = (ImageButton) findViewById(R.id.back);
        IBback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        listMatchListAdapters = new ArrayList<>();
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

                if(isLastItemDisplaying(recyclerView)){
                    getData();
                }

            }
        });

        adapter = new MatchListRecyclerview(listMatchListAdapters, this);
        recyclerView.setAdapter(adapter);

    }
    private JsonArrayRequest getDataFromServer(int requestCount) {

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL + String.valueOf(requestCount), new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                parseData(response);
                progressBar.setVisibility(View.GONE);
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MatchList.this, "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jsonArrayRequest;
    }

    private void getData() {
        requestQueue.add(getDataFromServer(requestCount));
        requestCount++;
    }

    private void parseData(JSONArray array){
        for(int i = 0; i<array.length(); i++) {
            MatchListAdapter androidVersion = new MatchListAdapter();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                androidVersion.setId(json.getString("id"));
                androidVersion.setName(json.getString("name"));
                androidVersion.setDob(json.getString("dob"));
                androidVersion.setImage(json.getString("image"));
                androidVersion.setQualify(json.getString("qualification"));
                androidVersion.setOccupation(json.getString("occupation"));
                androidVersion.setPoint(json.getString("point"));


            } catch (JSONException e) {
                e.printStackTrace();
            }

            listMatchListAdapters.add(androidVersion);
        }

        adapter.notifyDataSetChanged();
    }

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
        finish();

    }
}
