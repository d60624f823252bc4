/*
 * Shows a scrolling list of profile cards, one per CartListAdapter item, with name, age, ID, city,
 * occupation, qualification, a photo and a badge. RecyclerView calls onCreateViewHolder to inflate
 * card_buy and attach the click listeners once per holder. It then calls onBindViewHolder to fill
 * that holder for a position, and getItemCount for the list size. The listeners look up their item
 * by the holder's position at click time, so they stay correct after the holder is recycled to
 * another row. Tapping the card opens the profile or sends the user to registration, the photo
 * opens a full-screen image view, and the three icons hand the stored user id to btnClick.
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
import com.vallelor.vallambermat.Activity.ProvileView;
import com.vallelor.vallambermat.Activity.RegisterPrimary;
import com.vallelor.vallambermat.Adapter.CartListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.vallelor.vallambermat.Utils.btnClick;

import java.util.Calendar;
import java.util.List;

public class CartListRecyclerview extends RecyclerView.Adapter<CartListRecyclerview.ViewHolder> {
    /**
     * The "myappdata" preferences. Userid and Register below hold its "id" and "regone" strings,
     * each defaulting to "0" when unset.
     */
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    /**
     * These are read again each time a holder is created and shared by every holder's listeners,
     * so a click uses the values from the latest read.
     */
    String Userid, Register;

    /**
     * Rows in display order: adapter position i is index i here. The list is held by reference,
     * not copied.
     */
    List<CartListAdapter> cartListAdapters;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private Context context;
    Calendar calendar = Calendar.getInstance();
    /**
     * The year is taken once when the adapter is built, and every age shown is computed against
     * it.
     */
    int year = calendar.get(Calendar.YEAR);

    /**
     * Keeps the list and context as given. The context must be an Activity, because the
     * registration branch casts it to call finish.
     */
    public CartListRecyclerview(List<CartListAdapter> cartListAdapters, Context context) {
        this.cartListAdapters = cartListAdapters;
        this.context = context;
    }


    @Override
    public CartListRecyclerview.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only so card_buy's layout params are resolved.
        View view = layoutInflater.inflate(R.layout.card_buy, viewGroup, false);

        final CartListRecyclerview.ViewHolder viewHolder = new CartListRecyclerview.ViewHolder(view);

        AppData = context.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        Userid = AppData.getString("id", "0");
        Register = AppData.getString("regone", "0");
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is sent to registration only when id and regone are both "0", which
                // is also their value when unset. One non-"0" value is enough to open the profile.
                if (Userid.equals("0") && Register.equals("0")) {
                    Toast.makeText(context, "You Need To Register", Toast.LENGTH_LONG).show();
                    context.startActivity(new Intent(
                            context,
                            RegisterPrimary.class
                    ));
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, ProvileView.class);
                    // getAdapterPosition gives the row this holder shows when tapped, so the
                    // profile id matches the visible card even after recycling.
                    intent.putExtra("pid", cartListAdapters.get(viewHolder.getAdapterPosition()).getId());
                    context.startActivity(intent);
                }

            }
        });

        viewHolder.img_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the id and all four image names so the full view has every photo of this
                // profile.
                Intent intent = new Intent(context, ImageFullView.class);
                intent.putExtra("id", cartListAdapters.get(viewHolder.getAdapterPosition()).getId());
                intent.putExtra("image", cartListAdapters.get(viewHolder.getAdapterPosition()).getImage());
                intent.putExtra("image2", cartListAdapters.get(viewHolder.getAdapterPosition()).getImage2());
                intent.putExtra("image3", cartListAdapters.get(viewHolder.getAdapterPosition()).getImage3());
                intent.putExtra("image4", cartListAdapters.get(viewHolder.getAdapterPosition()).getImage4());
                context.startActivity(intent);
            }
        });
        viewHolder.IVinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses Userid as read at holder creation, which is "0" when the preference is
                // unset. This icon is not gated by the registration check on the card.
                btnClick.likes(Userid, cartListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });
        viewHolder.IVfavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick.shortlist(Userid, cartListAdapters.get(viewHolder.getAdapterPosition()).getId(), context);
            }
        });
        viewHolder.IVmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the profile's name and image name along with both ids.
                btnClick.message(Userid, cartListAdapters.get(viewHolder.getAdapterPosition()).getId(), context, cartListAdapters.get(viewHolder.getAdapterPosition()).getName(),
                        cartListAdapters.get(viewHolder.getAdapterPosition()).getImage());
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CartListRecyclerview.ViewHolder viewHolder, int i) {

        // Every view in the holder is set on each bind, so a recycled card never keeps text from
        // its previous row.
        final CartListAdapter cartListAdapter = cartListAdapters.get(i);
        // The date of birth ends with the four-digit birth year
        String DOB = cartListAdapter.getDob();
        // The last four characters are parsed as the year. A DOB shorter than four characters
        // throws StringIndexOutOfBoundsException, and a non-digit tail throws
        // NumberFormatException.
        int yr = Integer.parseInt(DOB.substring(DOB.length() - 4));
        // Only the years are subtracted and month and day are ignored, so before the birthday this
        // shows one more than the exact age.
        int age = year - yr;
        viewHolder.TVname.setText(cartListAdapter.getName());
        viewHolder.TVage.setText("Age : " + age + "");
        // Prefixes the id with "VM0", so id "25" shows "ID : VM025".
        viewHolder.TVuserid.setText("ID : VM0"+cartListAdapter.getId());
        viewHolder.TVcity.setText(cartListAdapter.getCity());


        // The image is cropped to fill the thumbnail, and logoban shows while loading and when the
        // load fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);

        // The URL is the Urls.profile_image base followed by the item's image name. Glide replaces
        // any earlier request on this ImageView, so a recycled card does not end up with the
        // previous row's photo.
        Glide.with(context).load(Urls.profile_image + cartListAdapter.getImage()).apply(requestOptions).into(viewHolder.img_thumbnail);
        viewHolder.TVbusiness.setText(cartListAdapter.getOccupation() + ", " +
                cartListAdapter.getQualify() );

        // The badge shows only for a point value above zero, and a non-numeric value throws
        // NumberFormatException. Both branches set visibility because the holder may come from a
        // row whose badge was shown.
        if (Integer.parseInt(cartListAdapter.getPoint()) > 0){
            viewHolder.TVbatch.setVisibility(View.VISIBLE);
        } else {
            viewHolder.TVbatch.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return cartListAdapters.size();
    }

    /**
     * Looks up the card_buy views once per holder, so binding and the listeners reuse them without
     * calling findViewById on every bind.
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
            // onBindViewHolder shows or hides this view from the item's point value.
            TVbatch = itemView.findViewById(R.id.TVbatch);
            img_thumbnail = itemView.findViewById(R.id.thumbnail);

            IVinterest = itemView.findViewById(R.id.IVinterest);
            IVfavourite = itemView.findViewById(R.id.IVfavourite);
            IVmessage = itemView.findViewById(R.id.IVmessage);
        }
    }
}
