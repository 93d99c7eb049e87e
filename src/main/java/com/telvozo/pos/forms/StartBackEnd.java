package com.telvozo.pos.forms;

import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.postgresql.db.PostgreManager;
import com.telvozo.postgresql.db.PostgreUtils;

import fr.brivevio.norm.beans.GrandTotalPeriode;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Sends what the till's local store holds and PostgreSQL lacks: the paid orders, the cancelled
 * tickets, then the day and month closures. Then it ends.
 */
public class StartBackEnd {

    public static void main(String[] args) throws Exception {
        // The settings are JVM system properties; AppLocal and PostgreUtils read theirs.
        String url = System.getProperty("local.db.url", "jdbc:mariadb://localhost:3306/procaisse_local");
        String user = System.getProperty("local.db.user", "procaisse");
        String password = System.getProperty("local.db.password", "procaisse");

        try (Connection local = DriverManager.getConnection(url, user, password)) {
            AppLocal.dlItems = new DataLogicItems(local);
            AppLocal.dlSales = new DataLogicSales(local);
            new File(LogToFile.logFile).getParentFile().mkdirs();

            PostgreManager manager = PostgreManager.getInstance();
            manager.doSynchronizePostgreData();
            manager.SendDataToPostgree(GrandTotalPeriode.TYPE_JOUR, PostgreUtils.TABLE_ZJOURS);
            manager.SendDataToPostgree(GrandTotalPeriode.TYPE_MOIS, PostgreUtils.TABLE_ZMOIS);
        }
    }
}
