/*
 * Holds one row of the local tickets table as immutable values, plus two lists that start empty.
 * DataLogicItems builds it from a ResultSet, then fills getLines() with TicketLineInfo rows
 * ordered by line_no, each already carrying its options, and fills getPayments() with PaymentInfo
 * rows. CancledloadOrder stops after the row, so its tickets keep both lists empty. The getters
 * return the live lists, which is how the loader attaches the children.
 */
package com.telvozo.pos.ticket;

import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.payment.PaymentInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A paid or cancelled ticket, read from the local store's tickets table. The loader adds its
 * lines and payments.
 */
public class TicketInfo {

    private final String id;
    private final String type;
    private final AppUser user;
    private final String ordered_from;
    private final String sent_from;
    private final double discount;
    private final String label_discount;
    private final String typeDiscount;
    private final double total;
    private final double realTotal;
    private final double totalOrder;
    private final Date m_dDate;
    private final Date datePaid;
    /**
     * The reference is final but the content is not; the list stays empty until the loader adds to
     * it.
     */
    private final List<TicketLineInfo> lines = new ArrayList<>();
    private final List<PaymentInfo> payments = new ArrayList<>();

    /**
     * Reads only the current row and never moves the cursor, so the query loop can call it once
     * per row. The user gets its id and name from the ticket row and a null role. NULL amounts
     * read as 0.0, so a missing discount and a zero discount look the same here. NULL timestamps
     * stay null.
     */
    public TicketInfo(ResultSet rs) throws SQLException {
        id = rs.getString("id");
        type = rs.getString("type");
        user = new AppUser(rs.getString("user_id"), rs.getString("user_name"), null);
        ordered_from = rs.getString("ordered_from");
        sent_from = rs.getString("sent_from");
        discount = rs.getDouble("discount");
        label_discount = rs.getString("label_discount");
        typeDiscount = rs.getString("type_discount");
        total = rs.getDouble("total");
        realTotal = rs.getDouble("real_total");
        totalOrder = rs.getDouble("total_order");
        m_dDate = rs.getTimestamp("date_ticket");
        datePaid = rs.getTimestamp("date_paid");
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public AppUser getUser() {
        return user;
    }

    public String getOrdered_from() {
        return ordered_from;
    }

    public String getSent_from() {
        return sent_from;
    }

    public double getDiscount() {
        return discount;
    }

    public String getLabel_discount() {
        return label_discount;
    }

    public String getTypeDiscount() {
        return typeDiscount;
    }

    public double getTotal() {
        return total;
    }

    public double getRealTotal() {
        return realTotal;
    }

    public double getTotalOrder() {
        return totalOrder;
    }

    public Date getM_dDate() {
        return m_dDate;
    }

    public Date getDatePaid() {
        return datePaid;
    }

    public List<TicketLineInfo> getLines() {
        return lines;
    }

    public List<PaymentInfo> getPayments() {
        return payments;
    }
}
