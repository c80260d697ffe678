/*
 * Displays staff attendance rows, each showing a title with present and absent values from a
 * StaffAttendanceModel. The RecyclerView inflates rows through onCreateViewHolder, fills them by
 * position in onBindViewHolder and asks getItemCount for the size, all reading the list given to
 * the constructor.
 */
package com.gartaro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.model.StaffAttendanceModel;

import java.util.ArrayList;

public class StaffAttendanceAdapter extends RecyclerView.Adapter<StaffAttendanceAdapter.MyViewHolder> {
    private ArrayList<StaffAttendanceModel> attendanceModels;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff_attendance, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.TVTitle.setText(attendanceModels.get(position).getTitle());
        holder.TVPresent.setText(attendanceModels.get(position).getPresent());
        holder.TVAbsent.setText(attendanceModels.get(position).getAbsent());
    }

    @Override
    public int getItemCount() {
        return attendanceModels.size();
    }

    /**
     * The only constructor; the list is stored as given and must not be null, since getItemCount
     * calls size on it.
     */
    public StaffAttendanceAdapter(ArrayList<StaffAttendanceModel> attendanceModels) {
        this.attendanceModels = attendanceModels;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so each bind only sets text without searching the view
         * tree again.
         */
        TextView TVTitle, TVPresent, TVAbsent;
        public MyViewHolder(View view) {
            super(view);
            TVTitle = view.findViewById(R.id.title);
            TVPresent = view.findViewById(R.id.item_present);
            TVAbsent = view.findViewById(R.id.item_absent);
        }
    }
}
