/*
 * Lazily builds one shared Hibernate SessionFactory for the PostgreSQL database and opens sessions
 * from it. init() takes the URL, user and password from PostgreUtils, loads
 * hibernate-postgresql.cfg.xml, registers the eight annotated entity classes, then applies the
 * connection settings on top of the file's values. getSession() runs init() only while the static
 * factory is still null, so a failed build is tried again on the next call.
 */
package com.telvozo.postgresql.db;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.postgresql.model.Annulation;
import com.telvozo.postgresql.model.Cashier;
import com.telvozo.postgresql.model.Category;
import com.telvozo.postgresql.model.Option;
import com.telvozo.postgresql.model.OptionCategory;
import com.telvozo.postgresql.model.Order;
import com.telvozo.postgresql.model.OrderItem;
import com.telvozo.postgresql.model.Payment;

import java.util.Map;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateHelper {

    /**
     * Null until a build succeeds, and it stays null after a failed build; that is what makes
     * getSession() call init() again.
     */
    public static SessionFactory sessionPostgreFactory;
    public final static String DB_URL_PROPERTY = "hibernate.connection.url";
    public final static String PROPERTY_HC_DB_USER = "hibernate.connection.username";
    public final static String PROPERTY_HC_DB_PASSWORD = "hibernate.connection.password";
    private static Properties properties;

    public static void init() {
        properties = new Properties();

        properties.setProperty(DB_URL_PROPERTY, PostgreUtils.URL_DB);
        properties.setProperty(PROPERTY_HC_DB_USER, PostgreUtils.USER_POSTGRESQL);
        properties.setProperty(PROPERTY_HC_DB_PASSWORD, PostgreUtils.PWD_USER_POSTGRESQL);
        Configuration config = new Configuration();
        config = config.configure("hibernate-postgresql.cfg.xml");
        config.addAnnotatedClass(Order.class);
        config.addAnnotatedClass(Cashier.class);
        config.addAnnotatedClass(Annulation.class);
        config.addAnnotatedClass(Category.class);
        config.addAnnotatedClass(Option.class);
        config.addAnnotatedClass(OptionCategory.class);
        config.addAnnotatedClass(OrderItem.class);
        config.addAnnotatedClass(Payment.class);

        // Runs after configure(), so these three settings replace any of the same name read from
        // the XML file. The String casts hold because only setProperty calls with String arguments
        // fill this map.
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            config.setProperty(key, value);
        }
        try {
            sessionPostgreFactory = config.buildSessionFactory();
        } catch (HibernateException e) {
            // The exception is not rethrown. The error flag is raised, the cause is logged, and
            // the factory is left null for getSession() to detect.
            AppLocal.ERROR_MYSQL = true;
            LogToFile.log(LogToFile.LEVEL_SEVERE, e.getMessage(), e);
        }
    }

    public static Session getSession() throws HibernateException {

        if (sessionPostgreFactory == null) {
            init();
        }
        // Callers get null rather than an exception when the factory could not be built. Each call
        // opens a fresh session, which the caller then owns and must close.
        return (sessionPostgreFactory != null) ? sessionPostgreFactory.openSession() : null;
    }
}
