/*
 * Shows a strip of women's profile cards, each with a photo and a name-and-age caption. Every
 * card, whichever one is tapped, opens ProfileList with the extra "gender" set to "female", and
 * none of the item's own data is passed. Glide options are built once in the constructor and
 * reused for all binds.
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
import com.vallelor.vallambermat.Activity.ProfileList;
import com.vallelor.vallambermat.Adapter.Women_list_Adapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.Calendar;
import java.util.List;

public class Women_Recycleview extends RecyclerView.Adapter<Women_Recycleview.MyViewHolder> {

    private Context mContext ;
    private List<Women_list_Adapter> mData ;

    Calendar calendar = Calendar.getInstance();
    /**
     * year is captured when the adapter is built and used for every age shown.
     */
    int year = calendar.get(Calendar.YEAR);
    RequestOptions option;

    public Women_Recycleview(Context mContext, List<Women_list_Adapter> mData) {
        this.mContext = mContext;
        this.mData = mData;

        option = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_profiles, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No position lookup is needed, because the intent is the same for every card.
                Intent intent = new Intent(mContext, ProfileList.class);
                intent.putExtra("gender","female");
                mContext.startActivity(intent);

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Age is year minus the last four characters of dob, which must be digits or parsing
        // throws. A dob ending "1995" with year 2020 gives the caption "<name>\n25 yrs".
        String birth = mData.get(position).getDob();
        String  dobYear = birth.substring(birth.length() - 4);
        int Year = Integer.parseInt(dobYear);
        int Age = year - Year;

        holder.TVname.setText(mData.get(position).getName() +"\n" + Age + " yrs");

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);

        // The image URL is Urls.profile_image followed by the item's image name, loaded with the
        // shared centerCrop option.
        Glide.with(mContext)
                .load(Urls.profile_image+mData.get(position).getImage())
                .apply(option)
                .into(holder.img_thumbnail);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the caption, photo and container views, and only the container receives a listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView TVname;
        ImageView img_thumbnail;
        RelativeLayout view_container;

        public MyViewHolder(View itemView) {
            super(itemView) ;

            view_container = itemView.findViewById(R.id.container);
            TVname = itemView.findViewById(R.id.name) ;
            img_thumbnail = itemView.findViewById(R.id.thumbnail) ;
        }
    }

}
