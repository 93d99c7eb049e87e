/*
 * Exercises PostgreManager's sending of tickets, cancellations and day and month closures from the
 * local MariaDB store into the two PostgreSQL databases. openStores opens one shared local
 * connection, installs on AppLocal the item and sales data objects that the manager reads through,
 * and takes the manager singleton. Both stores are reset before every test, so no test sees
 * another's rows. Tests run the sync methods, some of them twice to show nothing is sent again,
 * then compare PostgreSQL rows and the local sync flags.
 */
package com.telvozo.postgresql.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvozo.Stores;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;

import fr.brivevio.norm.beans.GrandTotalPeriode;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs PostgreManager on the local store of sample_till.sql, against the PostgreSQL databases of
 * setup-databases.sh (the build points the settings at localhost).
 */
public class PostgreManagerTest {

    /**
     * One shared connection for every test, reset before each test and never closed here.
     */
    private static Connection local;
    private static PostgreManager manager;

    @BeforeClass
    public static void openStores() throws Exception {
        local = Stores.openLocal();
        // Filled here too, so the store holds sample data before the data objects and the manager
        // are built.
        Stores.reset(local);
        AppLocal.dlItems = new DataLogicItems(local);
        AppLocal.dlSales = new DataLogicSales(local);
        manager = PostgreManager.getInstance();
    }

    @Before
    public void fillLocalStore() throws Exception {
        Stores.reset(local);
    }

    @Test
    public void sendsPaidOrdersAndCancellationsOnce() throws Exception {
        manager.doSynchronizePostgreData();
        // The second call must add nothing: every count below is that of a single pass.
        manager.doSynchronizePostgreData();

        assertEquals(Arrays.asList("T1", "T2"), Stores.column("database_test", "SELECT order_id FROM orders ORDER BY order_id"));
        // sent_from follows the ticket's source: T1 comes from the till, T2 online.
        assertEquals(Arrays.asList("caisse", "online"), Stores.column("database_test", "SELECT sent_from FROM orders ORDER BY order_id"));
        assertEquals(2, Stores.count("database_test", "cashiers"));
        assertEquals(3, Stores.count("database_test", "payments"));
        assertEquals(4, Stores.count("database_test", "order_items"));
        // T1's two lines in category 5 make one row; its line without category falls under 0.
        assertEquals(Arrays.asList("T1 0 1 2", "T1 5 3 10.5", "T2 5 1 6"), Stores.column("database_test",
                "SELECT order_id || ' ' || category_id || ' ' || quantity || ' ' || amount FROM categories ORDER BY 1"));
        // Option 12 is unknown to the store: no row. A price of 3.0 for 3 with 1 free is 1.5 each.
        assertEquals(Arrays.asList("10 20 1.5 6", "11 0 0.5 1"), Stores.column("database_test",
                "SELECT option_id || ' ' || option_category_id || ' ' || price || ' ' || amount_total FROM options ORDER BY 1"));
        assertEquals(Arrays.asList("Sauces"), Stores.column("database_test", "SELECT category_name FROM options_categories"));
        assertEquals(Arrays.asList("T3 9.9 7"), Stores.column("database_test",
                "SELECT order_id || ' ' || amount || ' ' || procaisse_licence_id FROM annulations"));
        assertEquals(Arrays.asList("T1 1 0", "T2 1 0", "T3 0 1"), Stores.column(local,
                "SELECT CONCAT_WS(' ', id, postgre_synchronized, cancel_synchronized) FROM tickets ORDER BY id"));
    }

