/*
 * Tests that a logged exception reaches the logger web service as a SOAP request that
 * StoringSoapStub writes to a file. A second test checks that when nothing listens at the service
 * address, the entry is mailed to a local GreenMail server and still reaches the service once the
 * stub starts. Before each test a fresh GreenMail server is started and the system properties
 * smtp.host, smtp.port and logger.ws.url are pointed at it and at a free port. The tests then poll
 * the stored file instead of waiting on the logger.
 */
package com.renratra.services.clients;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.renratra.services.clients.logger.WSLogger1;
import com.renratra.stubs.ws.StoringSoapStub;
import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.system.SystemInfoUtils;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerJobsTest {

    @TempDir
    File dir;
    private GreenMail smtp;

    @BeforeEach
    void startSmtp() throws Exception {
        // Port 0 leaves the choice of a free port to the socket, which is why the port is read
        // back from the running server once it has started.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // Mail is accepted without checking a login, so whatever SMTP credentials the code under
        // test uses are not rejected.
        smtp.getManagers().getUserManager().setAuthRequired(false);
        smtp.start();
        // System properties are JVM-wide, so these values stay in force for any later test in the
        // same JVM until the next run of this method overwrites them.
        System.setProperty("smtp.host", "127.0.0.1");
        System.setProperty("smtp.port", "" + smtp.getSmtp().getPort());
        // The socket is bound only to learn a free port and is closed at once, so logger.ws.url
        // names a port with no listener until a test starts the stub there.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("logger.ws.url", "http://127.0.0.1:" + s.getLocalPort() + "/logger");
        }
    }

    @AfterEach
    void stopSmtp() {
        smtp.stop();
    }

    /**
     * Polls up to 200 times, 100 ms apart, so for about 20 seconds; a missing file reads as empty.
     * It returns the last content read even if it lacks the text, which is why callers still
     * assert and pass the content as the failure message.
     */
    private static String waitFor(File store, String text) throws Exception {
        String content = "";
        for (int i = 0; i < 200 && !content.contains(text); i++) {
            Thread.sleep(100);
            content = store.exists() ? new String(Files.readAllBytes(store.toPath()), "UTF-8") : "";
        }
        return content;
    }

    /**
     * Counts the received mails, across every mailbox, whose whole raw text contains the given
     * text.
     */
    private int mailsAbout(String text) {
        int n = 0;
        for (MimeMessage mail : smtp.getReceivedMessages()) {
            n += GreenMailUtil.getWholeMessage(mail).contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    void mainSendsItsEntryToTheStandIn() throws Exception {
        File store = new File(dir, "logger.xml");
        Endpoint stub = StoringSoapStub.start(System.getProperty("logger.ws.url"), store);
        try {
            Main.main(new String[0]);
            // The file is polled rather than read once, since the request may be written after
            // main returns.
            String stored = waitFor(store, "teste log ex");
            // Each check matches an exact run of adjacent elements, so a change in element order
            // or added whitespace in the serialized request fails it.
            assertTrue(stored.contains("<computerName>" + SystemInfoUtils.getComputerName() + "</computerName>"), stored);
            assertTrue(stored.contains("<level>SEVERE</level><log>teste log ex</log><throwable>java.lang.Exception: teste log ex"), stored);
            assertTrue(stored.contains("<project><project>CNO</project><projectName>CNO</projectName><projectVersion>1</projectVersion></project>"), stored);
            assertTrue(stored.contains("<softwareName>CNO</softwareName><softwareVersion>TESTE</softwareVersion>"), stored);
        } finally {
            stub.stop();
        }
    }

    @Test
    void anUnreachableServiceMailsTheEntryAndDeliversItLater() throws Exception {
        Map<LoggerProperties, String> props = new EnumMap<LoggerProperties, String>(LoggerProperties.class);
        // Only these five keys are set, all to "SHST"; any other LoggerProperties key stays absent
        // from the map.
        for (LoggerProperties p : new LoggerProperties[] { LoggerProperties.PROJECT, LoggerProperties.PROJECT_NAME,
                LoggerProperties.PROJECT_VERSION, LoggerProperties.SOFTWARE_NAME, LoggerProperties.SOFTWARE_VERSION }) {
            props.put(p, "SHST");
        }
        WSLogger1 logger = new WSLogger1(props);
        // No stub listens at logger.ws.url yet, so this send meets a closed port; the next line
        // then expects one mail within 20 seconds.
        logger.logException(new Exception("entrega adiada"), Level.WARNING);
        assertTrue(smtp.waitForIncomingEmail(20000, 1));
        // The domain logger.example comes from the logger's own mail settings, not from anything
        // set in this test.
        MimeMessage mail = smtp.getReceivedMessagesForDomain("logger.example")[0];
        assertEquals("ERROR LOGGER", mail.getSubject());
        BodyPart xml = ((MimeMultipart) mail.getContent()).getBodyPart(0);
        assertTrue(xml.isMimeType("text/plain"));
        assertTrue(((String) xml.getContent()).startsWith("<?xml"));
        assertTrue(((String) xml.getContent()).contains("<log>entrega adiada</log>"));

        File store = new File(dir, "logger.xml");
        // The stub starts only after the mail has arrived. The store file name can repeat the
        // first test's because the @TempDir field is a new folder for each test.
        Endpoint stub = StoringSoapStub.start(System.getProperty("logger.ws.url"), store);
        try {
            String stored = waitFor(store, "entrega adiada");
            assertTrue(stored.contains("<level>WARNING</level><log>entrega adiada</log>"), stored);
            // The mail count is taken, then taken again after 3 seconds. Equal counts show that no
            // further mail about this entry is sent once delivery succeeds.
            int mails = mailsAbout("entrega adiada");
            Thread.sleep(3000);
            assertEquals(mails, mailsAbout("entrega adiada"));
            // With limit -1, split keeps trailing empty pieces, so the number of pieces minus one
            // counts the matches. One stored copy gives 2 pieces, so 1.
            assertEquals(1, stored.split("entrega adiada</log>", -1).length - 1);
        } finally {
            stub.stop();
        }
    }
}
