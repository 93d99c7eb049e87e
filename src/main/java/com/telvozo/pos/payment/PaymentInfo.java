package com.telvozo.pos.payment;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One payment of a ticket, read from the local store's payments table.
 */
public class PaymentInfo {

    private final String name;
    private final double total;

    public PaymentInfo(ResultSet rs) throws SQLException {
        name = rs.getString("name");
        total = rs.getDouble("total");
    }

    public String getName() {
        return name;
    }

    public double getTotal() {
        return total;
    }
}
