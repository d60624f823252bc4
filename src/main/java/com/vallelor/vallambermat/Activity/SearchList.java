/*
 * Shows search results page by page: the query URL comes from the "pid" extra, each page number is
 * appended to it, and every returned JSON array becomes SearchListAdapter items appended to one
 * list shown in a RecyclerView. getData queues a request and advances the page counter, the
 * success handler parses and refreshes the adapter, and the scroll listener calls getData again
 * whenever the last row is fully visible. The loading flag, shared by getData and both response
 * handlers, keeps only one page request in flight.
 */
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
import com.vallelor.vallambermat.Adapter.SearchListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.SearchListRecyclerview;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchList extends AppCompatActivity  {
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    String Userid, Gender, DATA_URL;
    Button BTnext, BTpost;
    ImageButton IBback;
    private int requestCount_Opencontent;
    private List<SearchListAdapter> listSearchListAdapters;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Next page number to fetch; it starts at 1 and is incremented each time a request is queued.
     */
    private int requestCount = 1;
    /**
     * True while a page request is outstanding; both the success and error handlers clear it.
     */
    private boolean loading;
    private RequestQueue requestQueue;
    private RecyclerView.LayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_search_list);
        getSupportActionBar().hide();
        AppData = getApplication().getSharedPreferences("myappdata",MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        Gender = AppData.getString("gender", "0");
        Userid = AppData.getString("id", "0");
        requestCount_Opencontent = 2;

        // Expects the full query URL ending in "&page=", as built by Search.
        DATA_URL = getIntent().getExtras().getString("pid");
        IBback =  findViewById(R.id.back);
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
        listSearchListAdapters = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        // The first page is requested before the adapter exists. This works because Volley
        // delivers the response on the main thread after onCreate has returned, and by then
        // adapter is set below.
        getData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // onScrolled fires many times during one scroll; the loading check in getData
                // stops these calls from queuing duplicate pages.
                if(isLastItemDisplaying(recyclerView)){
                    getData();
                }

            }
        });

        adapter = new SearchListRecyclerview(listSearchListAdapters, this);
        recyclerView.setAdapter(adapter);

    }
    /**
     * Builds the request for one page by appending its number to DATA_URL, and shows the progress
     * bar, which whichever handler runs hides again.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {

        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL + String.valueOf(requestCount), new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                // Cleared before parsing, so the next scroll to the bottom can fetch the following
                // page.
                loading = false;
                parseData(response);
                progressBar.setVisibility(View.GONE);
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                // Every Volley error, whatever its cause, shows this same message, and the page
                // counter has already moved past the failed page.
                Toast.makeText(SearchList.this, "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jsonArrayRequest;
    }

    /**
     * Queues the current page and then advances the counter. With requestCount at 1, the first
     * call fetches page 1 and leaves 2 for the next call.
     */
    private void getData() {
        if (loading) return;
        loading = true;
        requestQueue.add(getDataFromServer(requestCount));
        requestCount++;
    }

    /**
     * Appends one item per array element, then refreshes the whole adapter; an empty array adds
     * nothing but still triggers the refresh.
     */
    private void parseData(JSONArray array){
        for(int i = 0; i<array.length(); i++) {
            SearchListAdapter androidVersion = new SearchListAdapter();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                androidVersion.setId(json.getString("id"));
                androidVersion.setName(json.getString("name"));
                androidVersion.setDob(json.getString("dob"));
                androidVersion.setPhone(json.getString("phone"));
                androidVersion.setAddress(json.getString("address"));
                androidVersion.setCity(json.getString("city"));
                androidVersion.setImage(json.getString("image"));
                androidVersion.setImage2(json.getString("image2"));
                androidVersion.setImage3(json.getString("image3"));
                androidVersion.setImage4(json.getString("image4"));
                androidVersion.setQualify(json.getString("qualification"));
                androidVersion.setOccupation(json.getString("occupation"));
                androidVersion.setIncome(json.getString("income"));
                androidVersion.setWorkplace(json.getString("working_place"));
                androidVersion.setWeight(json.getString("weight"));
                androidVersion.setHeight(json.getString("height"));
                androidVersion.setPoint(json.getString("point"));


            } catch (JSONException e) {
                e.printStackTrace();
            }

            listSearchListAdapters.add(androidVersion);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * True only when the list is non-empty and its last item is completely visible, so an empty
     * first page never triggers another fetch. The cast holds because onCreate installs a
     * LinearLayoutManager.
     */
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
