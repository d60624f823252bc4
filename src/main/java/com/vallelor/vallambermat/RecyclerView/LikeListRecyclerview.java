/*
 * Fills a RecyclerView with LikeListAdapter items drawn on card_likes cards showing photo, name,
 * age, ID, city, occupation and qualification, plus a badge. Click listeners are attached once per
 * holder in onCreateViewHolder, and data is written on every onBindViewHolder call. Each listener
 * reads its item at click time through getAdapterPosition, so it follows whatever row the holder
 * currently shows. A card tap opens ProfileBaseView, or registration when the stored id and regone
 * are both "0". A photo tap opens ImageFullView, and the interest, favourite and message icons
 * pass the stored user id to btnClick.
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
import com.vallelor.vallambermat.Activity.ImageFullView;
import com.vallelor.vallambermat.Activity.ProfileBaseView;
import com.vallelor.vallambermat.Activity.RegisterPrimary;
import com.vallelor.vallambermat.Adapter.LikeListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.vallelor.vallambermat.Utils.btnClick;

import java.util.Calendar;
import java.util.List;

public class LikeListRecyclerview extends RecyclerView.Adapter<LikeListRecyclerview.ViewHolder> {
    /**
     * Opened in onCreateViewHolder and read for the "id" and "regone" keys.
     */
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    /**
     * Fields rather than locals, so every listener sees the values from the most recently created
     * holder. Each defaults to "0" when the key is missing.
     */
    String Userid, Register;

    /**
     * Backing rows, indexed by adapter position. The list is kept by reference from the
     * constructor.
     */
    List<LikeListAdapter> likeListAdapters;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private Context context;
    Calendar calendar = Calendar.getInstance();
    /**
     * The current year is fixed when the adapter is constructed and used by every age on the list.
     */
    int year = calendar.get(Calendar.YEAR);

    /**
     * The context is used for preferences, Glide, Toasts and starting activities. The registration
     * branch also casts it to Activity.
     */
    public LikeListRecyclerview(List<LikeListAdapter> likeListAdapters, Context context) {
        this.likeListAdapters = likeListAdapters;
        this.context = context;
    }


    @Override
    public LikeListRecyclerview.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated without attaching, because RecyclerView adds the card to the parent itself.
        View view = layoutInflater.inflate(R.layout.card_likes, viewGroup, false);

        final LikeListRecyclerview.ViewHolder viewHolder = new LikeListRecyclerview.ViewHolder(view);

        AppData = context.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        Userid = AppData.getString("id", "0");
        Register = AppData.getString("regone", "0");
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing key reads as "0", so a user with neither value stored is treated as
                // unregistered. If either value is set, the profile opens instead.
                if (Userid.equals("0") && Register.equals("0")) {
                    Toast.makeText(context, "You Need To Register", Toast.LENGTH_LONG).show();
                    context.startActivity(new Intent(
                            context,
                            RegisterPrimary.class
                    ));
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, ProfileBaseView.class);
                    // The id is read from the item at the holder's current position, not the
                    // position it was created for.
                    intent.putExtra("pid", likeListAdapters.get(viewHolder.getAdapterPosition()).getId());
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.img_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageFullView.class);
                // The id and four image names go along so the full-screen view can page through
                // every photo of the profile.
                intent.putExtra("id", likeListAdapters.get(viewHolder.getAdapterPosition()).getId());
                intent.putExtra("image", likeListAdapters.get(viewHolder.getAdapterPosition()).getImage());
                intent.putExtra("image2", likeListAdapters.get(viewHolder.getAdapterPosition()).getImage2());
                intent.putExtra("image3", likeListAdapters.get(viewHolder.getAdapterPosition()).getImage3());
                intent.putExtra("image4", likeListAdapters.get(viewHolder.getAdapterPosition()).getImage4());
                context.startActivity(intent);
            }
        });

        viewHolder.IVinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like action runs even when Userid is "0", because only the card tap checks
                // registration.
                btnClick.likes(Userid, likeListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });
        viewHolder.IVfavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick.shortlist(Userid, likeListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });
        viewHolder.IVmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name and image name are passed along with both ids so btnClick receives this
                // profile's display data.
                btnClick.message(Userid, likeListAdapters.get(viewHolder.getAdapterPosition()).getId(), context, likeListAdapters.get(viewHolder.getAdapterPosition()).getName(),
                        likeListAdapters.get(viewHolder.getAdapterPosition()).getImage());
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LikeListRecyclerview.ViewHolder viewHolder, int i) {

        // Called for every position that comes on screen, so all text, the image and badge
        // visibility are reset here.
        final LikeListAdapter likeListAdapter = likeListAdapters.get(i);
        // The date of birth ends with the four-digit birth year
        String DOB = likeListAdapter.getDob();
        // The final four characters are parsed as the year. Input shorter than four characters or
        // ending in non-digits throws.
        int yr = Integer.parseInt(DOB.substring(DOB.length() - 4));
        // This is a plain year difference, so someone whose birthday is still ahead this year
        // shows one year older.
        int age = year - yr;
        viewHolder.TVname.setText(likeListAdapter.getName());
        viewHolder.TVage.setText("Age : " + age + "");
        // Ids are shown with a "VM0" prefix: id "7" becomes "ID : VM07".
        viewHolder.TVuserid.setText("ID : VM0"+likeListAdapter.getId());
        viewHolder.TVcity.setText(likeListAdapter.getCity());


        // centerCrop fills the thumbnail, and the logoban drawable covers both the loading and
        // failed states.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);

        // The full URL is the base from Urls.profile_image plus the item's image name. Glide drops
        // any earlier load into this view, so a reused card does not keep an old photo.
        Glide.with(context).load(Urls.profile_image + likeListAdapter.getImage()).apply(requestOptions).into(viewHolder.img_thumbnail);
        viewHolder.TVbusiness.setText(likeListAdapter.getOccupation() + ", " +
                likeListAdapter.getQualify() );

        // The point string must parse as an integer, or this throws NumberFormatException. Any
        // value above zero shows the badge.
        if (Integer.parseInt(likeListAdapter.getPoint()) > 0){
            viewHolder.TVbatch.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the badge's space, and it must be set explicitly because a
            // recycled holder may have had it visible.
            viewHolder.TVbatch.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return likeListAdapters.size();
    }

    /**
     * Holds the card_likes child views found once at creation, which onBindViewHolder and the
     * listeners then reuse.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout view_container;
        ImageView img_thumbnail;
        TextView TVname, TVage, TVbusiness, TVcity, TVuserid, TVbatch;
        ImageView IVinterest, IVfavourite, IVmessage;
        public ViewHolder(View itemView) {
            super(itemView);

            view_container = itemView.findViewById(R.id.container);
            TVname = itemView.findViewById(R.id.name);
            TVage = itemView.findViewById(R.id.age);
            TVbusiness = itemView.findViewById(R.id.business);
            TVcity = itemView.findViewById(R.id.city);
            TVuserid = itemView.findViewById(R.id.userid);
            TVbatch = itemView.findViewById(R.id.TVbatch);
            img_thumbnail = itemView.findViewById(R.id.thumbnail);
            IVinterest = itemView.findViewById(R.id.IVinterest);
            IVfavourite = itemView.findViewById(R.id.IVfavourite);
            IVmessage = itemView.findViewById(R.id.IVmessage);
        }
    }
}
