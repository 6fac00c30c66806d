package com.renratra.services.clients;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renratra.services.clients.email.EvoLoggerEmailLogic1;

import com.renratra.stubs.smtp.SmtpStub;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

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
            assertTrue(logic.sendMail("ana@mail.example", "Relatório", "Olá", "linha".getBytes("UTF-8"), EvoLoggerEmailLogic1.TXT_TYPE, "relatorio"));
            assertTrue(logic.sendMail("rui@mail.example", "Texto", "simples", false));
            assertFalse(logic.sendMail("rui@mail.example", " ", "sem assunto", false));
            MimeMessage[] mails = smtp.getReceivedMessagesForDomain("mail.example");
            assertEquals(2, mails.length);

            MimeMultipart html = (MimeMultipart) mails[0].getContent();
            assertEquals("Relatório", mails[0].getSubject());
            assertTrue(html.getBodyPart(0).isMimeType("text/html"));
            assertTrue(((String) html.getBodyPart(0).getContent()).endsWith("<body bgcolor='#ffffff' text='#000000'>Ol&#xE1;</body></html>"));
            assertEquals("linha", new String(html.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
            assertTrue(html.getBodyPart(1).getFileName().matches("relatorio_\\d\\d/\\d\\d/\\d{4}\\.txt"), html.getBodyPart(1).getFileName());

            MimeMultipart text = (MimeMultipart) mails[1].getContent();
            assertEquals(1, text.getCount());
            assertTrue(text.getBodyPart(0).isMimeType("text/plain"));
            assertEquals("simples", text.getBodyPart(0).getContent());
        } finally {
            smtp.stop();
        }
    }

    private static String stored(File folder, int n) throws Exception {
        File mail = new File(folder, "mail-" + n + ".eml");
        for (int i = 0; i < 100 && mail.length() == 0; i++) {
            Thread.sleep(100);
        }
        return new String(Files.readAllBytes(mail.toPath()), "UTF-8");
    }

    /** The SMTP stand-in stores each mail once, in the order received, whatever its mailbox. */
    @Test
    void theStandInStoresEachMailOnce(@TempDir File folder) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("smtp.host", "127.0.0.1");
        System.setProperty("smtp.port", "" + port);
        Thread stub = new Thread(() -> {
            try {
                SmtpStub.main(new String[] { folder.getPath() });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        stub.setDaemon(true);
        stub.start();
        for (int i = 0; i < 100; i++) {
            try (Socket up = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        // each mail is stored before the next goes, so a later one to the first mailbox comes
        // before the second in GreenMail's list
        EvoLoggerEmailLogic1 logic = EvoLoggerEmailLogic1.getInstance();
        assertTrue(logic.sendMail("ana@mail.example", "Primeiro", "a", false));
        assertTrue(stored(folder, 1).contains("Subject: Primeiro"));
        assertTrue(logic.sendMail("rui@mail.example", "Segundo", "b", false));
        assertTrue(stored(folder, 2).contains("Subject: Segundo"));
        assertTrue(logic.sendMail("ana@mail.example", "Terceiro", "c", false));
        assertTrue(stored(folder, 3).contains("Subject: Terceiro"));
    }
}
