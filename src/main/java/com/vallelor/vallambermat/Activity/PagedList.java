/*
 * onCreate reads gender and id from the "myappdata" preferences before it calls url(), so
 * subclasses can build their URL from Userid and Gender. getData queues page requestCount and then
 * increments it, and the loading flag keeps the scroll listener from queuing a second page while
 * one is pending. Each response runs every JSON object through row() into the shared list and
 * notifies the adapter from adapter(). An error, including running past the last page, shows "No
 * More Items Available".
 */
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
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list screen that loads its rows page by page, as ShortList does: page 1 at start, the next page when the list
 * is scrolled to its last row. Each screen names its layout, its URL (ending in "page="), its adapter and its row.
 */
public abstract class PagedList<T> extends AppCompatActivity {

    SharedPreferences AppData;
    /**
     * Userid and Gender must be set before url() runs, because subclasses build the URL from them.
     */
    String Userid, Gender, DATA_URL;
    ImageButton IBback;
    private List<T> rows;
    private RecyclerView.Adapter adapter;
    /**
     * The next page to request. It starts at 1 and rises when a request is sent, not when it
     * succeeds, so a failed page is not asked for again.
     */
    private int requestCount = 1;
    /**
     * True from sending a request until its response or error arrives.
     */
    private boolean loading;
    private RequestQueue requestQueue;

    abstract int layout();

    abstract String url();

    abstract RecyclerView.Adapter adapter(List<T> rows);

    abstract T row(JSONObject json) throws JSONException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        // The layout must contain the views back, recyclerView and progressBar1, which this class
        // looks up.
        setContentView(layout());
        getSupportActionBar().hide();
        AppData = getApplication().getSharedPreferences("myappdata",MODE_PRIVATE);
        Gender = AppData.getString("gender", "0");
        Userid = AppData.getString("id", "0");
        // url() runs once; the page number is appended for each request.
        DATA_URL = url();
        IBback = findViewById(R.id.back);
        IBback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is created before getData and adapter(rows), so parsed rows and the adapter
        // share the same list.
        rows = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        // The first page is queued before the adapter is set; Volley delivers responses on the
        // main thread only after onCreate returns, so the adapter exists by then.
        getData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This check runs on every scroll event, and getData ignores calls while a page is
                // loading.
                if(isLastItemDisplaying(recyclerView)){
                    getData();
                }
            }
        });
        adapter = adapter(rows);
        recyclerView.setAdapter(adapter);
    }

    private JsonArrayRequest getDataFromServer(int requestCount) {
        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        // For page 3 the request URL is DATA_URL followed by "3".
        return new JsonArrayRequest(DATA_URL + String.valueOf(requestCount), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                loading = false;
                // New rows are appended after the earlier pages, never replacing them.
                parseData(response);
                progressBar.setVisibility(View.GONE);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The flag is cleared so a later scroll can ask again, using the next page number.
                loading = false;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PagedList.this, "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getData() {
        if (loading) return;
        loading = true;
        requestQueue.add(getDataFromServer(requestCount));
        // After the first call requestCount is 2, so the next scroll to the end asks for page 2.
        requestCount++;
    }

    private void parseData(JSONArray array){
        for(int i = 0; i<array.length(); i++) {
            try {
                rows.add(row(array.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // An empty list never counts as scrolled to the end, so scrolling an empty list sends no
        // request.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Only a completely visible last row counts; for example, with 10 rows, position 9
            // must be fully on screen.
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }
}
