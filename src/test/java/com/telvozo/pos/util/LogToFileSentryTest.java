/*
 * Checks that a severe log entry both reaches Sentry and is written to the XML log file. A local
 * HTTP server on a free port receives whatever Sentry sends, and the sentry.dsn property points at
 * it before LogToFile loads. After the log call, the test flushes Sentry, stops the server and
 * searches the captured requests and the file for the exception message.
 */
package com.telvozo.pos.util;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import io.sentry.Sentry;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

public class LogToFileSentryTest {

    @Test
    public void severeLogReachesTheSentryListener() throws Exception {
        StringBuffer received = new StringBuffer();
        // Port 0 lets the system choose a free port, which is read back for the DSN.
        HttpServer listener = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        listener.createContext("/", exchange -> {
            InputStream body = exchange.getRequestBody();
            // Sentry may gzip envelope bodies; they are decompressed so the message text can be
            // found.
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            received.append(exchange.getRequestURI()).append(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        listener.start();
        // Sentry's own setting, read when LogToFile first loads.
        System.setProperty("sentry.dsn", "http://key@localhost:" + listener.getAddress().getPort() + "/1");
        File log = new File(Files.createTempDirectory("procaisse-properties").toFile(), "procaisse_log.xml");
        LogToFile.logFile = log.getPath();

        LogToFile.log(LogToFile.LEVEL_SEVERE, null, new IllegalStateException("caisse bloquee"));
        // Sending is asynchronous, so this waits up to 10 seconds for queued events before the
        // server stops.
        Sentry.flush(10000);
        listener.stop(0);

        assertTrue(received.toString(), received.indexOf("/api/1/envelope/") >= 0 && received.indexOf("caisse bloquee") > 0);
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("caisse bloquee"));
    }
}
