/*
 * Holds one pack's name, amount and point as unparsed strings set by PackList; an amount such as
 * "500" is shown and sent on exactly as text.
 */
package com.vallelor.vallambermat.Adapter;

/**
 * One points package offered for purchase.
 */
public class PackListAdapter {

    private String name;
    private String amount;
    private String point;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPoint() {
        return point;
    }
}
