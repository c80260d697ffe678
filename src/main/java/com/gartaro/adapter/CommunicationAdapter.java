/*
 * Lists conversations, one row per CommunicationModel, with the contact's photo, name and
 * class-section, the last message and its date. Rows whose model reports isHighlight get a white
 * background and a dark-red last message; the others get a grey background and grey text.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartaro.R;
import com.gartaro.model.CommunicationModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommunicationAdapter extends RecyclerView.Adapter<CommunicationAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<CommunicationModel> arrayList;

    public CommunicationAdapter(Context context, ArrayList<CommunicationModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_communication_first, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CommunicationModel model = arrayList.get(position);

        String image = model.getImage();
        String name = model.getName().trim();
        String date = model.getDate().trim();
        // All text fields are trimmed before display.
        String last_message = model.getLast_message().trim();
        String class_section = model.getClass_section().trim();

        Glide.with(context).load(image).error(R.drawable.ic_user).placeholder(R.drawable.ic_user).into(holder.IVUser);
        // Name and class-section share one text view, on two lines.
        holder.TVName.setText(name+"\n"+class_section);
        holder.TVLastMessage.setText(last_message);
        holder.TVDate.setText(date);

        // Both branches set both the background and the text color, so a recycled row that was
        // highlighted is fully reset when bound to a model that is not, and the other way round.
        if (model.isHighlight()){
            holder.LLMiddleSection.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.TVLastMessage.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
        }
        else{
            holder.LLMiddleSection.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_5));
            holder.TVLastMessage.setTextColor(ContextCompat.getColor(context, R.color.grey_60));
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views; class-section has no view of its own and is shown inside TVName.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView IVUser;
        private TextView TVName, TVDate, TVLastMessage;
        private LinearLayout LLMiddleSection;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            IVUser = itemView.findViewById(R.id.user_image);
            TVName = itemView.findViewById(R.id.name);
            TVDate = itemView.findViewById(R.id.message_date);
            TVLastMessage = itemView.findViewById(R.id.last_message);
            LLMiddleSection = itemView.findViewById(R.id.middle_section);
        }
    }
}
