/*
 * Renders a thread of replies as chat-style rows, showing each reply in one of two halves of the
 * same card depending on whether the stored user wrote it. onCreateViewHolder inflates card_solve
 * and refreshes the user fields from the "myappdata" preferences. onBindViewHolder compares the
 * stored id with each item's id to choose the LLme or LLother half. It then fills that half's
 * name, "VM0"-prefixed id, reply text and date, and loads the profile image with Glide. No click
 * handling is set.
 */
package com.vallelor.vallambermat.RecyclerView;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.Adapter.SolutionAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.List;

public class SolutionRecyclerview extends RecyclerView.Adapter<SolutionRecyclerview.ViewHolder> {
    private Context context;
    List<SolutionAdapter> solutionAdapters;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    String Userid,Register,Gender,Imageurl,UserName;

    private ImageLoader imageLoader;


    public SolutionRecyclerview(List<SolutionAdapter> solutionAdapters, Context ctx) {
        this.solutionAdapters = solutionAdapters;
        this.context = ctx;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_solve, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        AppData = context.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        // The stored id defaults to "0" when none is saved. onBindViewHolder relies on Userid
        // having been set here before any bind.
        Userid = AppData.getString("id","0");
        UserName =AppData.getString("name","0");
        Gender = AppData.getString("gender","0");
        Imageurl = AppData.getString("image","0");

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final SolutionAdapter solutionAdapter = solutionAdapters.get(position);

        // Both halves are hidden first because holders are recycled. Without this, a row could
        // show both layouts after switching between the user's reply and another person's.
        holder.LLother.setVisibility(View.GONE);
        holder.LLme.setVisibility(View.GONE);


        // Equality with the stored id picks the LLme half, and every other item uses LLother. When
        // no id is stored, only items whose id is "0" go to LLme.
        if (Userid.equals(solutionAdapter.getId()))
        {
            holder.LLme.setVisibility(View.VISIBLE);
            holder.TVname2.setText(solutionAdapter.getName());
            // With id 12 the label reads "VM012".
            holder.TVid2.setText("VM0"+solutionAdapter.getId());
            holder.TVmsg2.setText(solutionAdapter.getReply());
            holder.TVdate2.setText(solutionAdapter.getReply_date());

            // Each branch loads Urls.profile_image plus the item's image name with fitCenter,
            // using logoban as both placeholder and error drawable. getGender must not return
            // null, since equals is called on it.
            if (solutionAdapter.getGender().equals("Female"))
            {

                RequestOptions requestOptions = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.logoban)
                        .error(R.drawable.logoban);
                Glide.with(context)
                        .load(Urls.profile_image + solutionAdapter.getImage())
                        .apply(requestOptions)
                        .into(holder.img_thumbnail2);
            }
            else
            {
                RequestOptions requestOptions = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.logoban)
                        .error(R.drawable.logoban);
                Glide.with(context)
                        .load(Urls.profile_image + solutionAdapter.getImage())
                        .apply(requestOptions)
                        .into(holder.img_thumbnail2);

            }

        }
        else
        {
            // The other-user half fills the same fields as above, but writes into the unsuffixed
            // views and img_thumbnail.
            holder.LLother.setVisibility(View.VISIBLE);
            holder.TVname.setText(solutionAdapter.getName());
            holder.TVid.setText("VM0"+solutionAdapter.getId());
            holder.TVmsg.setText(solutionAdapter.getReply());
            holder.TVdate.setText(solutionAdapter.getReply_date());

            if (solutionAdapter.getGender().equals("Female"))
            {

                RequestOptions requestOptions = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.logoban)
                        .error(R.drawable.logoban);
                Glide.with(context)
                        .load(Urls.profile_image + solutionAdapter.getImage())
                        .apply(requestOptions)
                        .into(holder.img_thumbnail);
            }
            else
            {
                RequestOptions requestOptions = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.logoban)
                        .error(R.drawable.logoban);
                Glide.with(context)
                        .load(Urls.profile_image + solutionAdapter.getImage())
                        .apply(requestOptions)
                        .into(holder.img_thumbnail);

            }

        }
    }




    @Override
    public int getItemCount() {
        return solutionAdapters.size();
    }

    /**
     * Holds both halves' views. Fields ending in 2 belong to LLme, and the rest belong to LLother.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView TVname,TVid,TVmsg,TVdate,TVname2,TVid2,TVmsg2,TVdate2;
        ImageView img_thumbnail,img_thumbnail2;
        LinearLayout LLother,LLme;

        public ViewHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.profileimg);
            img_thumbnail2 = itemView.findViewById(R.id.profileimg2);
            LLme = itemView.findViewById(R.id.LLme);
            LLother = itemView.findViewById(R.id.LLother);
            TVname = itemView.findViewById(R.id.TVname);
            TVdate = itemView.findViewById(R.id.TVdate);
            TVid = itemView.findViewById(R.id.TVid);
            TVmsg = itemView.findViewById(R.id.TVmsg);
            TVname2 = itemView.findViewById(R.id.TVname2);
            TVdate2 = itemView.findViewById(R.id.TVdate2);
            TVid2 = itemView.findViewById(R.id.TVid2);
            TVmsg2 = itemView.findViewById(R.id.TVmsg2);
        }
    }
}
