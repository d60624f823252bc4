/*
 * Lists conversation messages as cards and opens a reply screen for the tapped one.
 * onCreateViewHolder inflates a card and loads the current user's id and profile fields from the
 * "myappdata" preferences into adapter fields. It also attaches a click listener that copies the
 * tapped message's fields into an Intent for GiveSolution. onBindViewHolder compares the stored id
 * with each message's profile_id to pick which party's name, number and photo to show. It
 * therefore depends on onCreateViewHolder having run first, which RecyclerView always does before
 * any bind.
 */
package com.vallelor.vallambermat.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelor.vallambermat.Activity.GiveSolution;
import com.vallelor.vallambermat.Adapter.MessageAdapter;
import com.vallelor.vallambermat.R;
import com.vallelor.vallambermat.Utils.Urls;

import java.util.List;

public class MessageRecyclerview extends RecyclerView.Adapter<MessageRecyclerview.ViewHolder> {
    /**
     * Backing list, kept by the reference the constructor receives; a caller that changes it must
     * notify the adapter so that getItemCount and the positions used by the click listener stay in
     * step.
     */
    List<MessageAdapter> messageAdapters;
    private Context context;
    private ImageLoader imageLoader;
    String Userid,UserName,Gender,Imageurl,Register;
    SharedPreferences AppData;
    SharedPreferences.Editor AppDataEditor;

    public MessageRecyclerview(List<MessageAdapter> messageAdapters, Context context) {
        this.messageAdapters = messageAdapters;
        this.context = context;

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        public TextView TVdate,TVname,TVcity;
        LinearLayout view_container;


        public ViewHolder(View view) {
            super(view);
            TVname = view.findViewById(R.id.TVname);
            TVcity = view.findViewById(R.id.TVcity);
            img_thumbnail = view.findViewById(R.id.thumbnail);
            TVdate = view.findViewById(R.id.TVdate);
            view_container = view.findViewById(R.id.container);


        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_doubtlist, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        // Preferences are re-read each time a holder is created, so a newly stored id takes effect
        // as new holders appear; a missing key yields the string "0".
        AppData = context.getSharedPreferences("myappdata", Context.MODE_PRIVATE);
        Userid = AppData.getString("id", "0");
        UserName = AppData.getString("name", "0");
        Gender = AppData.getString("gender", "0");
        Imageurl = AppData.getString("image", "0");

        // The listener is attached once per holder and looks up its item through
        // getAdapterPosition at tap time, so a recycled holder sends the message it currently
        // shows, not the one it was created for.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, GiveSolution.class);
                // Each of the nine extras is read from the entry at the holder's current position
                // under the key shown; any reader of this Intent must use these exact keys.
                in.putExtra("m_id", messageAdapters.get(viewHolder.getAdapterPosition()).getM_id());
                in.putExtra("user_id", messageAdapters.get(viewHolder.getAdapterPosition()).getUser_id());
                in.putExtra("profile_id", messageAdapters.get(viewHolder.getAdapterPosition()).getProfile_id());
                in.putExtra("message", messageAdapters.get(viewHolder.getAdapterPosition()).getMessage());
                in.putExtra("send_date", messageAdapters.get(viewHolder.getAdapterPosition()).getSend_date());
                in.putExtra("name", messageAdapters.get(viewHolder.getAdapterPosition()).getName());
                in.putExtra("gender", messageAdapters.get(viewHolder.getAdapterPosition()).getGender());
                in.putExtra("city", messageAdapters.get(viewHolder.getAdapterPosition()).getCity());
                in.putExtra("image", messageAdapters.get(viewHolder.getAdapterPosition()).getImage());
                context.startActivity(in);

            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Userid was filled in onCreateViewHolder, which precedes every bind, so it is not null
        // here.
        final MessageAdapter messageAdapter = messageAdapters.get(position);
        // Show the other party of the conversation: the sender when the current user is the receiver
        if (Userid.equals(messageAdapter.getProfile_id())){

            holder.TVname.setText(messageAdapter.getName());
            // The number shown is "VM0" followed by the sender's user_id, e.g. user_id 25 gives
            // "VM025".
            holder.TVcity.setText("VM0"+messageAdapter.getUser_id());
            holder.TVdate.setText(messageAdapter.getSend_date());
            // fitCenter scales the whole photo to fit inside the view; logoban is shown while
            // loading and again if the load fails.
            RequestOptions myOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.logoban)
                    .error(R.drawable.logoban);
            // The URL is Urls.profile_image with the image value appended, so getImage must return
            // only the part after that base.
            Glide.with(context)
                    .load(Urls.profile_image+messageAdapter.getImage())
                    .apply(myOptions)
                    .into(holder.img_thumbnail);
        }else {
            // When the current user does not match profile_id, the name and photo come from the
            // Tname and Timage fields and the number is built from profile_id, e.g. profile_id 8
            // gives "VM08".
            holder.TVname.setText(messageAdapter.getTname());
            holder.TVcity.setText("VM0"+messageAdapter.getProfile_id());
            holder.TVdate.setText(messageAdapter.getSend_date());
            RequestOptions myOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.logoban)
                    .error(R.drawable.logoban);
            Glide.with(context)
                    .load(Urls.profile_image+messageAdapter.getTimage())
                    .apply(myOptions)
                    .into(holder.img_thumbnail);

        }



    }

    @Override
    public int getItemCount() {
        // One card per list entry, with no header or extra rows.
        return messageAdapters.size();
    }
}
