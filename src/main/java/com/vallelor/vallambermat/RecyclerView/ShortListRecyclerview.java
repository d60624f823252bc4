/*
 * Shows shortlisted profiles as cards with name, age, ID, city, occupation and qualification, a
 * photo and a badge. onCreateViewHolder inflates the card and reads the stored user id and
 * registration flag from the "myappdata" preferences into fields. It also wires click listeners
 * that look up the current item by adapter position when tapped. onBindViewHolder fills the views
 * from the item at the bound position. Card taps open a profile or the registration screen, the
 * photo opens a full view, and the action icons pass the user id and item ids to btnClick.
 */
package com.vallelor.vallambermat.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.vallelor.vallambermat.Adapter.ShortListAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;
import com.vallelor.vallambermat.Utils.btnClick;

import java.util.Calendar;
import java.util.List;

public class ShortListRecyclerview extends RecyclerView.Adapter<ShortListRecyclerview.ViewHolder> {
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private Context context;
    List<ShortListAdapter> shortListAdapters;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;
    String Userid,Register;
    /**
     * calendar and year are read once when the adapter is built, so every age is computed against
     * that year for the adapter's whole life.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);


    public ShortListRecyclerview(List<ShortListAdapter> shortListAdapters, Context ctx) {
        this.shortListAdapters = shortListAdapters;
        this.context = ctx;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_shortlist, parent, false);
        ShortListRecyclerview.ViewHolder viewHolder = new ShortListRecyclerview.ViewHolder(view);
        // Preferences are re-read each time a holder is created. The listeners below read Userid
        // and Register from these fields at click time, so every holder uses the most recently
        // read values.
        AppData = context.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        Userid = AppData.getString("id","0");
        Register = AppData.getString("regone","0");

        // Listeners are attached once per holder and resolve the item through getAdapterPosition
        // when clicked, so a recycled holder acts on whichever item it currently shows.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both keys fall back to "0" when missing. Only when both id and regone are "0"
                // is the user sent to registration.
                if (Userid.equals("0") && Register.equals("0"))
                {
                    Toast.makeText(context, "You Need To Register", Toast.LENGTH_LONG).show();
                    // finish() needs context to be an Activity, because the cast fails for any
                    // other Context. The current screen is closed after registration starts.
                    context.startActivity(new Intent(context, RegisterPrimary.class));
                    ((Activity) context).finish();
                }
                else
                {
                    Intent intent = new Intent(context, ProfileBaseView.class);
                    // The profile screen receives the item's id under the key "pid".
                    intent.putExtra("pid", shortListAdapters.get(viewHolder.getAdapterPosition()).getId());
                    context.startActivity(intent);
                }

            }
        });

        viewHolder.img_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-view screen gets the item's id and all four image fields, not just the
                // thumbnail shown here.
                Intent intent = new Intent(context, ImageFullView.class);
                intent.putExtra("id", shortListAdapters.get(viewHolder.getAdapterPosition()).getId());
                intent.putExtra("image", shortListAdapters.get(viewHolder.getAdapterPosition()).getImage());
                intent.putExtra("image2", shortListAdapters.get(viewHolder.getAdapterPosition()).getImage2());
                intent.putExtra("image3", shortListAdapters.get(viewHolder.getAdapterPosition()).getImage3());
                intent.putExtra("image4", shortListAdapters.get(viewHolder.getAdapterPosition()).getImage4());
                context.startActivity(intent);

            }
        });

        // Interest and shortlist taps both pass the stored user id, which is "0" when none is
        // saved, together with the item's id.
        viewHolder.IVinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick.likes(Userid,shortListAdapters.get(viewHolder.getAdapterPosition()).getId(),context);
            }
        });

        viewHolder.IVfavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick.shortlist(Userid,shortListAdapters.get(viewHolder.getAdapterPosition()).getId(),context);
            }
        });

        // The message action passes the item's name and image file name along with both ids.
        viewHolder.IVmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick.message(Userid,shortListAdapters.get(viewHolder.getAdapterPosition()).getId(),context,shortListAdapters.get(viewHolder.getAdapterPosition()).getName(),shortListAdapters.get(viewHolder.getAdapterPosition()).getImage());
            }
        });

        // Delete passes only the item's sid, not its profile id, and no user id.
        viewHolder.IBdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick.delete(shortListAdapters.get(viewHolder.getAdapterPosition()).getSid(),context);
            }
        });


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final  ShortListAdapter shortListAdapter = shortListAdapters.get(position);
        // Age is the construction-time year minus the last four characters of dob parsed as an
        // int, so dob must end in a four-digit year. A shorter string throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException. For example,
        // a dob ending "1990" with year 2020 gives 30, whatever the day or month.
        String birth = shortListAdapter.getDob();
        String  dobYear = birth.substring(birth.length() - 4);
        int Year = Integer.parseInt(dobYear);
        int Age = year - Year;
        holder.TVname.setText(shortListAdapter.getName());
        holder.TVage.setText("Age : "+ Age);
        // The displayed ID puts "VM0" before the raw id, so id 25 shows as "ID : VM025".
        holder.TVuserid.setText("ID : VM0"+shortListAdapter.getId());
        holder.TVcity.setText(shortListAdapter.getCity());


        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);


        // The URL is Urls.profile_image with the item's image name appended. logoban shows while
        // loading and on failure, and centerCrop fills the thumbnail.
        Glide.with(context)
                .load(Urls.profile_image + shortListAdapter.getImage())
                .apply(requestOptions)
                .into(holder.img_thumbnail);

        holder.TVbusiness.setText(shortListAdapter.getOccupation()+", "+shortListAdapter.getQualify());

        // getPoint must hold an integer string, and any value above zero shows the TVbatch badge.
        // Both branches set visibility, so a recycled card never keeps the badge from an earlier
        // item.
        int point = Integer.parseInt(shortListAdapter.getPoint());
        if (point>0)

        {
            holder.TVbatch.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.TVbatch.setVisibility(View.GONE);
        }




    }

    @Override
    public int getItemCount() {
        // The count reads the list passed to the constructor, so changes to that list must be
        // followed by a notify call on this adapter.
        return shortListAdapters.size();
    }

    /**
     * Holds the card's views, looked up once by id so that binding avoids repeated findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView TVname,TVage,TVbusiness,TVcity,TVuserid,TVbatch;
        ImageView img_thumbnail,IVinterest,IVmessage,IVfavourite;
        ImageButton IBdelete;
        LinearLayout view_container;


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
            IBdelete = itemView.findViewById(R.id.IBdelete);
        }
    }




}
