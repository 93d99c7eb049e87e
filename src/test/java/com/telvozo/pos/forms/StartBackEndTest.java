/*
 * End-to-end test that launches StartBackEnd as its own JVM and checks what it moved from the
 * local MariaDB store into the PostgreSQL databases. Each test resets the stores, runs the process
 * and then compares rows on both sides. The first test runs it twice, to show that a second run
 * adds nothing. The second points it at an unreachable host, so every sync flag stays at 0.
 */
package com.telvozo.pos.forms;

import static org.junit.Assert.assertEquals;

import com.telvozo.Stores;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StartBackEndTest {

    /**
     * Starts the program as its own process, with the settings the README gives and that
     * PostgreSQL host.
     */
    private static void start(String postgresqlHost) throws Exception {
        // Reuses the running JVM's java binary and class path so the child loads the same classes,
        // and appends its output and errors to target/start-backend.log.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Dpostgresql.host=" + postgresqlHost,
                "-Dnetwork.probe.host=localhost", "-Dnetwork.probe.port=5432", StartBackEnd.class.getName())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/start-backend.log")))
                .start();
        // waitFor returns false if the process is still running after two minutes, which fails the
        // test instead of hanging it.
        assertEquals(true, process.waitFor(2, TimeUnit.MINUTES));
        assertEquals(0, process.exitValue());
    }

    @Test
    public void sendsTheLocalStoreOnceAndEnds() throws Exception {
        try (Connection local = Stores.openLocal()) {
            Stores.reset(local);

            start("localhost");
            // Second run: the counts below are still those of one run, so already sent tickets and
            // closures are not sent again.
            start("localhost");

            assertEquals(Arrays.asList("T1", "T2"), Stores.column("database_test", "SELECT order_id FROM orders ORDER BY order_id"));
            assertEquals(3, Stores.count("database_test", "payments"));
            assertEquals(Arrays.asList("T3"), Stores.column("database_test", "SELECT order_id FROM annulations"));
            assertEquals(Arrays.asList("Z-J-20261216"), Stores.column("procaisse", "SELECT id FROM zjour"));
            assertEquals(Arrays.asList("Z-M-202611"), Stores.column("procaisse", "SELECT id FROM zmois"));
            // Each row reads "id postgre_synchronized cancel_synchronized"; T3 is sent only as a
            // cancellation.
            assertEquals(Arrays.asList("T1 1 0", "T2 1 0", "T3 0 1"), Stores.column(local,
                    "SELECT CONCAT_WS(' ', id, postgre_synchronized, cancel_synchronized) FROM tickets ORDER BY id"));
        }
    }

    @Test
    public void unreachableDatabaseLeavesAllToSend() throws Exception {
        try (Connection local = Stores.openLocal()) {
            Stores.reset(local);

            // Port 1 gives no PostgreSQL server, so tickets and closures must all keep their flags
            // at 0.
            start("localhost:1");

            assertEquals(Arrays.asList("T1 0 0", "T2 0 0", "T3 0 0"), Stores.column(local,
                    "SELECT CONCAT_WS(' ', id, postgre_synchronized, cancel_synchronized) FROM tickets ORDER BY id"));
            assertEquals(Arrays.asList("Z-J-20261216 0", "Z-M-202611 0"), Stores.column(local,
                    "SELECT CONCAT_WS(' ', id, is_synchronized) FROM closures ORDER BY id"));
        }
    }
}
