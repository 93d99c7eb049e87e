package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.MarqueNFC;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads the till's company record from the local store.
 */
public class DataLogicSales {

    private final Connection m_conn;

    public DataLogicSales(Connection conn) {
        m_conn = conn;
    }

    /**
     * The company record kept in the till table, or null when the table holds no row.
     */
    public MarqueNFC loadMarqueNFC() throws BasicException {
        try (Statement statement = m_conn.createStatement();
             ResultSet rs = statement.executeQuery("SELECT siret FROM till")) {
            return rs.next() ? new MarqueNFC(rs.getString("siret")) : null;
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }
}
