/*
 * Lists a student's siblings, one row per SiblingsModel showing name, class and relationship.
 * onCreateViewHolder inflates a row and looks up its three text views once in SiblingsViewHolder;
 * onBindViewHolder copies the model at a position into them, and getItemCount reads the size of
 * the same ArrayList.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.model.SiblingsModel;

import java.util.ArrayList;

public class SiblingsAdapter extends RecyclerView.Adapter<SiblingsAdapter.SiblingsViewHolder> {

    /**
     * Kept by reference from the constructor; both the row count and the row content read it, so
     * changes need an adapter notification before the list redraws.
     */
    private ArrayList<SiblingsModel> siblingsModelArrayList;
    private Context context;

    public SiblingsAdapter(ArrayList<SiblingsModel> siblingsModelArrayList, Context context) {
        this.siblingsModelArrayList = siblingsModelArrayList;
        this.context = context;
    }

    @Override
    public SiblingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params while attachToRoot is false, since the RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_siblings, parent, false);
        return new SiblingsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SiblingsViewHolder holder, int position) {
        // Every field is set on each bind, so a recycled row never shows the previous sibling's
        // text.
        holder.TVName.setText(siblingsModelArrayList.get(position).getStudent_name());
        holder.TVClass.setText(siblingsModelArrayList.get(position).getClass_name());
        holder.TVRelationship.setText(siblingsModelArrayList.get(position).getRelationship());
    }

    @Override
    public int getItemCount() {
        return siblingsModelArrayList.size();
    }

    class SiblingsViewHolder extends RecyclerView.ViewHolder {
        private TextView TVName, TVClass, TVRelationship;

        SiblingsViewHolder(View itemView) {
            super(itemView);
            TVName = itemView.findViewById(R.id.sibling_name);
            TVClass = itemView.findViewById(R.id.sibling_class);
            TVRelationship = itemView.findViewById(R.id.relationship);
            
        }
    }
}
