package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import fr.brivevio.norm.beans.GrandTotalPeriode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads from the till's local store what is to be sent to PostgreSQL, and sets the sent flags.
 */
public class DataLogicItems {

    private interface RowReader<T> {
        T read(ResultSet rs) throws SQLException;
    }

    private final Connection m_conn;

    public DataLogicItems(Connection conn) {
        m_conn = conn;
    }

    public String getUserKeenIo() throws BasicException {
        List<String> ids = query("SELECT keenio_user_id FROM till", rs -> rs.getString(1));
        return ids.isEmpty() ? null : ids.get(0);
    }

    /**
     * The licence id stored by the till's activation, or -1 when there is none.
     */
    public long getLicenceId() throws BasicException {
        List<Long> ids = query("SELECT licence_id FROM till WHERE licence_id IS NOT NULL", rs -> rs.getLong(1));
        return ids.isEmpty() ? -1 : ids.get(0);
    }

    /**
     * Ids of the paid tickets not sent yet, oldest payment first, at most limit of them.
     */
    public List<String> loadPostgreOrderIdsNotSynchronized(int limit) throws BasicException {
        return query("SELECT id FROM tickets WHERE cancelled = FALSE AND postgre_synchronized = FALSE"
                + " ORDER BY date_paid LIMIT ?", rs -> rs.getString(1), limit);
    }

    /**
     * The ticket with its lines, their options, and its payments, when its sent flag is not
     * synchronizedFlag; else null.
     */
    public TicketInfo fetchPostgreTicketNotSynchronized(String id, boolean synchronizedFlag) throws BasicException {
        List<TicketInfo> tickets = query("SELECT * FROM tickets WHERE id = ? AND postgre_synchronized <> ?",
                TicketInfo::new, id, synchronizedFlag);
        if (tickets.isEmpty()) {
            return null;
        }
        TicketInfo ticket = tickets.get(0);
        for (TicketLineInfo line : query("SELECT * FROM ticket_lines WHERE ticket_id = ? ORDER BY line_no", TicketLineInfo::new, id)) {
            line.getListSupplements().addAll(query("SELECT * FROM ticket_line_options WHERE ticket_id = ? AND line_no = ?",
                    OptionItemOrder::new, id, line.getLineNo()));
            ticket.getLines().add(line);
        }
        ticket.getPayments().addAll(query("SELECT * FROM payments WHERE ticket_id = ?", PaymentInfo::new, id));
        return ticket;
    }

    public void setPostgreTicketSynchronized(String id, boolean flag) throws BasicException {
        update("UPDATE tickets SET postgre_synchronized = ? WHERE id = ?", flag, id);
    }

    /**
     * The cancelled tickets whose cancellation is not sent yet, without their lines.
     */
    public List<TicketInfo> CancledloadOrder() throws BasicException {
        return query("SELECT * FROM tickets WHERE cancelled = TRUE AND cancel_synchronized = FALSE", TicketInfo::new);
    }

    public void setCancledTicketSynchronized(String id, boolean flag) throws BasicException {
        update("UPDATE tickets SET cancel_synchronized = ? WHERE id = ?", flag, id);
    }

    /**
     * The closures of that type (GrandTotalPeriode.TYPE_JOUR or TYPE_MOIS) not sent yet.
     */
    public List<GrandTotalPeriode> loadGrandTotalPeriod(String type) throws BasicException {
        return query("SELECT * FROM closures WHERE type_periode = ? AND is_synchronized = FALSE"
                + " ORDER BY timestamp_gdh", GrandTotalPeriode::new, type);
    }

    public void updateIsSynchronisedCloture(String id) throws BasicException {
        update("UPDATE closures SET is_synchronized = TRUE WHERE id = ?", id);
    }

    /**
     * The product's price_buy (Double), category_id (Integer) and category_name, those that are
     * set; null when there is no such product.
     */
    public Map<String, Object> getItemInfoById(int productId) throws BasicException {
        List<Map<String, Object>> rows = query("SELECT price_buy, category_id, category_name FROM products WHERE id = ?",
                DataLogicItems::readInfo, productId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The option's category_id (Integer) and category_name, those that are set; null when there
     * is no such option.
     */
    public Map<String, Object> getOptionInfoById(int optionId) throws BasicException {
        List<Map<String, Object>> rows = query("SELECT category_id, category_name FROM supplements WHERE id = ?",
                DataLogicItems::readInfo, optionId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, Object> readInfo(ResultSet rs) throws SQLException {
        Map<String, Object> info = new HashMap<>();
        ResultSetMetaData columns = rs.getMetaData();
        for (int i = 1; i <= columns.getColumnCount(); i++) {
            if (rs.getObject(i) != null) {
                info.put(columns.getColumnLabel(i), rs.getObject(i));
            }
        }
        return info;
    }

    private <T> List<T> query(String sql, RowReader<T> reader, Object... params) throws BasicException {
        try (PreparedStatement statement = prepare(sql, params);
             ResultSet rs = statement.executeQuery()) {
            List<T> rows = new ArrayList<>();
            while (rs.next()) {
                rows.add(reader.read(rs));
            }
            return rows;
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }

    private void update(String sql, Object... params) throws BasicException {
        try (PreparedStatement statement = prepare(sql, params)) {
            statement.executeUpdate();
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement statement = m_conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }
}
