/*
 * Tests sending mail through EvoLoggerEmailLogic1 and EvoLoggerSendMail1 against a local GreenMail
 * server. It also tests that SmtpStub stores each mail it receives once, as mail-N.eml. Both tests
 * point the smtp.host and smtp.port system properties at the local server before sending. The
 * second test runs SmtpStub.main on a daemon thread, waits until its port accepts connections,
 * then sends three mails and polls the folder after each one.
 */
package com.renratra.services.clients;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renratra.services.clients.email.EvoLoggerEmailLogic1;
import com.renratra.services.clients.email.EvoLoggerSendMail1;

import com.renratra.stubs.smtp.SmtpStub;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailJobTest {

    @Test
    void mailsGoAsHtmlOrTextWithTheirAttachment() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.getManagers().getUserManager().setAuthRequired(false);
        smtp.start();
        System.setProperty("smtp.host", "127.0.0.1");
        System.setProperty("smtp.port", "" + smtp.getSmtp().getPort());
        try {
            EvoLoggerEmailLogic1 logic = EvoLoggerEmailLogic1.getInstance();
            // The six-argument call is expected to send an HTML body plus an attachment. The
            // checks below require "Olá" to come out with á as the character reference &#xE1;, and
            // the file name to be relatorio_ followed by two digits, two digits, four digits and
            // .txt.
            assertTrue(logic.sendMail("ana@mail.example", "Relatório", "Olá", "linha".getBytes("UTF-8"), EvoLoggerEmailLogic1.TXT_TYPE, "relatorio"));
            // With false as the last argument, the mail is a one-part text/plain multipart, as the
            // checks on mails[1] require.
            assertTrue(logic.sendMail("rui@mail.example", "Texto", "simples", false));
            // A blank subject makes sendMail return false and send nothing, which is why exactly
            // two mails are expected next.
            assertFalse(logic.sendMail("rui@mail.example", " ", "sem assunto", false));
            MimeMessage[] mails = smtp.getReceivedMessagesForDomain("mail.example");
            assertEquals(2, mails.length);

            // mails[0] and mails[1] are taken to be ana's and rui's mails, in that order.
            MimeMultipart html = (MimeMultipart) mails[0].getContent();
            assertEquals("Relatório", mails[0].getSubject());
            assertTrue(html.getBodyPart(0).isMimeType("text/html"));
            assertTrue(((String) html.getBodyPart(0).getContent()).endsWith("<body bgcolor='#ffffff' text='#000000'>Ol&#xE1;</body></html>"));
            assertEquals("linha", new String(html.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
            assertTrue(html.getBodyPart(1).getFileName().matches("relatorio_\\d\\d-\\d\\d-\\d{4}\\.txt"), html.getBodyPart(1).getFileName());

            MimeMultipart text = (MimeMultipart) mails[1].getContent();
            assertEquals(1, text.getCount());
            assertTrue(text.getBodyPart(0).isMimeType("text/plain"));
            assertEquals("simples", text.getBodyPart(0).getContent());

            // no SMTP user: sent without authentication
            EvoLoggerSendMail1 anonymous = new EvoLoggerSendMail1();
            anonymous.setSMTP_USER(null);
            anonymous.setEmailFrom("noreply@mailer.example");
            anonymous.setEmailTo("eva@mail.example");
            anonymous.setSubject("Sem conta");
            anonymous.setMsgText("anónimo");
            anonymous.sendMail();
            // Index 2 relies on this being the third mail received for mail.example during this
            // test.
            assertEquals("Sem conta", smtp.getReceivedMessagesForDomain("mail.example")[2].getSubject());
        } finally {
            smtp.stop();
        }
    }

    /** The subjects of the mails stored in mail-1.eml, mail-2.eml, ..., once one has this subject. */
    private static List<String> storedUntil(File folder, String subject) throws Exception {
        // Polls up to 100 times, 100 ms apart. Each round clears the list and rereads mail-1.eml,
        // mail-2.eml and so on, collecting the text after each "Subject: " prefix (9 characters).
        // It returns the last list even if the subject never appears.
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < 100 && !subjects.contains(subject); i++) {
            Thread.sleep(100);
            subjects.clear();
            // length() is 0 for a missing file, which ends the scan. A file created but not yet
            // written also ends that round early.
            for (int n = 1; new File(folder, "mail-" + n + ".eml").length() > 0; n++) {
                for (String line : Files.readAllLines(new File(folder, "mail-" + n + ".eml").toPath())) {
                    if (line.startsWith("Subject: ")) {
                        subjects.add(line.substring(9));
                    }
                }
            }
        }
        return subjects;
    }

    /** The SMTP stand-in stores each mail once, in the order received, whatever its mailbox. */
    @Test
    void theStandInStoresEachMailOnce(@TempDir File folder) throws Exception {
        int port;
        // The port is found by binding port 0 and closing it; SmtpStub then reads it from
        // smtp.port with Integer.getInteger.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("smtp.host", "127.0.0.1");
        System.setProperty("smtp.port", "" + port);
        Thread stub = new Thread(() -> {
            try {
                // SmtpStub.main never returns, so the thread is a daemon and does not keep the JVM
                // alive after the tests.
                SmtpStub.main(new String[] { folder.getPath() });
            } catch (Exception e) {
                // The Runnable cannot throw checked exceptions, so any failure is rethrown
                // unchecked and ends only this thread.
                throw new IllegalStateException(e);
            }
        });
        stub.setDaemon(true);
        stub.start();
        // Tries to connect up to 100 times, 100 ms apart, until the stub's GreenMail is listening.
        // After about 10 seconds the loop ends anyway and the test goes on.
        for (int i = 0; i < 100; i++) {
            try (Socket up = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        // each mail is stored before the next goes, so a later one to the first mailbox comes
        // before the second in GreenMail's list (other tests' logger mails may come between)
        EvoLoggerEmailLogic1 logic = EvoLoggerEmailLogic1.getInstance();
        assertTrue(logic.sendMail("ana@mail.example", "Primeiro", "a", false));
        storedUntil(folder, "Primeiro");
        assertTrue(logic.sendMail("rui@mail.example", "Segundo", "b", false));
        storedUntil(folder, "Segundo");
        assertTrue(logic.sendMail("ana@mail.example", "Terceiro", "c", false));
        List<String> subjects = storedUntil(folder, "Terceiro");
        // Each subject must be stored exactly once, although SmtpStub goes over GreenMail's whole
        // list of messages every second.
        for (String subject : List.of("Primeiro", "Segundo", "Terceiro")) {
            assertEquals(1, Collections.frequency(subjects, subject), subjects.toString());
        }
    }
}
