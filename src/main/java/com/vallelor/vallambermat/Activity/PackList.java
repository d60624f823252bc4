/*
 * Makes one Volley request for Urls.PackageList, expecting a JSON array. Each object becomes a
 * PackListAdapter with name, amount and point, added to the list the PackListRecyclerview already
 * holds, and the adapter is then notified once. There is no paging. The progress bar shows while
 * the request runs, and any error hides it and shows "No Packs Available".
 */
package com.vallelor.vallambermat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.vallelor.vallambermat.Adapter.PackListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.PackListRecyclerview;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the point packs on sale; a pack opens MainActivity to buy it.
 */
public class PackList extends AppCompatActivity {

    ImageButton IBback;
    /**
     * The adapter is built on this same list object, so rows added later appear after
     * notifyDataSetChanged without a new adapter.
     */
    private List<PackListAdapter> listPackListAdapters;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_pack_list);
        getSupportActionBar().hide();
        IBback = findViewById(R.id.back);
        IBback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listPackListAdapters = new ArrayList<>();
        adapter = new PackListRecyclerview(listPackListAdapters, this);
        recyclerView.setAdapter(adapter);

        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        // A new request queue is made on each creation, and it sends this single request.
        Volley.newRequestQueue(this).add(new JsonArrayRequest(Urls.PackageList, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The bar is hidden before parsing, so an empty array leaves an empty list with no
                // spinner.
                progressBar.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = response.getJSONObject(i);
                        PackListAdapter pack = new PackListAdapter();
                        pack.setName(json.getString("name"));
                        pack.setAmount(json.getString("amount"));
                        pack.setPoint(json.getString("point"));
                        listPackListAdapters.add(pack);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // One notify after the loop redraws all packs at once.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Every failure shows the same text, whether the network failed or the reply was
                // not an array.
                Toast.makeText(PackList.this, "No Packs Available", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
