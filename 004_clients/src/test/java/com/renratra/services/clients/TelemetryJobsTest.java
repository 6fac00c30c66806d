/*
 * Tests that telemetry measures reach a SOAP endpoint, run by StoringSoapStub, that writes each
 * request it receives to a file. One measure is sent by Main; others are sent through EvoTelemetry
 * before anything listens at the address. Each test points telemetry.ws.url at a free port and
 * then polls the file for the expected measure.
 */
package com.renratra.services.clients;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.services.clients.telemetry.EvoTelemetry;
import com.renratra.stubs.ws.StoringSoapStub;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TelemetryJobsTest {

    @TempDir
    File dir;

    /**
     * Binds port 0 and closes it at once to learn a free port. It also sets telemetry.ws.url,
     * which TelemetryService reads when it creates a port.
     */
    private static String freeAddress() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            String address = "http://127.0.0.1:" + s.getLocalPort() + "/telemetry";
            System.setProperty("telemetry.ws.url", address);
            return address;
        }
    }

    /**
     * Polls up to 150 times, 100 ms apart, so for about 15 seconds; a missing file reads as empty,
     * and the last content read is returned.
     */
    private static String waitFor(File store, String text) throws Exception {
        String content = "";
        for (int i = 0; i < 150 && !content.contains(text); i++) {
            Thread.sleep(100);
            content = store.exists() ? new String(Files.readAllBytes(store.toPath()), "UTF-8") : "";
        }
        return content;
    }

    @Test
    void mainDeliversItsMeasureToTheStandIn() throws Exception {
        File store = new File(dir, "telemetry.xml");
        Endpoint stub = StoringSoapStub.start(freeAddress(), store);
        try {
            Main.main(new String[0]);
            String stored = waitFor(store, "<variable>pdf</variable>");
            assertTrue(stored.contains("<project><name>CNO</name></project>"), stored);
            assertTrue(stored.contains("<variable>pdf</variable><value>54.05</value><tsMeasure>"), stored);
            assertTrue(stored.contains("<deploy><name>evo</name><version>1.0.0</version></deploy>"), stored);
        } finally {
            stub.stop();
        }
    }

    @Test
    void measuresWaitForTheServiceAndNeedAnActiveProject() throws Exception {
        String address = freeAddress();
        File store = new File(dir, "telemetry.xml");
        // The active project is static state in EvoTelemetry. Clearing it first means the first
        // measure has no project and must never be stored.
        EvoTelemetry.setActiveProject(null);
        EvoTelemetry.send("sem projecto", 1d);
        EvoTelemetry.setActiveProject("SHST");
        EvoTelemetry.send("pedidos", 3d);
        // Nothing listens yet, so no file may appear within 1.5 seconds. The checks after the stub
        // starts show that the measure sent meanwhile is still delivered.
        Thread.sleep(1500);
        assertFalse(store.exists());
        Endpoint stub = StoringSoapStub.start(address, store);
        try {
            String stored = waitFor(store, "<variable>pedidos</variable>");
            assertTrue(stored.contains("<project><name>SHST</name></project>"), stored);
            assertTrue(stored.contains("<variable>pedidos</variable><value>3.0</value>"), stored);
            assertFalse(stored.contains("sem projecto"), stored);
        } finally {
            stub.stop();
        }
    }
}
