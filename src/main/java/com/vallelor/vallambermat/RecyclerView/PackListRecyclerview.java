/*
 * Shows purchasable packs as cards and hands the tapped pack back to MainActivity.
 * onBindViewHolder formats each pack's name, price and point count into labels. The click listener
 * attached in onCreateViewHolder sends the same three values as Intent extras and then finishes
 * the hosting screen, so the adapter must be given an Activity as its context.
 */
package com.vallelor.vallambermat.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.vallambermat.Activity.MainActivity;
import com.vallelor.vallambermat.Adapter.PackListAdapter;
import com.vallelor.vallambermat.R;

import java.util.List;

public class PackListRecyclerview extends RecyclerView.Adapter<PackListRecyclerview.ViewHolder> {
    List<PackListAdapter> packListAdapters;
    private Context context;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    public PackListRecyclerview(List<PackListAdapter> packListAdapters, Context context) {
        this.packListAdapters = packListAdapters;
        this.context = context;

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout view_container;
        TextView  TVname, TVamount,TVpoints;


        public ViewHolder(View view) {
            super(view);

            view_container = view.findViewById(R.id.container);
            TVname = view.findViewById(R.id.TVname);
            TVamount = view.findViewById(R.id.TVprice);
            TVpoints = view.findViewById(R.id.TVpoints);




        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pack, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The pack is fetched at tap time through getAdapterPosition, so a recycled card sends the
        // pack it is currently showing.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent dialogIntent = new Intent(context, MainActivity.class);
                dialogIntent.putExtra("packname", packListAdapters.get(viewHolder.getAdapterPosition()).getName());
                dialogIntent.putExtra("amount", packListAdapters.get(viewHolder.getAdapterPosition()).getAmount());
                dialogIntent.putExtra("point", packListAdapters.get(viewHolder.getAdapterPosition()).getPoint());
                // MainActivity is started before this screen finishes; the cast throws
                // ClassCastException if the adapter was built with a context that is not an
                // Activity.
                context.startActivity(dialogIntent);
                ((Activity) context).finish();


            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final PackListAdapter packList = packListAdapters.get(position);


        // For a pack with name Gold, amount 500 and point 10, the card reads "Gold PACK", "Price :
        // Rs.500" and "10 Profile Access".
        holder.TVname.setText(packList.getName()+" PACK");
        holder.TVamount.setText("Price : Rs."+packList.getAmount());
        holder.TVpoints.setText(packList.getPoint()+" Profile Access");

    }

    @Override
    public int getItemCount() {
        // Every list entry becomes exactly one card.
        return packListAdapters.size();
    }
}
