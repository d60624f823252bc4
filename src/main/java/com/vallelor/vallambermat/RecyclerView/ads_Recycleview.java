/*
 * Lists adverts as cards with an image, a title and short text, plus a button that opens the full
 * ad. The button's listener is set once per holder. It copies the title, short text, image name
 * and detail of the item at the holder's current position into the ViewAds intent, so the detail
 * screen needs no further lookup. Binding fills the title and short text and loads the image from
 * Urls.Ad_image_location with the options built in the constructor.
 */
package com.vallelor.vallambermat.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.Activity.ViewAds;
import com.vallelor.vallambermat.Adapter.ads_list_Adapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.Calendar;
import java.util.List;

public class ads_Recycleview extends RecyclerView.Adapter<ads_Recycleview.MyViewHolder> {

    private Context mContext ;
    private List<ads_list_Adapter> mData ;

    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    RequestOptions option;

    public ads_Recycleview(Context mContext, List<ads_list_Adapter> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // Built once, with centerCrop and logoban as both placeholder and error image, and applied
        // on every bind.
        option = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logoban)
                .error(R.drawable.logoban);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_ads, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        viewHolder.BTview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys are "title", "short", "image" and "detail". The image extra is the bare
                // file name, not the full URL.
                Intent intent = new Intent(mContext, ViewAds.class);
                intent.putExtra("title", mData.get(viewHolder.getAdapterPosition()).getTitle());
                intent.putExtra("short", mData.get(viewHolder.getAdapterPosition()).getShortdt());
                intent.putExtra("image", mData.get(viewHolder.getAdapterPosition()).getImage());
                intent.putExtra("detail", mData.get(viewHolder.getAdapterPosition()).getDetail());
                mContext.startActivity(intent);

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {



        holder.TVtitle.setText(mData.get(position).getTitle());
        holder.TVshort.setText(mData.get(position).getShortdt());

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.profile_bg)
                .error(R.drawable.logoban);

        // The URL is Urls.Ad_image_location followed by the image name, which is a different base
        // from the one used for profile images.
        Glide.with(mContext)
                .load(Urls.Ad_image_location+mData.get(position).getImage())
                .apply(option)
                .into(holder.IVimage);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * view_container is looked up, but only BTview receives a listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView TVtitle,TVshort;
        ImageView IVimage;
        LinearLayout view_container;
        Button BTview;

        public MyViewHolder(View itemView) {
            super(itemView) ;

            view_container = itemView.findViewById(R.id.container);
            TVtitle = itemView.findViewById(R.id.TVtitle) ;
            TVshort = itemView.findViewById(R.id.TVshort) ;
            BTview =itemView.findViewById(R.id.BTview) ;
            IVimage = itemView.findViewById(R.id.IVimage) ;
        }
    }

}
