/*
 * Test helper that opens JDBC connections to the local MariaDB store and to the two PostgreSQL
 * databases on localhost, puts them back into a known state, and reads query results for
 * assertions. reset runs the sample SQL script on the caller's local connection and then deletes
 * the rows of every public table in both PostgreSQL databases, keeping the tables. The column and
 * count overloads that take a database name open a short-lived connection for each call.
 */
package com.telvozo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The stores that setup-databases.sh made: the local MariaDB store and the two PostgreSQL
 * databases.
 */
public class Stores {

    public static Connection openLocal() throws SQLException {
        // allowMultiQueries=true lets reset send the whole sample_till.sql script in a single
        // execute call.
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/procaisse_local?allowMultiQueries=true",
                "procaisse", "procaisse");
    }

    /**
     * Loads sample_till.sql into the local store and empties every table of both PostgreSQL
     * databases.
     */
    public static void reset(Connection local) throws Exception {
        try (Statement statement = local.createStatement()) {
            // The script path is relative to the working directory, so tests must run from the
            // project root.
            statement.execute(new String(Files.readAllBytes(Paths.get("src/test/resources/sample_till.sql")), StandardCharsets.UTF_8));
        }
        for (String db : new String[]{"procaisse", "database_test"}) {
            try (Connection conn = openPostgre(db); Statement statement = conn.createStatement()) {
                for (Object table : column(conn, "SELECT tablename FROM pg_tables WHERE schemaname = 'public'")) {
                    // DELETE empties each table but keeps its structure.
                    statement.executeUpdate("DELETE FROM " + table);
                }
            }
        }
    }

    /**
     * The first column of every row that the query returns.
     */
    public static List<Object> column(Connection conn, String sql) throws SQLException {
        try (Statement statement = conn.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            List<Object> values = new ArrayList<>();
            while (rs.next()) {
                values.add(rs.getObject(1));
            }
            return values;
        }
    }

    public static List<Object> column(String db, String sql) throws SQLException {
        try (Connection conn = openPostgre(db)) {
            return column(conn, sql);
        }
    }

    public static long count(String db, String table) throws SQLException {
        // PostgreSQL returns count(*) as bigint, which the JDBC driver gives back as a Long, so
        // the cast holds.
        return (Long) column(db, "SELECT count(*) FROM " + table).get(0);
    }

    private static Connection openPostgre(String db) throws SQLException {
        // Connects on the default port as user procaisse with an empty password.
        return DriverManager.getConnection("jdbc:postgresql://localhost/" + db, "procaisse", "");
    }
}
