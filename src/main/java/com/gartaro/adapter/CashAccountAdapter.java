/*
 * Shows one row per CashAccountModel with the account name, opening balance, income, expenses and
 * balance, each in its own text view. The list is kept by reference and its size is the row count.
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
import com.gartaro.model.CashAccountModel;

import java.util.ArrayList;

public class CashAccountAdapter extends RecyclerView.Adapter<CashAccountAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<CashAccountModel> accountModels;

    public CashAccountAdapter(Context context, ArrayList<CashAccountModel> accountModels) {
        this.context = context;
        this.accountModels = accountModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_account, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Values go to setText with no formatting, rounding or trimming, so amounts appear exactly
        // as the model returns them.
        holder.TVName.setText(accountModels.get(position).getName());
        holder.TVOpeningBalance.setText(accountModels.get(position).getOpening_balance());
        holder.TVIncome.setText(accountModels.get(position).getIncome());
        holder.TVExpense.setText(accountModels.get(position).getExpenses());
        holder.TVBalance.setText(accountModels.get(position).getBalance());
    }

    @Override
    public int getItemCount() {
        return accountModels.size();
    }

    /**
     * Finds the five text views of item_cash_account once, when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView TVName, TVOpeningBalance, TVIncome, TVExpense, TVBalance;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            TVName = itemView.findViewById(R.id.name);
            TVOpeningBalance = itemView.findViewById(R.id.opening_balance);
            TVIncome = itemView.findViewById(R.id.income);
            TVExpense = itemView.findViewById(R.id.expense);
            TVBalance = itemView.findViewById(R.id.balance);

        }
    }
}
