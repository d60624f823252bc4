/*
 * Shows one message passed in through the launching Intent's extras (sender name, text, date and
 * profile image) and, below it, a paged list of replies fetched from the server. onCreate reads
 * the extras, builds the reply-list URL from the message id, sets up the RecyclerView and asks for
 * page 1; the scroll listener asks for the next page whenever the last row is fully visible.
 * getData guards each request with the loading flag and advances requestCount, getDataFromServer
 * builds the Volley request, and parseData appends rows to the shared list and refreshes the
 * adapter. The suggest button forwards the same extras to SummitSolution and closes this screen.
 */
package com.vallelor.vallambermat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vallelor.vallambermat.Adapter.SolutionAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.RecyclerView.SolutionRecyclerview;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiveSolution extends AppCompatActivity {

    ImageView IVprofile;
    TextView TVname, TVmessage, TVdate;
    Button BTsuggest, BTnext;
    /**
     * Values copied from the Intent extras in onCreate; DATA_URL ends in "&page=" so only the page
     * number has to be appended per request.
     */
    String M_id, User_id, Profile_id, Message, Name, Gender, City, Image, Send_date, DATA_URL;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    /**
     * Row list shared with the SolutionRecyclerview adapter; parseData only ever appends to it, so
     * rows from every loaded page stay in the order they arrived.
     */
    private List<SolutionAdapter> listSolutionAdapters;

    private RecyclerView recyclerView;

    /**
     * Number of the next page to request; starts at 1 and is incremented by getData after each
     * request is queued.
     */
    private int requestCount = 1;
    /**
     * True while a page request is in flight; getData returns early when it is set, so the burst
     * of onScrolled calls at the bottom of the list queues only one request.
     */
    private boolean loading;

    private RequestQueue requestQueue;

    ProgressDialog progressDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Urls.setAppLocale(this);
        setContentView(R.layout.activity_give_solution);
        getSupportActionBar().hide();

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingtoolbar_id);

        BTsuggest=findViewById(R.id.solve);
        TVname=findViewById(R.id.TVname);
        TVmessage=findViewById(R.id.TVmessage);
        TVdate=findViewById(R.id.TVdate);
        IVprofile=findViewById(R.id.profileimg);

        M_id = getIntent().getExtras().getString("m_id");
        User_id = getIntent().getExtras().getString("user_id");
        Profile_id = getIntent().getExtras().getString("profile_id");
        Message = getIntent().getExtras().getString("message");
        Send_date = getIntent().getExtras().getString("send_date");
        Name = getIntent().getExtras().getString("name");
        Gender = getIntent().getExtras().getString("gender");
        City = getIntent().getExtras().getString("city");
        Image = getIntent().getExtras().getString("image");
        // For example, an m_id of "12" gives ReplyList + "?id=12&page=", and the first request
        // then targets "...?id=12&page=1".
        DATA_URL = Urls.ReplyList+"?id="+M_id+"&page=";

        // Concatenating with "" turns a missing extra into the text "null" instead of throwing
        // inside setText.
        TVname.setText(""+Name);
        TVmessage.setText(""+Message);
        TVdate.setText(""+Send_date);

        if (Gender.equals("Female"))
        {
            RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.logoban).error(R.drawable.logoban);
            // Loads Urls.profile_image followed by the image name; logoban is shown while loading
            // and if the load fails.
            Glide.with(this).load(Urls.profile_image+Image).apply(options).into(IVprofile);
        }
        else {
            RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.logoban).error(R.drawable.logoban);
            Glide.with(this).load(Urls.profile_image+Image).apply(options).into(IVprofile);
        }

        BTsuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent j = new Intent(GiveSolution.this, SummitSolution.class);
                j.putExtra("m_id", M_id);
                j.putExtra("user_id", User_id);
                j.putExtra("profile_id", Profile_id);
                j.putExtra("message", Message);
                j.putExtra("send_date", Send_date);
                j.putExtra("name", Name);
                j.putExtra("gender", Gender);
                j.putExtra("city", City);
                j.putExtra("image", Image);
                startActivity(j);
                // Finishing here means pressing back in SummitSolution does not return to this
                // screen.
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        listSolutionAdapters = new ArrayList<>();

        requestQueue = Volley.newRequestQueue(this);
        // Safe to call before the adapter is assigned below: Volley delivers responses on the main
        // thread, which cannot happen until onCreate has returned.
        getData();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll step while the last row is fully visible; the loading flag
                // turns the repeats into no-ops.
                if (isLastItemDisplaying(recyclerView)){
                    getData();
                }
            }
        });

        adapter = new SolutionRecyclerview(listSolutionAdapters, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the request for one page but does not queue it; both callbacks clear loading and hide
     * the progress bar so that the next scroll can trigger another page.
     */
    private JsonArrayRequest getDataFromServer(int requestCount){

        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);

        setProgressBarIndeterminateVisibility(true);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL+String.valueOf(requestCount),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loading = false;
                        parseData(response);
                        progressBar.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        // Any error, including a server reply that is not a JSON array, is
                        // reported as the end of the list.
                        Toast.makeText(GiveSolution.this, "No More Items Available", Toast.LENGTH_SHORT).show();
                    }
                });

        return jsonArrayRequest;
    }
    private void getData(){
        if (loading) return;
        loading = true;
        requestQueue.add(getDataFromServer(requestCount));
        // The counter moves on as soon as the request is queued, so after an error the next scroll
        // asks for the following page number, not the failed one.
        requestCount++;
    }

    /**
     * Each element must carry all ten string fields; if one is missing, getString throws before
     * add, so only that element is skipped and the loop continues. An empty array adds nothing but
     * still refreshes the adapter.
     */
    private void parseData(JSONArray array){
        for(int i = 0; i<array.length(); i++) {
            SolutionAdapter solutionAdapterObject = new SolutionAdapter();
            try {
                JSONObject json = array.getJSONObject(i);

                solutionAdapterObject.setReply_id(json.getString("reply_id"));
                solutionAdapterObject.setMsg_id(json.getString("msg_id"));
                solutionAdapterObject.setUser_id(json.getString("user_id"));
                solutionAdapterObject.setReply(json.getString("reply"));
                solutionAdapterObject.setReply_date(json.getString("reply_date"));
                solutionAdapterObject.setName(json.getString("name"));
                solutionAdapterObject.setGender(json.getString("gender"));
                solutionAdapterObject.setCity(json.getString("city"));
                solutionAdapterObject.setId(json.getString("id"));
                solutionAdapterObject.setImage(json.getString("image"));
                listSolutionAdapters.add(solutionAdapterObject);

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        adapter.notifyDataSetChanged();
    }
    /**
     * True only when the list is non-empty and the last completely visible position is the final
     * index; for example, with 10 rows a last visible position of 9 returns true and 8 returns
     * false. The cast relies on the LinearLayoutManager set in onCreate.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return  false;
    }
    @Override
    public void onBackPressed() {
        // Closes with a fade transition instead of the default back handling.
        overridePendingTransition( R.anim.fadein, R.anim.fadeout);
        finish();
    }
}
