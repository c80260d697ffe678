/*
 * Holds one item inside an income group: title, amount, paid, balance, day_collected, is_fees and
 * category_id. Every field is a string, including is_fees and category_id, so the class parses
 * nothing, and balance is stored as given rather than computed from amount and paid. Fields that
 * are never set read back as null.
 */
package com.gartaro.model;

public class IncomeChildModel {

    private String title;
    private String amount;
    private String paid;
    private String balance;
    private String day_collected;
    /**
     * A string rather than a boolean, so any test on it has to compare text.
     */
    private String is_fees;
    private String category_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDay_collected() {
        return day_collected;
    }

    public void setDay_collected(String day_collected) {
        this.day_collected = day_collected;
    }

    public String getIs_fees() {
        return is_fees;
    }

    public void setIs_fees(String is_fees) {
        this.is_fees = is_fees;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
