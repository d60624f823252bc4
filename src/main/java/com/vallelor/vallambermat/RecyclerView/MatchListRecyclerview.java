/*
 * Lists MatchListAdapter items as card_match_list cards with photo, name, age, profile ID,
 * occupation with qualification, and a badge. onCreateViewHolder inflates the card and attaches
 * listeners for the card and three action icons. onBindViewHolder writes one item's data into a
 * holder, and getItemCount reports the list size. Listeners resolve their item through
 * getAdapterPosition when clicked, so recycled holders act on the row they currently show. A card
 * tap opens ProfileBaseView for registered users and RegisterPrimary otherwise, and the icons call
 * btnClick with the user id from preferences.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.Activity.ProfileBaseView;
import com.vallelor.vallambermat.Activity.RegisterPrimary;
import com.vallelor.vallambermat.Adapter.MatchListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.vallelor.vallambermat.Utils.btnClick;

import java.util.Calendar;
import java.util.List;

public class MatchListRecyclerview extends RecyclerView.Adapter<MatchListRecyclerview.ViewHolder> {
    /**
     * Read in onCreateViewHolder for the "id" and "regone" strings that decide registration.
     */
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    /**
     * These are reread on every holder creation and shared across all listeners, with "0" when a
     * key is absent.
     */
    String Userid, Register;

    /**
     * Items in display order. Adapter position i reads index i.
     */
    List<MatchListAdapter> matchListAdapters;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private Context context;
    Calendar calendar = Calendar.getInstance();
    /**
     * The year is captured once at construction, and every displayed age is relative to it.
     */
    int year = calendar.get(Calendar.YEAR);


    /**
     * Stores the given list and context as they are. The context must be an Activity for the cast
     * in the registration branch.
     */
    public MatchListRecyclerview(List<MatchListAdapter> matchlist, Context context) {
        this.matchListAdapters = matchlist;
        this.context = context;
    }


    @Override
    public MatchListRecyclerview.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Not attached to the parent, since RecyclerView performs the attach itself.
        View view = layoutInflater.inflate(R.layout.card_match_list, viewGroup, false);

        final MatchListRecyclerview.ViewHolder viewHolder = new MatchListRecyclerview.ViewHolder(view);


        AppData = context.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        Userid = AppData.getString("id", "0");
        Register = AppData.getString("regone", "0");
        // The check uses the Userid and Register fields as last read, not a fresh preference
        // lookup.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a user with both id and regone still at "0" is sent to RegisterPrimary.
                if (Userid.equals("0") && Register.equals("0")) {
                    Toast.makeText(context, "You Need To Register", Toast.LENGTH_LONG).show();
                    context.startActivity(new Intent(
                            context,
                            RegisterPrimary.class
                    ));
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, ProfileBaseView.class);
                    // Looks up the id by the holder's position at tap time, so it matches the card
                    // actually shown.
                    intent.putExtra("pid", matchListAdapters.get(viewHolder.getAdapterPosition()).getId());
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.IVinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Userid may be "0" here, because the icons skip the registration check done on
                // the card.
                btnClick.likes(Userid, matchListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });
        viewHolder.IVfavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick.shortlist(Userid, matchListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });
        viewHolder.IVmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the profile's name and image name along with both ids.
                btnClick.message(Userid, matchListAdapters.get(viewHolder.getAdapterPosition()).getId(), context,
                        matchListAdapters.get(viewHolder.getAdapterPosition()).getName(), matchListAdapters.get(viewHolder.getAdapterPosition()).getImage());
            }
        });


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MatchListRecyclerview.ViewHolder viewHolder, int i) {

        // Each bind overwrites the holder's text, photo and badge so nothing carries over from a
        // recycled row.
        final MatchListAdapter matchListAdapter = matchListAdapters.get(i);
        // The date of birth ends with the four-digit birth year
        String DOB = matchListAdapter.getDob();
        // The year is taken from the last four characters. A shorter DOB or a non-digit tail
        // throws.
        int yr = Integer.parseInt(DOB.substring(DOB.length() - 4));
        // Only whole years are subtracted, so the age can be one higher than exact until the
        // birthday passes.
        int age = year - yr;
        viewHolder.TVname.setText(matchListAdapter.getName());
        viewHolder.TVbusiness.setText(matchListAdapter.getQualify()+","+matchListAdapter.getOccupation());
        viewHolder.TVage.setText("Age : " + age + "");
        // The "VM0" prefix goes before the raw id: id "12" shows "ID : VM012".
        viewHolder.TVuserid.setText("ID : VM0"+matchListAdapter.getId());

        // Crops to fill the view, showing logoban while loading and when loading fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);

        // Glide loads the base URL plus the image name, and cancels any previous load into this
        // view, so a reused card shows only this row's photo.
        Glide.with(context).load(Urls.profile_image + matchListAdapter.getImage()).apply(requestOptions).into(viewHolder.img_thumbnail);
        // This text replaces the one set above, so the card shows occupation first, then
        // qualification, separated by a comma and space.
        viewHolder.TVbusiness.setText(matchListAdapter.getOccupation() + ", " +
                matchListAdapter.getQualify() );

        // A point value above zero shows the badge and anything else hides it. A value that is not
        // an integer throws NumberFormatException.
        if (Integer.parseInt(matchListAdapter.getPoint()) > 0){
            viewHolder.TVbatch.setVisibility(View.VISIBLE);
        } else {
            viewHolder.TVbatch.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return matchListAdapters.size();
    }

    /**
     * Caches the card_match_list views, whose ids differ from the other cards' (TVname, TVage,
     * TVbusiness, TVprofid), for reuse across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout view_container;
        ImageView img_thumbnail;
        TextView TVname, TVage, TVbusiness, TVuserid, TVbatch;
        ImageView IVinterest, IVfavourite, IVmessage;

        public ViewHolder(View itemView) {
            super(itemView);
            view_container = itemView.findViewById(R.id.container);
            TVname = itemView.findViewById(R.id.TVname);
            TVage = itemView.findViewById(R.id.TVage);
            TVbusiness = itemView.findViewById(R.id.TVbusiness);
            TVuserid = itemView.findViewById(R.id.TVprofid);
            TVbatch = itemView.findViewById(R.id.TVbatch);
            img_thumbnail = itemView.findViewById(R.id.thumbnail);
            IVinterest = itemView.findViewById(R.id.IVinterest);
            IVfavourite = itemView.findViewById(R.id.IVfavourite);
            IVmessage = itemView.findViewById(R.id.IVmessage);
        }
    }
}
