/*
 * Lists chat contacts with photo, name and class-section, and filters them by name. Two lists are
 * kept: arrayList is the full set the filter searches, communicationModels is what the rows show,
 * and both start as the same list. The filter from getFilter replaces the shown list; binding,
 * getItemCount and getItem all read the shown list, so a position always refers to a visible row.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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
import java.util.List;

public class ChatUserListAdapter extends RecyclerView.Adapter<ChatUserListAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * arrayList is never reassigned after construction and stays the full source;
     * communicationModels is the one swapped by publishResults.
     */
    private List<CommunicationModel> arrayList, communicationModels;

    public ChatUserListAdapter(Context context, List<CommunicationModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.communicationModels = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CommunicationModel model = communicationModels.get(position);

        String name = model.getName().trim();

        // Glide shows ic_user while the photo loads and in its place if loading fails.
        Glide.with(context).load(model.getImage()).error(R.drawable.ic_user).placeholder(R.drawable.ic_user).into(holder.IVUser);
        holder.TVName.setText(name);
        holder.TVClassSection.setText(model.getClass_section());

        // The background alternates by position among the shown rows, white on even and grey_5 on
        // odd, so after filtering the stripes follow the new order.
        if (position%2==0){
            holder.LLMiddleSection.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        else{
            holder.LLMiddleSection.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_5));
        }
    }

    @Override
    public int getItemCount() {
        return communicationModels.size();
    }

    /**
     * Reads from the shown list, so a tapped position on a filtered list maps to the contact that
     * row displays.
     */
    public CommunicationModel getItem(int position) {
        return communicationModels.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String search = charSequence.toString();
                // performFiltering runs on a background thread, so the shown list is swapped only
                // in publishResults, on the main thread, together with the notify.
                List<CommunicationModel> results;

                // An empty query restores the full list itself, not a copy of it.
                if (search.isEmpty()){
                    results = arrayList;
                }
                else{
                    ArrayList<CommunicationModel> filteredList = new ArrayList<>();
                    for (CommunicationModel row : arrayList){
                        // Case-insensitive substring match on the name: the query "AN" matches any
                        // name containing "an" in any case.
                        if (row.getName().toLowerCase().contains(search.toLowerCase())){
                            filteredList.add(row);
                        }
                    }
                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.count = results.size();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                communicationModels = (ArrayList<CommunicationModel>) filterResults.values;
                // Every row is rebound, since the old and new lists are not compared.
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView IVUser;
        private TextView TVName, TVClassSection;
        private LinearLayout LLMiddleSection;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            IVUser = itemView.findViewById(R.id.user_image);
            TVName = itemView.findViewById(R.id.name);
            TVClassSection = itemView.findViewById(R.id.class_section);
            LLMiddleSection = itemView.findViewById(R.id.middle_section);
        }
    }
}
