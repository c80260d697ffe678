/*
 * Lists exams by name and date in a single row layout. An isHomeWork flag changes how the rows
 * look. When the flag is set, the date is shown, text turns white and row backgrounds alternate
 * between two partly transparent colors. Otherwise the date view is hidden and colors stay as the
 * layout defines them.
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
import com.gartaro.model.ExamModel;

import java.util.ArrayList;

public class ExamsAdapter extends RecyclerView.Adapter<ExamsAdapter.ExamHolder> {

    private ArrayList<ExamModel> arrayList;
    private Context context;
    /**
     * Fixed per adapter, so every row takes the same branch in onBindViewHolder.
     */
    private boolean isHomeWork;

    public ExamsAdapter(ArrayList<ExamModel> arrayList, Context context, boolean isHomeWork) {
        this.arrayList = arrayList;
        this.context = context;
        this.isHomeWork = isHomeWork;
    }
    @Override
    public ExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exams, parent, false);
        return new ExamHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ExamHolder holder, int position) {
        ExamModel examModel = arrayList.get(position);
        holder.TVExamName.setText(examModel.getExam_name());
        holder.TVExamDate.setText(examModel.getExam_date());

        if(isHomeWork){
            // Visibility is set explicitly in both branches rather than left to the layout's
            // default.
            holder.TVExamDate.setVisibility(View.VISIBLE);
            holder.TVExamDate.setTextColor(Color.WHITE);
            holder.TVExamName.setTextColor(Color.WHITE);
            // Even positions get the first color and odd positions the second. For example, rows
            // 0, 2 and 4 share one color, while rows 1 and 3 take the other. In the #AARRGGBB form
            // that Color.parseColor reads, the leading two hex digits are alpha.
            if(position%2==0){
                holder.LLMain.setBackgroundColor(Color.parseColor("#A6AA00FF"));
            }else {
                holder.LLMain.setBackgroundColor(Color.parseColor("#A62962FF"));
            }
        }else {
            holder.TVExamDate.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    public class ExamHolder extends RecyclerView.ViewHolder {

        private TextView TVExamName;
        private TextView TVExamDate;
        private LinearLayout LLMain;

        public ExamHolder(View itemView) {
            super(itemView);
            TVExamName = itemView.findViewById(R.id.exam_name);
            TVExamDate = itemView.findViewById(R.id.exam_date);
            LLMain = itemView.findViewById(R.id.main_layout);

        }

    }
}
