/*
 * Holds one named cash account's opening balance, income, expenses and balance as text. The
 * amounts are strings and are never parsed here, and balance is stored as given rather than worked
 * out from the other three. Fields not yet set read back as null.
 */
package com.gartaro.model;

public class CashAccountModel {

    private String name;
    private String opening_balance;
    private String income;
    private String expenses;
    private String balance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpening_balance() {
        return opening_balance;
    }

    public void setOpening_balance(String opening_balance) {
        this.opening_balance = opening_balance;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getExpenses() {
        return expenses;
    }

    public void setExpenses(String expenses) {
        this.expenses = expenses;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
