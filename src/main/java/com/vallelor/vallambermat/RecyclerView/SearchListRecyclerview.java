/*
 * Shows search-result profiles as cards with age, id, city, photo and occupation, and sends taps
 * to other screens or to btnClick actions. onCreateViewHolder reads the signed-in user's id and
 * registration flag from the "myappdata" preferences into adapter fields. It then wires five
 * listeners, each of which first drops taps on a holder that has no adapter position.
 * onBindViewHolder fills each card, deriving age from the last four characters of the date of
 * birth and the year captured at construction, and shows the badge only when the point count is
 * above zero.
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
import com.vallelor.vallambermat.Adapter.SearchListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.vallelor.vallambermat.Utils.btnClick;

import java.util.Calendar;
import java.util.List;

public class SearchListRecyclerview extends RecyclerView.Adapter<SearchListRecyclerview.ViewHolder> {
    /**
     * Search results, kept by the reference passed to the constructor; changes to the list must be
     * followed by an adapter notification so that positions stay valid.
     */
    List<SearchListAdapter> searchListAdapters;
    private Context context;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    Calendar calendar = Calendar.getInstance();
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    /**
     * The year is fixed when the adapter is constructed and is used for every age shown.
     */
    int year = calendar.get(Calendar.YEAR);
    String Userid,Register;

    public SearchListRecyclerview(List<SearchListAdapter> searchListAdapters, Context context) {
        this.searchListAdapters = searchListAdapters;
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

        // Refreshed on each holder creation; a missing key reads as "0", and the listeners read
        // these fields when tapped.
        AppData = context.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        Userid = AppData.getString("id", "0");
        Register = AppData.getString("regone", "0");

        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION (-1) while an item is being removed or
                // before a pending data change has been laid out; returning here keeps get(-1)
                // from being called. Every listener below begins with the same guard.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // The user is sent to register, and this screen is finished, only when both id and
                // regone are "0". Finishing requires an Activity context.
                if (Userid.equals("0") && Register.equals("0")) {
                    Toast.makeText(context, "You Need To Register", Toast.LENGTH_LONG).show();
                    context.startActivity(new Intent(context, RegisterPrimary.class));
                    ((Activity) context).finish();
                } else {

                    // A registered user opens ProfileBaseView with the profile id as "pid".
                    Intent dialogIntent = new Intent(context, ProfileBaseView.class);
                    dialogIntent.putExtra("pid", searchListAdapters.get(viewHolder.getAdapterPosition()).getId());
                    context.startActivity(dialogIntent);
                }


            }
        });
        // The photo opens ImageFullView with the id and all four image values, whatever the
        // registration state.
        viewHolder.img_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                Intent dialogIntent = new Intent(context, ImageFullView.class);
                dialogIntent.putExtra("id", searchListAdapters.get(viewHolder.getAdapterPosition()).getId());
                dialogIntent.putExtra("image", searchListAdapters.get(viewHolder.getAdapterPosition()).getImage());
                dialogIntent.putExtra("image2", searchListAdapters.get(viewHolder.getAdapterPosition()).getImage2());
                dialogIntent.putExtra("image3", searchListAdapters.get(viewHolder.getAdapterPosition()).getImage3());
                dialogIntent.putExtra("image4", searchListAdapters.get(viewHolder.getAdapterPosition()).getImage4());
                context.startActivity(dialogIntent);

            }
        });
        // Passes the viewer's Userid and the tapped profile's id to btnClick.likes.
        viewHolder.IVinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                btnClick.likes(Userid, searchListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });

        // Same inputs as the interest icon, sent to btnClick.shortlist instead.
        viewHolder.IVfavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                btnClick.shortlist(Userid, searchListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });
        viewHolder.IVmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The message action also passes the profile's name and main image, each read from
                // the same position.
                btnClick.message(Userid, searchListAdapters.get(viewHolder.getAdapterPosition()).getId(), context
                        , searchListAdapters.get(viewHolder.getAdapterPosition()).getName()
                        , searchListAdapters.get(viewHolder.getAdapterPosition()).getImage());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final SearchListAdapter searchListAdapter = searchListAdapters.get(position);
        // The date of birth must end in four digits; a shorter string throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
        String getDoB = searchListAdapter.getDob();

        // The birth year is the last four characters of the date of birth
        int birth_year = Integer.parseInt(getDoB.substring(getDoB.length() - 4));

        // Only calendar years are subtracted: a date of birth ending in 1990 with year 2020 gives
        // 30, whatever the birthday's month.
        int age = year - birth_year;

        holder.TVname.setText(searchListAdapter.getName());
        holder.TVage.setText("Age : " + age);
        // This prefix is "ID : VM" with no zero, so id 7 shows "ID : VM7".
        holder.TVuserid.setText("ID : VM" + searchListAdapter.getId());
        holder.TVcity.setText(searchListAdapter.getCity());
        // centerCrop fills the thumbnail area; logoban is shown while loading and when the load
        // fails.
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);
        // The URL is Urls.profile_image followed by the result's image value.
        Glide.with(context)
                .load(Urls.profile_image + searchListAdapter.getImage())
                .apply(myOptions)
                .into(holder.img_thumbnail);
        // Occupation and qualification are joined by a comma on one line.
        holder.TVbusiness.setText(searchListAdapter.getOccupation() + ", " + searchListAdapter.getQualify());
        // Both branches set visibility so that a recycled card never keeps an earlier badge; point
        // "2" shows it and "0" hides it, and a non-integer point throws NumberFormatException.
        if(Integer.parseInt(searchListAdapter.getPoint())>0) {
            holder.TVbatch.setVisibility(View.VISIBLE);
        }
        else {
            holder.TVbatch.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // One card per search result.
        return searchListAdapters.size();
    }
}
