/*
 * Holds one row of ticket_lines as immutable values, plus an options list that starts empty.
 * DataLogicItems reads a ticket's lines ordered by line_no. For each line it uses getLineNo() with
 * the ticket id to select the matching ticket_line_options rows, appends them through
 * getListSupplements(), and then adds the line to its TicketInfo.
 */
package com.telvozo.pos.ticket;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A ticket line, read from ticket_lines. The loader adds its options.
 */
public class TicketLineInfo {

    /**
     * Together with the ticket id, this is the key that selects this line's rows in
     * ticket_line_options.
     */
    private final int lineNo;
    private final int productID;
    private final String nameProduct;
    private final double multiply;
    private final double priceProduct;
    private final double valueProduct;
    private final double htAmount;
    private final double priceAfterDiscount;
    private final double taxRate;
    private final double tax;
    private final boolean menu;
    private final double valueDiscount;
    private final String labelDiscount;
    private final String type_discount;
    /**
     * Returned live by getListSupplements. The loader fills it, so it is empty for a line that has
     * no option rows.
     */
    private final List<OptionItemOrder> listSupplements = new ArrayList<>();

    /**
     * Reads the current row without moving the cursor. A NULL number reads as 0 and a NULL menu
     * flag as false. For example, a line without a discount reports valueDiscount 0.0, the same as
     * an explicit zero discount.
     */
    public TicketLineInfo(ResultSet rs) throws SQLException {
        lineNo = rs.getInt("line_no");
        productID = rs.getInt("product_id");
        nameProduct = rs.getString("name");
        multiply = rs.getDouble("multiply");
        priceProduct = rs.getDouble("price_product");
        valueProduct = rs.getDouble("value_product");
        htAmount = rs.getDouble("ht_amount");
        priceAfterDiscount = rs.getDouble("price_after_discount");
        taxRate = rs.getDouble("tax_rate");
        tax = rs.getDouble("tax");
        menu = rs.getBoolean("menu");
        valueDiscount = rs.getDouble("value_discount");
        labelDiscount = rs.getString("label_discount");
        type_discount = rs.getString("type_discount");
    }

    public int getLineNo() {
        return lineNo;
    }

    public int getProductID() {
        return productID;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public double getMultiply() {
        return multiply;
    }

    public double getPriceProduct() {
        return priceProduct;
    }

    public double getValueProduct() {
        return valueProduct;
    }

    public double getHtAmount() {
        return htAmount;
    }

    public double getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public double getTax() {
        return tax;
    }

    public boolean isMenu() {
        return menu;
    }

    public double getValueDiscount() {
        return valueDiscount;
    }

    public String getLabelDiscount() {
        return labelDiscount;
    }

    public String getType_discount() {
        return type_discount;
    }

    public List<OptionItemOrder> getListSupplements() {
        return listSupplements;
    }
}
