/*
 * Lists tutorials, one row per TutorialsModel with subject name, title and posted date. The
 * constructor stores the list; onCreateViewHolder inflates a row into MyViewHolder, which finds
 * its three text views once, and onBindViewHolder fills them from the model at the bound position.
 */
package com.gartaro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.model.TutorialsModel;

import java.util.ArrayList;

public class TutorialsAdapter extends RecyclerView.Adapter<TutorialsAdapter.MyViewHolder> {
    private ArrayList<TutorialsModel> tutorialsList;

    public TutorialsAdapter(ArrayList<TutorialsModel> tutorialsList) {
        this.tutorialsList = tutorialsList;
    }

    @Override
    public TutorialsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tutorials, parent, false));

    }

    @Override
    public void onBindViewHolder(TutorialsAdapter.MyViewHolder holder, int position) {
        // The model is fetched once and reused for all three fields rather than indexing the list
        // for each.
        TutorialsModel model = tutorialsList.get(position);
        holder.TVSubjectName.setText(model.getSubject_name());
        holder.TVTitle.setText(model.getTitle());
        holder.TVDate.setText(model.getPosted_date());
    }

    @Override
    public int getItemCount() {
        return tutorialsList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView TVSubjectName, TVTitle, TVDate;

        MyViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the layout lacks the id, so these ids must exist in
            // item_tutorials or binding fails.
            TVSubjectName = itemView.findViewById(R.id.subject_name);
            TVTitle = itemView.findViewById(R.id.title_name);
            TVDate = itemView.findViewById(R.id.date_field);

        }
    }
}
