/*
 * Lists fee invoice rows. Each row shows amount, discount, total, paid, fine, category as the
 * title, paid date and pending dues. The holder caches the eight text views once. Binding copies
 * the matching model fields into them and puts a fixed label in front of the paid date and the
 * dues.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.model.InvoiceModel;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.MyViewHolder> {
    Context context;

    private ArrayList<InvoiceModel> arrayList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView TVAmount;
        private TextView TVDiscount;
        private TextView TVDues;
        private TextView TVFine;
        private TextView TVPaid;
        private TextView TVPaidDate;
        private TextView TVTitle;
        private TextView TVTotal;

        public MyViewHolder(View view) {
            super(view);
            this.TVAmount = view.findViewById(R.id.amount);
            this.TVFine = view.findViewById(R.id.fine);
            this.TVPaid = view.findViewById(R.id.paid);
            this.TVTotal = view.findViewById(R.id.total);
            this.TVDiscount = view.findViewById(R.id.discount);
            // The fees_title view holds the invoice's category; the model has no separate title
            // field in use here.
            this.TVTitle = view.findViewById(R.id.fees_title);
            this.TVPaidDate = view.findViewById(R.id.paid_date);
            this.TVDues = view.findViewById(R.id.dues);
        }
    }

    public InvoiceAdapter(ArrayList<InvoiceModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fees, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        InvoiceModel invoiceModel = this.arrayList.get(i);
        myViewHolder.TVAmount.setText(invoiceModel.getAmount());
        myViewHolder.TVDiscount.setText(invoiceModel.getDiscount());
        myViewHolder.TVTotal.setText(invoiceModel.getTotal());
        myViewHolder.TVPaid.setText(invoiceModel.getPaid());
        myViewHolder.TVFine.setText(invoiceModel.getFine());
        myViewHolder.TVTitle.setText(invoiceModel.getCategory());
        // The label is joined by string concatenation. So a null value shows as "Paid Date null",
        // and a null due value as "Dues Pending null".
        myViewHolder.TVPaidDate.setText("Paid Date "+invoiceModel.getPaid_date());
        myViewHolder.TVDues.setText("Dues Pending " + invoiceModel.getDue_pending());
    }

    public int getItemCount() {
        return this.arrayList.size();
    }

}
