/*
 * Binds a list of profile entries to card views in a RecyclerView, showing each one's name with an
 * age worked out from its date of birth and loading its picture with Glide. The constructor fixes
 * the Glide options and the current year once. onCreateViewHolder inflates a card and wires a
 * click that opens ProfileBaseView with the tapped entry's id under "pid", and onBindViewHolder
 * fills the card for one position. The adapter reads the caller's list directly, so that list's
 * size and order decide what is shown.
 */
package com.vallelor.vallambermat.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.Activity.ProfileBaseView;
import com.vallelor.vallambermat.Adapter.men_list_Adapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.Calendar;
import java.util.List;

public class men_Recycleview extends RecyclerView.Adapter<men_Recycleview.MyViewHolder> {

    private Context mContext ;
    private List<men_list_Adapter> mData ;
    RequestOptions option;
    Calendar calendar = Calendar.getInstance();
    /**
     * Read when the adapter is created, so every age stays based on that year for as long as the
     * adapter lives.
     */
    int year = calendar.get(Calendar.YEAR);

    public men_Recycleview(Context mContext, List<men_list_Adapter> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // Request option for Glide
        option = new RequestOptions().centerCrop().placeholder(R.drawable.logoban).error(R.drawable.logoban);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.card_profiles, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProfileBaseView.class);
                // The position is looked up at click time because one holder is reused for many
                // rows, so the id comes from whichever entry occupies that slot when tapped.
                intent.putExtra("pid",mData.get(viewHolder.getAdapterPosition()).getId());
                mContext.startActivity(intent);
            }
        });

        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Age is the current year minus the last four characters (birth year) of the date of birth
        String dob_age = mData.get(position).getDob();
        // A date string shorter than four characters makes substring throw, and last four
        // characters that are not digits make parseInt throw NumberFormatException.
        int l = dob_age.length();
        String last4 = dob_age.substring(l -4);
        int birth = Integer.parseInt(last4);
        int age  = year - birth;



        holder.TVname.setText(mData.get(position).getName()+"\n"+age+" yrs");

       final RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.profile_bg)
                .error(R.drawable.logoban);

        // Uses the constructor's option, so the picture is centre-cropped and the logoban drawable
        // shows while it loads and if it fails.
        Glide.with(mContext).load(Urls.profile_image+mData.get(position).getImage()).apply(option).into(holder.img_thumbnail);
    }



    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView TVname;
        ImageView img_thumbnail;
        RelativeLayout view_container;

        public MyViewHolder(View itemView) {
            super(itemView);
            view_container = itemView.findViewById(R.id.container);
            TVname = itemView.findViewById(R.id.name);
            img_thumbnail = itemView.findViewById(R.id.thumbnail);

        }
    }
}
