/*
 * Groups income items under a title and an amount; the amount is a string that is stored as given
 * and is not summed from the items.
 */
package com.gartaro.model;

import java.util.List;

public class IncomeGroupModel {

    private String title;
    private String amount;
    private List<IncomeChildModel> list;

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

    /**
     * Returns the list that was set, not a copy, and null if setList was never called.
     */
    public List<IncomeChildModel> getList() {
        return list;
    }

    public void setList(List<IncomeChildModel> list) {
        this.list = list;
    }
}
