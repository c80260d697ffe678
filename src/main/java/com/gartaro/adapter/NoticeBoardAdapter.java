/*
 * Shows notices as a scrolling list, one row per NoticeBoardModel with its date and description.
 * The RecyclerView inflates a row through onCreateViewHolder, caches its views in MyHolder, fills
 * it per position in onBindViewHolder and sizes the list from getItemCount.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.model.NoticeBoardModel;

import java.util.ArrayList;

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.MyHolder> {
    /**
     * Stored by reference from the constructor, so a caller that changes this list must notify the
     * adapter; it must not be null.
     */
    private ArrayList<NoticeBoardModel> arrayList;
    private Context context;

    public NoticeBoardAdapter(ArrayList<NoticeBoardModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_board, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        // Alternate row background colours
        if (position % 2 == 0)
            holder.LLMain.setBackgroundColor(Color.parseColor("#A6AA00FF"));
        else
            holder.LLMain.setBackgroundColor(Color.parseColor("#A62962FF"));
        holder.TVDate.setText(arrayList.get(position).getDate());
        holder.TVDescription.setText(arrayList.get(position).getDescription());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView TVDescription, TVDate;
        private LinearLayout LLMain;

        public MyHolder(View view) {
            super(view);
            TVDescription = view.findViewById(R.id.description_notice);
            TVDate = view.findViewById(R.id.description_date);
            LLMain=view.findViewById(R.id.main_layout);

        }
    }
}
