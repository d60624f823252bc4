/*
 * Displays a paged list of profile entries fetched from the BuyList endpoint for the user id
 * stored in the myappdata preferences. onCreate builds the page URL prefix and the RecyclerView,
 * then getData queues the first page. After that, scrolling until the last row is fully visible
 * queues the next page. getDataFromServer builds each Volley request, and parseData turns each
 * JSON object into a CartListAdapter item, appends it to the shared list and refreshes the
 * adapter. The loading flag and requestCount are shared state that keep at most one page request
 * in flight and ask for pages in increasing order.
 */
package com.vallelor.vallambermat.Activity;

import android.content.Context;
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
import com.vallelor.vallambermat.Adapter.CartListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.CartListRecyclerview;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartList extends AppCompatActivity {


    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;

    String Gender ;
    String Userid ;

    Button BTnext, BTpost;
    ImageButton IBback;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    /**
     * Backing list shared with the CartListRecyclerview adapter; parseData appends to it and
     * nothing here clears it, so pages accumulate in the order their responses arrive.
     */
    private List<CartListAdapter> listCartListAdapters;
    private RequestQueue requestQueue;
    /**
     * Next page number to request; it starts at 1 and getData advances it after each queued
     * request, so the first three calls ask for pages 1, 2 and 3.
     */
    private int requestCount = 1;
    /**
     * True while a page request is in flight; getData sets it, and both the success and error
     * callbacks clear it.
     */
    private boolean loading;
    private int requestCount_Opencontent;

    String DATA_URL ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_cart_list);
        getSupportActionBar().hide();


        // getting gender and id from myappdata
        AppData = getApplication().getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        AppDataEditor = AppData.edit();
        // Gender and user id fall back to "0" when myappdata has no entry; only Userid is used
        // below.
        Gender = AppData.getString("gender", "0");
        Userid = AppData.getString("id", "0");



        requestCount_Opencontent = 2;
        // Page URL prefix: the user id sits inside single quotes in the query and the page number
        // is appended per request, e.g. id 42 and page 3 give BuyList?userid='42'&page=3.
        DATA_URL = Urls.BuyList+"?userid='"+Userid+"'&page=";
        IBback = findViewById(R.id.back);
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

            listCartListAdapters = new ArrayList<>();

            requestQueue = Volley.newRequestQueue(this);


        // Queued before the adapter is set below; Volley delivers the response on the main thread,
        // which cannot happen until onCreate returns, so parseData finds the adapter in place.
        getData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll step, but the loading flag in getData turns repeated calls
                // into no-ops until the current page answers.
                if (isLastItemDisplaying(recyclerView)) {
                    getData();
                }
            }
        });

            adapter = new CartListRecyclerview(listCartListAdapters, this);
            recyclerView.setAdapter(adapter);

        }

    /**
     * Builds, but does not queue, the GET request for one page; it shows the progress bar, which
     * both callbacks hide again.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL + String.valueOf(requestCount), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                loading = false;
                parseData(response);
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                // Any Volley error ends in this toast, not only an empty page; requestCount has
                // already moved on, so the next scroll asks for the following page.
                Toast.makeText(CartList.this, "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jsonArrayRequest;
    }

    /**
     * Returns at once while a request is pending; otherwise it queues the page for the current
     * requestCount and then advances the counter.
     */
    private void getData() {
        if (loading) return;
        loading = true;
        requestQueue.add(getDataFromServer(requestCount));
        requestCount++;
    }

    /**
     * Each array element becomes one item. getString throws JSONException when a key is missing,
     * and because the add comes after all setters, such an element is skipped while the rest are
     * kept. An empty array adds nothing but still refreshes the adapter.
     */
    private void parseData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            CartListAdapter listCartListAdapter = new CartListAdapter();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                listCartListAdapter.setId(json.getString("id"));
                listCartListAdapter.setName(json.getString("name"));
                listCartListAdapter.setDob(json.getString("dob"));

                listCartListAdapter.setPhone(json.getString("phone"));
                listCartListAdapter.setAddress(json.getString("address"));
                listCartListAdapter.setCity(json.getString("city"));


                listCartListAdapter.setImage(json.getString("image"));
                listCartListAdapter.setImage2(json.getString("image2"));
                listCartListAdapter.setImage3(json.getString("image3"));
                listCartListAdapter.setImage4(json.getString("image4"));

                listCartListAdapter.setQualify(json.getString("qualification"));
                listCartListAdapter.setOccupation(json.getString("occupation"));
                listCartListAdapter.setIncome(json.getString("income"));

                listCartListAdapter.setWorkplace(json.getString("working_place"));
                listCartListAdapter.setWeight(json.getString("weight"));

                listCartListAdapter.setHeight(json.getString("height"));
                listCartListAdapter.setPoint(json.getString("point"));
                listCartListAdapters.add(listCartListAdapter);



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * True only when the adapter is non-empty and the last completely visible position is its
     * final index, e.g. 10 items with last visible position 9; a partly shown last row does not
     * count. The cast relies on the LinearLayoutManager set in onCreate.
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
