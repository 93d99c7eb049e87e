package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.util.LogToFile;

/**
 * The till's shared state: its local store and its settings. Settings are JVM system properties
 * (-Dname=value), read once when this class loads.
 */
public class AppLocal {

    public static DataLogicItems dlItems;
    public static DataLogicSales dlSales;

    /**
     * Raised when a store cannot be reached.
     */
    public static boolean ERROR_MYSQL = false;

    /**
     * "Caisse" on a till; any other mode is a kiosk.
     */
    public static String modeCaisse = System.getProperty("mode.caisse", "Caisse");
    public static String FRANCHISE_ID = System.getProperty("franchise.id");
    public static boolean IS_APP_PORTABLE = Boolean.getBoolean("app.portable");

    /**
     * The user logged in on the till, if any.
     */
    public static AppUser user;
    public static String TEAMVIEWER_ID;

    /**
     * The licence id that the till's activation stored in the local store, or -1 when it holds
     * none or cannot be read.
     */
    public static long getLicenceId() {
        if (dlItems != null) {
            try {
                return dlItems.getLicenceId();
            } catch (BasicException ex) {
                LogToFile.log(LogToFile.LEVEL_SEVERE, null, ex);
            }
        }
        return -1;
    }
}
