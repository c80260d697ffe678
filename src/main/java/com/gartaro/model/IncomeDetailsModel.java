/*
 * Holds one class's collection row with the class name, amount, paid, balance and day_collected,
 * all as strings. No figure is computed from the others, so balance is stored exactly as given. An
 * unset field reads back as null.
 */
package com.gartaro.model;

public class IncomeDetailsModel {

    private String class_name;
    private String amount;
    private String paid;
    private String balance;
    private String day_collected;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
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
}