    @Test
    public void ticketsWithoutPaidDateAndAllFreeOptionsAreSent() throws Exception {
        try (Statement statement = local.createStatement()) {
            statement.executeUpdate("UPDATE tickets SET date_paid = NULL WHERE id IN ('T1', 'T3')");
            // With number_free equal to number_option no unit is paid for, and the sent price must
            // be 0.0.
            statement.executeUpdate("UPDATE ticket_line_options SET number_free = number_option WHERE option_id = 11");
        }

        manager.doSynchronizePostgreData();

        // Without a paid date, the ticket date stands for it.
        assertEquals(Arrays.asList("T1 2026-12-16 12:00:00", "T2 2026-12-16 13:01:00"), Stores.column("database_test",
                "SELECT order_id || ' ' || paid_at FROM orders ORDER BY order_id"));
        // The price column is read back as a Double, hence 0.0.
        assertEquals(Arrays.asList(0.0), Stores.column("database_test", "SELECT price FROM options WHERE option_id = 11"));
        assertEquals(Arrays.asList("T3 2026-12-16 14:00:00"), Stores.column("database_test",
                "SELECT order_id || ' ' || paid_at FROM annulations"));
    }

    @Test
    public void sendsDayAndMonthClosuresOnce() throws Exception {
        // Two passes of both periods; each closure must still appear once and be flagged
        // is_synchronized = 1.
        for (int pass = 0; pass < 2; pass++) {
            manager.SendDataToPostgree(GrandTotalPeriode.TYPE_JOUR, PostgreUtils.TABLE_ZJOURS);
            manager.SendDataToPostgree(GrandTotalPeriode.TYPE_MOIS, PostgreUtils.TABLE_ZMOIS);
        }

        assertEquals(Arrays.asList("Z-J-20261216 Jour 16/12/2026 16/12/2026 18.5 16.81 12345678900011 keen-42"), Stores.column("procaisse",
                "SELECT concat_ws(' ', id, typePeriode, displayTypePeriode, timestampGDH, cumul, tva_10_ht, siret, keenio) FROM zjour"));
        assertEquals(Arrays.asList("Z-M-202611 Mois novembre 2026 900.0"), Stores.column("procaisse",
                "SELECT concat_ws(' ', id, typePeriode, displayTypePeriode, cumul) FROM zmois"));
        assertEquals(Arrays.asList("Z-J-20261216 1", "Z-M-202611 1"), Stores.column(local,
                "SELECT CONCAT_WS(' ', id, is_synchronized) FROM closures ORDER BY id"));
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once gives a port with nothing listening, so
        // the network probe fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The probe port is a static field that the other tests also use, so it is restored in
        // finally.
        Integer probePort = PostgreUtils.PORT_NETWORK_PROBE;
        PostgreUtils.PORT_NETWORK_PROBE = closedPort;
        try {
            manager.doSynchronizePostgreData();
            manager.SendDataToPostgree(GrandTotalPeriode.TYPE_JOUR, PostgreUtils.TABLE_ZJOURS);
        } finally {
            PostgreUtils.PORT_NETWORK_PROBE = probePort;
        }

        // Offline, no row reaches PostgreSQL and no local flag is set.
        for (String table : new String[]{"orders", "annulations", "order_items"}) {
            assertEquals(table, 0, Stores.count("database_test", table));
        }
        assertEquals(0, Stores.count("procaisse", "zjour"));
        assertEquals(Arrays.asList("T1 0 0", "T2 0 0", "T3 0 0"), Stores.column(local,
                "SELECT CONCAT_WS(' ', id, postgre_synchronized, cancel_synchronized) FROM tickets ORDER BY id"));
    }

    @Test
    public void cancellationWaitsForALicence() throws Exception {
        try (Statement statement = local.createStatement()) {
            // A cancellation carries the till's licence id as procaisse_licence_id; with none, T3
            // must stay unsent and unflagged.
            statement.executeUpdate("UPDATE till SET licence_id = NULL");
        }

        manager.doSynchronizePostgreData();

        assertEquals(0, Stores.count("database_test", "annulations"));
        assertEquals(Arrays.asList("T3"), Stores.column(local, "SELECT id FROM tickets WHERE cancelled = TRUE AND cancel_synchronized = FALSE"));
    }

    @Test
    public void unreachableDatabaseGivesNoConnection() {
        // connect_to_db returns null rather than throwing when the database cannot be reached.
        assertNull(new DbConnection().connect_to_db("no_such_database", "procaisse", "<POSTGRE_PASSWORD>"));
    }
}
