/*
 * Holds the string constants shared by the PostgreSQL code: identifier keys and tag names, stream
 * names, connection parameters, the network-probe target and table names.
 */
package com.telvozo.postgresql.db;

public class PostgreUtils {

    /**
     * These values match the keenio_user_id and procaisse_licence_id column names used by the
     * model entities.
     */
    public static final String KEY_USER_KEEN = "keenio_user_id";
    public static final String KEY_LICENCE_ID = "procaisse_licence_id";

    public static final String STREAM_USERS = "users";
    public static final String STREAM_ORDERS = "orders";
    public static final String STREAM_PAYMENTS = "payments";
    public static final String STREAM_ORDER_ITEMS = "order_items";
    public static final String STREAM_ITEM_LINES = "item_lines";
    public static final String STREAM_CASHIERS = "cachiers";
    public static final String STREAM_OPTIONS = "options";
    public static final String STREAM_CATEGORIES = "categories";
    public static final String STREAM_OPTIONS_CATEGORIES = "options_categories";

    /**
     * Same text as the item_uuid column name of Option.
     */
    public static final String ITEM_TOKEN_UUID = "item_uuid";

    public static final String TAG_KEY_USER_KEEN = "tag_keenio_user_id";
    public static final String TAG_KEY_LICENCE_ID = "tag_procaisse_licence_id";
    public static final String TAG_KEY_ORDER_ID = "tag_order_id";
    public static final String TAG_TIMESTAMP = "tag_timestamp";

    // Params posgreQL Connection 
    // The host is the setting postgresql.host (-Dpostgresql.host=...).
    public static final String HOST_POSTGRESQL = System.getProperty("postgresql.host", "postgre.example");
    public static final String KEY_SPACE_POSTGRESQL = "procaisse";    // same as user
    public static final String USER_POSTGRESQL = "procaisse";
    // The password is the setting postgresql.password.
    public static final String PWD_USER_POSTGRESQL = System.getProperty("postgresql.password", "DB_PASSWORD_PLACEHOLDER");
    public static final String DRIVER_POSTGRESQL = "org.postgresql.Driver";
    /**
     * Built once, when the class is loaded, from whatever postgresql.host held at that time.
     * Changing the system property afterwards does not change the URL, and the database name is
     * fixed here.
     */
    public static final String URL_DB = "jdbc:postgresql://" + HOST_POSTGRESQL + "/database_test";

    /**
     * Where PostgreManager.isNetworkConnected() probes: the settings network.probe.host and
     * network.probe.port.
     */
    public static String HOST_NETWORK_PROBE = System.getProperty("network.probe.host", "www.google.com");
    /**
     * Integer.getInteger falls back to 80 both when the property is absent and when its value is
     * not a valid integer.
     */
    public static Integer PORT_NETWORK_PROBE = Integer.getInteger("network.probe.port", 80);

    /* TABLES */
    public static String TABLE_ZMOIS = "zmois";
    /**
     * The table-name fields, like the probe fields above, are not final, so any code can reassign
     * them at run time.
     */
    public static String TABLE_ZJOURS = "zjour";
    public static String TABLE_REELORDERS = "reelorders";
    public static String TABLE_ORDERS = "orders";
    public static String TABLE_CASHIERS = "cashiers";

}
