/*
 * Holds one row of ticket_line_options as immutable values, read once from a ResultSet.
 * DataLogicItems.fetchPostgreTicketNotSynchronized builds one per option row of a line and appends
 * it to that TicketLineInfo's supplement list.
 */
package com.telvozo.pos.ticket;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An option (supplement) chosen on a ticket line, read from ticket_line_options.
 */
public class OptionItemOrder {

    private final int supplement;
    private final String nameSupplement;
    private final int numberOption;
    private final int number_free;
    private final double price;

    /**
     * Reads only the row the cursor is on and never advances it. A missing column throws
     * SQLException, and a SQL NULL in a number column reads as 0.
     */
    public OptionItemOrder(ResultSet rs) throws SQLException {
        supplement = rs.getInt("option_id");
        nameSupplement = rs.getString("name");
        numberOption = rs.getInt("number_option");
        number_free = rs.getInt("number_free");
        price = rs.getDouble("price");
    }

    public int getSupplement() {
        return supplement;
    }

    public String getNameSupplement() {
        return nameSupplement;
    }

    public int getNumberOption() {
        return numberOption;
    }

    public int getNumber_free() {
        return number_free;
    }

    public double getPrice() {
        return price;
    }
}
