package fr.brivevio.procaisse.log;

import io.sentry.Sentry;

/**
 * Sends exceptions to Sentry. The DSN comes from Sentry's own setting: the environment variable
 * SENTRY_DSN, or the system property sentry.dsn. With none set, nothing is sent.
 */
public class SentryLogger {

    private static SentryLogger m_instance;

    private SentryLogger() {
        try {
            Sentry.init();
        } catch (IllegalArgumentException ex) {
            // Sentry refuses to start without a DSN; it then stays disabled.
            System.out.println("++++++++++++ Sentry disabled : " + ex.getMessage());
        }
    }

    public static SentryLogger getInstance() {
        if (m_instance == null) {
            m_instance = new SentryLogger();
        }
        return m_instance;
    }

    public void log(Exception ex) {
        Sentry.captureException(ex);
    }
}
