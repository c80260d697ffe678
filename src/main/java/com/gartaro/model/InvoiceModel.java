/*
 * Holds one invoice line: category, amount, discount, fine, paid, total, paid_date and
 * due_pending, all as strings. Nothing here does the arithmetic, so total is stored as given
 * rather than worked out from amount, discount and fine, and due_pending is likewise not derived
 * from total and paid.
 */
package com.gartaro.model;

public class InvoiceModel {

    private String category;
    private String amount;
    private String discount;
    private String fine;
    private String paid;
    private String total;
    private String paid_date;
    private String due_pending;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPaid_date() {
        return paid_date;
    }

    public void setPaid_date(String paid_date) {
        this.paid_date = paid_date;
    }

    public String getDue_pending() {
        return due_pending;
    }

    public void setDue_pending(String due_pending) {
        this.due_pending = due_pending;
    }
}
