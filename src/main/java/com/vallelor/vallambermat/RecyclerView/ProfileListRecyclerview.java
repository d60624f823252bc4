/*
 * Shows profile cards with age, id, city, photo and occupation, and sends taps on each part of a
 * card to other screens or to btnClick actions. onCreateViewHolder reads the signed-in user's id
 * and registration flag from the "myappdata" preferences into adapter fields. It then wires five
 * listeners that look up the tapped profile by its current adapter position. onBindViewHolder
 * fills the card, computing age from the birth year and the year captured when the adapter was
 * built, and shows the badge only for profiles with a positive point count.
 */
package com.vallelor.vallambermat.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.Activity.ImageFullView;
import com.vallelor.vallambermat.Activity.ProfileBaseView;
import com.vallelor.vallambermat.Activity.RegisterPrimary;
import com.vallelor.vallambermat.Adapter.ProfileListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.vallelor.vallambermat.Utils.btnClick;

import java.util.Calendar;
import java.util.List;

public class ProfileListRecyclerview extends RecyclerView.Adapter<ProfileListRecyclerview.ViewHolder> {
    List<ProfileListAdapter> profileListAdapters;
    private Context context;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    Calendar calendar = Calendar.getInstance();
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    /**
     * The current year is read once when the adapter is constructed and reused for every age it
     * computes.
     */
    int year = calendar.get(Calendar.YEAR);
    String Userid, Register;

    public ProfileListRecyclerview(List<ProfileListAdapter> profileListAdapters, Context context) {
        this.profileListAdapters = profileListAdapters;
        this.context = context;

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout view_container;
        ImageView img_thumbnail;
        TextView TVname, TVage, TVbusiness, TVuserid, TVcity,TVbatch;
        ImageView IVinterest, IVfavourite, IVmessage;

        public ViewHolder(View view) {
            super(view);
            view_container = view.findViewById(R.id.container);
            TVname = view.findViewById(R.id.name);
            TVage = view.findViewById(R.id.age);
            TVbusiness = view.findViewById(R.id.business);
            TVcity = view.findViewById(R.id.city);
            TVuserid = view.findViewById(R.id.userid);
            TVbatch = view.findViewById(R.id.TVbatch);
            img_thumbnail = view.findViewById(R.id.thumbnail);
            IVinterest = view.findViewById(R.id.IVinterest);
            IVfavourite = view.findViewById(R.id.IVfavourite);
            IVmessage = view.findViewById(R.id.IVmessage);


        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_list, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Userid and Register are adapter fields refreshed on each holder creation; the listeners
        // read these fields when tapped, not when they are wired, so they see the latest values.
        AppData = context.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        Userid = AppData.getString("id", "0");
        Register = AppData.getString("regone", "0");

        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration screen opens only when both id and regone are still "0";
                // either one being set lets the profile open. The cast needs an Activity context.
                if (Userid.equals("0") && Register.equals("0")) {
                    Toast.makeText(context, "You Need To Register", Toast.LENGTH_LONG).show();
                    context.startActivity(new Intent(context, RegisterPrimary.class));
                    ((Activity) context).finish();
                } else {

                    Intent dialogIntent = new Intent(context, ProfileBaseView.class);
                    dialogIntent.putExtra("pid", profileListAdapters.get(viewHolder.getAdapterPosition()).getId());
                    context.startActivity(dialogIntent);
                }


            }
        });
        // Tapping the photo passes the profile id and all four image values to ImageFullView,
        // whatever the registration state.
        viewHolder.img_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent dialogIntent = new Intent(context, ImageFullView.class);
                dialogIntent.putExtra("id", profileListAdapters.get(viewHolder.getAdapterPosition()).getId());
                dialogIntent.putExtra("image", profileListAdapters.get(viewHolder.getAdapterPosition()).getImage());
                dialogIntent.putExtra("image2", profileListAdapters.get(viewHolder.getAdapterPosition()).getImage2());
                dialogIntent.putExtra("image3", profileListAdapters.get(viewHolder.getAdapterPosition()).getImage3());
                dialogIntent.putExtra("image4", profileListAdapters.get(viewHolder.getAdapterPosition()).getImage4());
                context.startActivity(dialogIntent);

            }
        });
        // The three action icons pass the viewer's Userid and the tapped profile's id to btnClick;
        // the message action also passes the profile's name and main image.
        viewHolder.IVinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnClick.likes(Userid, profileListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });

        viewHolder.IVfavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnClick.shortlist(Userid, profileListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });
        viewHolder.IVmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick.message(Userid, profileListAdapters.get(viewHolder.getAdapterPosition()).getId(), context
                , profileListAdapters.get(viewHolder.getAdapterPosition()).getName()
                        , profileListAdapters.get(viewHolder.getAdapterPosition()).getImage());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final ProfileListAdapter profileListAdapter = profileListAdapters.get(position);
        // getDob must end in four digits: a string shorter than four characters throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException, and either
        // one leaves onBindViewHolder.
        String getDoB = profileListAdapter.getDob();

        // The birth year is the last four characters of the date of birth
        int birth_year = Integer.parseInt(getDoB.substring(getDoB.length() - 4));

        // Age is a difference of calendar years only, ignoring month and day: a date of birth
        // ending in 1990 with year 2020 gives 30.
        int age = year - birth_year;

        holder.TVname.setText(profileListAdapter.getName());
        holder.TVage.setText("Age : " + age);
        // The label is "ID : VM0" plus the id, so id 7 shows "ID : VM07".
        holder.TVuserid.setText("ID : VM0" + profileListAdapter.getId());
        holder.TVcity.setText(profileListAdapter.getCity());
        // centerCrop fills the thumbnail and trims the overflow; logoban stands in while loading
        // and when the load fails.
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);
        // The URL is Urls.profile_image with the profile's image value appended.
        Glide.with(context)
                .load(Urls.profile_image + profileListAdapter.getImage())
                .apply(myOptions)
                .into(holder.img_thumbnail);
        // Occupation and qualification share one line, joined by a comma and a space.
        holder.TVbusiness.setText(profileListAdapter.getOccupation() + ", " + profileListAdapter.getQualify());
        // Both branches set visibility because a recycled holder may still carry the previous
        // profile's state; e.g. point "3" shows the badge and "0" hides it. getPoint must hold an
        // integer string or parseInt throws.
        if(Integer.parseInt(profileListAdapter.getPoint())>0) {
            holder.TVbatch.setVisibility(View.VISIBLE);
        }
        else {
            holder.TVbatch.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // One card per profile in the backing list.
        return profileListAdapters.size();
    }
}
