/*
 * Checks that LogToFile, with no Sentry DSN set, appends each logged record once to the XML file
 * named by logFile and does not create a rotated file.
 */
package com.telvozo.pos.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class LogToFileTest {

    @Test
    public void severeLogWritesTheXmlFileWithoutSentry() throws Exception {
        File log = new File(Files.createTempDirectory("procaisse-properties").toFile(), "procaisse_log.xml");
        LogToFile.logFile = log.getPath();

        LogToFile.log(LogToFile.LEVEL_SEVERE, null, new IllegalStateException("caisse bloquee"));
        LogToFile.log(LogToFile.LEVEL_WARNING, "ticket refuse", null);

        String xml = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<level>SEVERE</level>") && xml.contains("caisse bloquee"));
        // One handler per process: each record once, in the one file.
        assertEquals(xml, 2, xml.split("<record>", -1).length - 1);
        assertTrue(xml, xml.contains("ticket refuse"));
        // A ".1" file would mean that a second handler or a rotation had taken place.
        assertFalse(new File(log.getPath() + ".1").exists());
    }
}
