/*
 * Binds each CalendarEventModel to a row showing its date and event description, one row per list
 * element in list order.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.model.CalendarEventModel;

import java.util.ArrayList;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.MyHolder> {

    /**
     * Kept by reference, not copied, so later changes to the caller's list show up once the caller
     * notifies the adapter.
     */
    private ArrayList<CalendarEventModel> arrayList;
    private Context context;

    public CalendarEventAdapter(ArrayList<CalendarEventModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_events, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        CalendarEventModel model = arrayList.get(position);
        // Both values are trimmed before display, so leading and trailing whitespace from the
        // source never appears.
        String date = model.getDate().trim();
        String event_description = model.getEvent_description().trim();

        holder.TVDate.setText(date);
        holder.TVDescription.setText(event_description);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the two text views once when a row is inflated, so binding does not search the
     * layout again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView TVDate, TVDescription;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            TVDate = itemView.findViewById(R.id.date);
            TVDescription = itemView.findViewById(R.id.event_description);
        }
    }
}
