package com.telvozo.postgresql.db;

import com.telvozo.pos.util.LogToFile;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens JDBC connections to the PostgreSQL server at PostgreUtils.HOST_POSTGRESQL.
 */
public class DbConnection {

    /**
     * Returns null when the database cannot be reached; the failure is logged.
     */
    public Connection connect_to_db(String dbname, String user, String password) {
        try {
            return DriverManager.getConnection("jdbc:postgresql://" + PostgreUtils.HOST_POSTGRESQL + "/" + dbname, user, password);
        } catch (Exception ex) {
            LogToFile.log(LogToFile.LEVEL_SEVERE, ex.getMessage(), ex);
            return null;
        }
    }
}
