/*
 * Shows exam rows in one of two layouts, chosen by the demo flag. Value 0 shows subject name, date
 * and total mark. Value 1 shows subject, date, total mark, marks scored, percentage and grade. The
 * same flag is checked in three places: onCreateViewHolder picks the layout, the holder
 * constructor looks up that layout's views, and onBindViewHolder fills them. These three branches
 * must stay in step.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.model.ExamDetailsModel;

import java.util.ArrayList;

public class ExamDetailsAdapter extends RecyclerView.Adapter<ExamDetailsAdapter.ExamDetailsHolder> {

    private ArrayList<ExamDetailsModel> arrayList;
    private Context context;
    /**
     * Fixed for the adapter's life. A holder built under one value has only that value's view
     * fields set, and the fields of the other branch stay null.
     */
    private int demo;

    public ExamDetailsAdapter(ArrayList<ExamDetailsModel> arrayList, Context context,int demo) {
        this.arrayList = arrayList;
        this.context = context;
        this.demo = demo;
    }
    @Override
    public ExamDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = null;
        // viewType is ignored, so every row in one adapter uses the same layout, decided only by
        // demo.
        if(demo == 0) {
            layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_exam_details, parent, false);
        }else if(demo == 1) {
            layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_exams_completed, parent, false);
        }

        return new ExamDetailsHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ExamDetailsHolder holder, int position) {
        // Each branch writes only to the fields that the matching branch of the holder constructor
        // looked up. Writing to the other set would reach fields that were never assigned.
        if(demo == 0) {
            ExamDetailsModel examDetailsModel = arrayList.get(position);
            holder.TVSubjectName.setText(examDetailsModel.getSubject_name());
            holder.TVDate.setText(examDetailsModel.getDate());
            holder.TVTotalMark.setText(examDetailsModel.getTotal_mark());
        }else if(demo == 1) {
            ExamDetailsModel examDetailsModel = arrayList.get(position);
            holder.TVCompletedSubject.setText(examDetailsModel.getCompleted_subject());
            holder.TVCompletedDate.setText(examDetailsModel.getCompleted_date());
            holder.TVCompletedTotalMark.setText(examDetailsModel.getCompleted_total_mark());
            holder.TVCompletedScored.setText(examDetailsModel.getCompleted_mark_scored());
            holder.TVCompletedPercentage.setText(examDetailsModel.getCompleted_percentage());
            holder.TVCompletedGrade.setText(examDetailsModel.getCompleted_grade());
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * An inner, non-static class, so its constructor can read the enclosing adapter's demo field.
     */
    public class ExamDetailsHolder extends RecyclerView.ViewHolder {

        private TextView TVSubjectName;
        private TextView TVDate;
        private TextView TVTotalMark;
        private TextView TVCompletedSubject;
        private TextView TVCompletedDate;
        private TextView TVCompletedTotalMark;
        private TextView TVCompletedScored;
        private TextView TVCompletedPercentage;
        private TextView TVCompletedGrade;

        public ExamDetailsHolder(View itemView) {
            super(itemView);
            // Both layouts use the ids date and total_mark. The two branches look up the same ids
            // but store them in different fields.
            if(demo == 0){
                TVSubjectName = itemView.findViewById(R.id.subject_name);
                TVDate = itemView.findViewById(R.id.date);
                TVTotalMark = itemView.findViewById(R.id.total_mark);
            }else if(demo == 1) {
                TVCompletedSubject = itemView.findViewById(R.id.subject);
                TVCompletedDate = itemView.findViewById(R.id.date);
                TVCompletedTotalMark = itemView.findViewById(R.id.total_mark);
                TVCompletedScored = itemView.findViewById(R.id.mark_scored);
                TVCompletedPercentage = itemView.findViewById(R.id.percentage);
                TVCompletedGrade = itemView.findViewById(R.id.grade);
            }
        }
    }
}
