/*
 * Shows one row per income detail record, with class name, amount, paid, balance and day-collected
 * text. All rows share one layout. Binding copies five values from the list entry at the bound
 * position into the holder's cached views.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.model.IncomeDetailsModel;

import java.util.ArrayList;

public class IncomeDetailsAdapter extends RecyclerView.Adapter<IncomeDetailsAdapter.MyHolder> {

    private Context context;
    /**
     * Kept by reference, and its size is the row count.
     */
    private ArrayList<IncomeDetailsModel> arrayList;

    public IncomeDetailsAdapter(Context context, ArrayList<IncomeDetailsModel> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_income_details, parent, false);
        return new MyHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The entry is read by position for each of the five fields, so all five values come from
        // the same record.
        holder.TVClassName.setText(arrayList.get(position).getClass_name());
        holder.TVAmount.setText(arrayList.get(position).getAmount());
        holder.TVPaid.setText(arrayList.get(position).getPaid());
        holder.TVBalance.setText(arrayList.get(position).getBalance());
        holder.TVDayCollected.setText(arrayList.get(position).getDay_collected());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the five text views once per inflated row so later binds reuse them. Note the id
     * mapping: item_total feeds the amount and item_collected feeds the day-collected value.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView TVClassName;
        private TextView TVAmount;
        private TextView TVPaid;
        private TextView TVBalance;
        private TextView TVDayCollected;

        public MyHolder(View itemView) {
            super(itemView);

            TVClassName = itemView.findViewById(R.id.item_class_name);
            TVAmount = itemView.findViewById(R.id.item_total);
            TVPaid = itemView.findViewById(R.id.item_paid);
            TVBalance = itemView.findViewById(R.id.item_balance);
            TVDayCollected = itemView.findViewById(R.id.item_collected);

        }

    }
}
